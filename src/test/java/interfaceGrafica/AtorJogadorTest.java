/*
 * Drives the real game window end to end against a local ServidorDeJogo, with a plain socket
 * playing the opponent Bia over the server's line protocol. A global AWT listener answers every
 * dialog: it types answers taken from respostas and records shown messages in mensagens, so no
 * test blocks on a modal dialog. Each test starts its own server on a free port, opens a window
 * and uses the network menu by item index. The tests then wait, reading on the event thread, until
 * labels and icons reach the expected values. fechar disconnects the shared Proxy, disposes the
 * frames and clears the shared collections.
 */
package interfaceGrafica;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.ufsc.inf.leobr.cliente.Proxy;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import servidor.ServidorDeJogo;

public class AtorJogadorTest {

	// Indexes of the message and score labels in the content pane, after the 100 cells and 4 buttons.
	private static final int MENSAGEM = 104;
	private static final int PLACAR = 105;
	/**
	 * Both collections are touched by the test thread and the AWT listener, which is why one is a
	 * synchronized list and the other a concurrent queue.
	 */
	private static final List<String> mensagens = Collections.synchronizedList(new ArrayList<String>());
	private static final Queue<String> respostas = new ConcurrentLinkedQueue<String>();
	private int porta;
	private Socket adversario;
	private BufferedReader doAdversario;
	private PrintWriter paraAdversario;

	// Answers each dialog as a user would: types the next answer, or reads the message, and closes it.
	@BeforeClass
	public static void atenderDialogos() {
		// Registered once for the whole class; it reacts to WINDOW_OPENED of any JDialog,
		// including the JOptionPane dialogs the window opens.
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if ((e.getID() == WindowEvent.WINDOW_OPENED) && (e.getSource() instanceof JDialog)) {
				JDialog dialogo = (JDialog) e.getSource();
				// Deferred to a later event, so the dialog has finished opening before it is
				// answered.
				SwingUtilities.invokeLater(() -> {
					Component conteudo = dialogo.getContentPane().getComponent(0);
					if (conteudo instanceof JOptionPane) {
						JOptionPane painel = (JOptionPane) conteudo;
						if (painel.getWantsInput()) {
							// An empty queue gives null here, which makes showInputDialog return
							// null, and conectar treats that as a cancel.
							painel.setInputValue(respostas.poll());
						} else {
							mensagens.add(String.valueOf(painel.getMessage()));
						}
						// Setting the value makes the option pane's dialog close, as if OK had
						// been pressed.
						painel.setValue(JOptionPane.OK_OPTION);
					} else {
						// Other dialogs, such as Sobre, are recorded by title, plus " modal" when
						// modal, and then closed with a window-closing event.
						mensagens.add(dialogo.getTitle() + (dialogo.isModal() ? " modal" : ""));
						dialogo.dispatchEvent(new WindowEvent(dialogo, WindowEvent.WINDOW_CLOSING));
					}
				});
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}

	// A server of its own for each test, so that no player is left over from another.
	@Before
	public void iniciarServidor() throws Exception {
		porta = portaLivre();
		// The server's accept loop never ends, so it runs on a daemon thread. An IOException, such
		// as the port being taken, is dropped here and shows up instead as the probing loop below
		// failing.
		Thread servidor = new Thread(() -> {
			try {
				ServidorDeJogo.main(new String[] {"" + porta});
			} catch (IOException e) {
			}
		});
		servidor.setDaemon(true);
		servidor.start();
		// Up to 51 connection attempts, 100 ms apart (about 5 s), until the server accepts; the
		// last failure is rethrown.
		for (int i = 0; ; i++) {
			try {
				// The probe closes without sending a NOME line, so the server never lists it as a
				// player.
				new Socket("localhost", porta).close();
				break;
			} catch (IOException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	@After
	public void fechar() throws IOException {
		// The Proxy is one instance shared by all tests, so it must be disconnected here or the
		// next test would start out connected.
		Proxy.getInstance().desconectar();
		if (adversario != null) {
			adversario.close();
		}
		for (Frame janela : Frame.getFrames()) {
			janela.dispose();
		}
		mensagens.clear();
		respostas.clear();
	}

	private static int portaLivre() throws IOException {
		// Port 0 lets the system pick a free port. The socket is closed on return, so nothing
		// listens there until the server binds it.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	// Reads on the Swing event thread, so that a change the window is making is seen whole.
	private static void esperar(Object esperado, Supplier<Object> valor) throws Exception {
		Object[] atual = new Object[1];
		// atual starts as null, so at least one read happens. The loop polls up to 100 times, 50
		// ms apart after the first read (about 5 s), and then asserts the last value, so a timeout
		// reports what was actually seen.
		for (int i = 0; (i < 100) && !esperado.equals(atual[0]); i++) {
			Thread.sleep(i == 0 ? 0 : 50);
			SwingUtilities.invokeAndWait(() -> atual[0] = valor.get());
		}
		assertEquals(esperado, atual[0]);
	}

	private static String ultimaMensagem() {
		// Null when nothing has been recorded yet, so a wait on a message keeps polling.
		return mensagens.isEmpty() ? null : mensagens.get(mensagens.size() - 1);
	}

	private static String texto(AtorJogador ator, int indice) {
		return ((JLabel) ator.getContentPane().getComponent(indice)).getText();
	}

	private static String icone(AtorJogador ator, int linha, int coluna) {
		// The icon's description ends with its image file name, which tells the cell's color.
		return ((ImageIcon) ator.mapaVPosicao[linha][coluna].getIcon()).getDescription();
	}

	private static void clicar(JComponent alvo) {
		// A synthetic click at (5, 5), dispatched straight to the component on the event thread.
		SwingUtilities.invokeLater(() -> alvo.dispatchEvent(new MouseEvent(alvo, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
	}

	private static void menuRede(AtorJogador ator, int item) {
		// Menu 0 is Rede, and its item indexes are those set in AtorNetGames.getMenuRede.
		SwingUtilities.invokeLater(() -> ator.getJMenuBar().getMenu(0).getItem(item).doClick());
	}

	private static AtorJogador abrir() {
		AtorJogador ator = new AtorJogador();
		ator.setVisible(true);
		return ator;
	}

	private void conectar(AtorJogador ator) throws Exception {
		// The answers are queued in the order conectar opens its dialogs: server address first,
		// then player name.
		respostas.add("localhost:" + porta);
		respostas.add("Ana");
		menuRede(ator, 0);
		esperar(true, () -> Proxy.getInstance().estaConectado());
	}

	// Bia, the other player, speaks the server's line protocol and asks for a match until Ana is there.
	private void adversarioPede() throws Exception {
		adversario = new Socket("localhost", porta);
		// The 5 s read timeout turns a missing server line into a failed test instead of a hang.
		adversario.setSoTimeout(5000);
		doAdversario = new BufferedReader(new InputStreamReader(adversario.getInputStream(), UTF_8));
		paraAdversario = new PrintWriter(new OutputStreamWriter(adversario.getOutputStream(), UTF_8), true);
		paraAdversario.println("NOME Bia");
		String resposta = "AVISO";
		// Bia keeps asking while the server answers AVISO, that is, until Ana is listed on the
		// server; each retry waits one millisecond longer than the last.
		for (int i = 0; (i < 100) && resposta.startsWith("AVISO"); i++) {
			Thread.sleep(i);
			paraAdversario.println("PARTIDA");
			resposta = doAdversario.readLine();
		}
		// "1" tells Bia that she made the request, so she moves first against Ana.
		assertEquals("INICIO 1 Ana", resposta);
	}

	// Bia asks first; then Ana asks again, and so moves first.
	private void partida(AtorJogador ator) throws Exception {
		adversarioPede();
		esperar("Jogador: Bia", () -> texto(ator, MENSAGEM));
		menuRede(ator, 1);
		// The server pairs Ana again with Bia, her partner, and Bia is told INICIO 0.
		assertEquals("INICIO 0 Ana", doAdversario.readLine());
		esperar("Jogador: Ana", () -> texto(ator, MENSAGEM));
	}

	@Test
	public void iniciarAbreAJanelaComTabuleiroVazio() {
		Principal.main(new String[0]);
		// The last frame in the list is taken to be the one main just opened.
		AtorJogador ator = (AtorJogador) Frame.getFrames()[Frame.getFrames().length - 1];
		assertTrue(ator.isShowing());
		assertEquals(JFrame.EXIT_ON_CLOSE, ator.getDefaultCloseOperation());
		assertEquals("Bem vindo!", texto(ator, MENSAGEM));
		assertEquals("0 x 0", texto(ator, PLACAR));
		for (int i = 0; i < 100; i++) {
			// i / 10 and i % 10 walk all 100 cells row by row; for example, i = 37 is row 3,
			// column 7.
			assertTrue(icone(ator, i / 10, i % 10).endsWith("Vazia.png"));
		}
		assertEquals(3, ator.getJMenuBar().getMenu(0).getItemCount());
		assertEquals("Sobre", ator.getJMenuBar().getMenu(1).getText());
	}

	@Test
	public void sobreAbreDialogoModalQueFechaDeVoltaAJanela() throws Exception {
		AtorJogador ator = abrir();
		clicar(ator.getJMenuBar().getMenu(1));
		esperar("Sobre modal", AtorJogadorTest::ultimaMensagem);
		// Only one window still showing means the Sobre dialog has closed again.
		esperar(1L, () -> Arrays.stream(Window.getWindows()).filter(Window::isShowing).count());
		assertTrue(ator.isShowing());
	}

	@Test
	public void conectarAvisaQuandoNaoHaServidor() throws Exception {
		AtorJogador ator = abrir();
		// A port just freed by portaLivre has no listener, so the connection fails.
		int semServidor = portaLivre();
		respostas.add("localhost:" + semServidor);
		respostas.add("Ana");
		menuRede(ator, 0);
		esperar("Não foi possível conectar ao servidor localhost:" + semServidor + ".", AtorJogadorTest::ultimaMensagem);
		// After the failure, a normal connection and a match request must still work.
		conectar(ator);
		adversarioPede();
	}

	@Test
	public void iniciarPartidaPedeConexaoEOutroJogador() throws Exception {
		AtorJogador ator = abrir();
		menuRede(ator, 1);
		esperar("Conecte-se a um servidor antes de iniciar uma partida.", AtorJogadorTest::ultimaMensagem);
		conectar(ator);
		menuRede(ator, 1);
		esperar("Não há outro jogador disponível no servidor.", AtorJogadorTest::ultimaMensagem);
		partida(ator);
		assertEquals("0 x 0", texto(ator, PLACAR));
		assertTrue(icone(ator, 0, 1).endsWith("cor1.png"));
	}

	@Test
	public void jogadaInundaPontuaEPassaAVez() throws Exception {
		AtorJogador ator = abrir();
		conectar(ator);
		adversarioPede();
		// Bia asked for the match, so it is her turn and Ana's click must be refused with a
		// message.
		esperar("Jogador: Bia", () -> texto(ator, MENSAGEM));
		clicar(ator.botoes[1]);
		esperar("Não é sua vez, por favor aguarde!", AtorJogadorTest::ultimaMensagem);
		// Bia plays color 2, which adds cell (1,0) to the used area and scores her one point.
		paraAdversario.println("JOGADA 2");
		esperar("0 x 1", () -> texto(ator, PLACAR));
		assertEquals("Jogador: Ana", texto(ator, MENSAGEM));
		assertTrue(icone(ator, 1, 0).endsWith("cor2.png"));
		clicar(ator.botoes[1]);
		assertEquals("JOGADA 1", doAdversario.readLine());
		esperar("1 x 1", () -> texto(ator, PLACAR));
		assertEquals("Jogador: Bia", texto(ator, MENSAGEM));
		assertTrue(icone(ator, 0, 0).endsWith("cor1.png") && icone(ator, 1, 0).endsWith("cor1.png"));
		// Cleared so that the wait below matches only a message caused by this last click.
		mensagens.clear();
		clicar(ator.botoes[2]);
		esperar("Não é sua vez, por favor aguarde!", AtorJogadorTest::ultimaMensagem);
	}

	@Test
	public void partidaTerminaComVencedorEPodeRecomecar() throws Exception {
		AtorJogador ator = abrir();
		conectar(ator);
		partida(ator);
		int cor = 1;
		// Ana and Bia alternate, each with the next of the four colors, until the window reports
		// the match over. The window is checked again after Ana's move, since her move may end the
		// match.
		while (ator.informarPartidaEmAndamento()) {
			clicar(ator.botoes[cor]);
			assertEquals("JOGADA " + cor, doAdversario.readLine());
			cor = (cor + 1) % 4;
			if (ator.informarPartidaEmAndamento()) {
				esperar("Jogador: Bia", () -> texto(ator, MENSAGEM));
				paraAdversario.println("JOGADA " + cor);
				cor = (cor + 1) % 4;
				// Waits until Bia's move has been applied and the turn has passed back, before Ana
				// clicks again.
				esperar(false, () -> texto(ator, MENSAGEM).equals("Jogador: Bia"));
			}
		}
		esperar(true, () -> texto(ator, MENSAGEM).startsWith("Vencedor: "));
		String[] placar = texto(ator, PLACAR).split(" x ");
		int ana = Integer.parseInt(placar[0]);
		int bia = Integer.parseInt(placar[1]);
		// 99 points in all: each of the 100 cells scores once when it becomes used, except the
		// starting corner, which scores for nobody.
		assertEquals(99, ana + bia);
		assertEquals("Vencedor: " + ((ana > bia) ? "Ana" : "Bia"), texto(ator, MENSAGEM));
		// The buttons no longer act: no move is sent and no message shown.
		clicar(ator.botoes[cor]);
		// An empty invokeAndWait lets the queued click run first, so any dialog it opens happens
		// before the checks below.
		SwingUtilities.invokeAndWait(() -> { });
		paraAdversario.println("PARTIDA");
		assertEquals("INICIO 1 Ana", doAdversario.readLine());
		esperar("0 x 0", () -> texto(ator, PLACAR));
		assertEquals("Jogador: Bia", texto(ator, MENSAGEM));
		// No message was recorded anywhere in this test, which shows the click after the end
		// opened no dialog.
		assertTrue(mensagens.isEmpty());
	}

	@Test
	public void saidaDeUmJogadorTerminaAPartidaDosDois() throws Exception {
		AtorJogador ator = abrir();
		conectar(ator);
		partida(ator);
		// Closing Bia's socket makes the server send Ana a FIM line with the reason.
		adversario.close();
		esperar("O jogador Bia saiu da partida.", AtorJogadorTest::ultimaMensagem);
		assertFalse(ator.informarPartidaEmAndamento());
		// A new match after the drop shows Ana can play again; her own disconnect then reaches Bia
		// as a FIM line.
		partida(ator);
		menuRede(ator, 2);
		assertEquals("FIM O jogador Ana saiu da partida.", doAdversario.readLine());
		esperar(false, ator::informarPartidaEmAndamento);
	}

}
