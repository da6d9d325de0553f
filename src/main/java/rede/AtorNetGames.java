/*
 * Connects the game window to the network through the Proxy singleton. getMenuRede builds the menu
 * whose items connect, request a match and disconnect. This class sends the local player's moves
 * and, as the OuvinteProxy listener, receives the Proxy's events. The minhaVez flag is the turn
 * state: it is set from who asked for the match, cleared after sending a move and set again once
 * the opponent's move has been applied. Each incoming event reaches the window through
 * SwingUtilities.invokeLater, so it runs on the Swing event thread.
 */
package rede;

import br.ufsc.inf.leobr.cliente.OuvinteProxy;
import br.ufsc.inf.leobr.cliente.Proxy;

import interfaceGrafica.AtorJogador;

import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Joins the window to the network: the network menu, whose turn it is, and the moves sent and
 * received through the Proxy.
 */
public class AtorNetGames implements OuvinteProxy {

	protected AtorJogador atorJogador;
	protected Proxy proxy;
	protected boolean minhaVez;

	public AtorNetGames(AtorJogador atorJogador) {
		super();
		this.atorJogador = atorJogador;
		this.proxy = Proxy.getInstance();
		// Registers this object to receive the Proxy's match, move, warning and end events.
		proxy.definirOuvinte(this);
	}

	/**
	 * Item order matters: index 0 connects, 1 requests a match and 2 disconnects. The tests click
	 * the items by these indexes.
	 */
	public JMenu getMenuRede() {
		JMenu menuRede = new JMenu("Rede");
		JMenuItem conectar = new JMenuItem("Conectar");
		conectar.addActionListener(e -> conectar());
		JMenuItem iniciar = new JMenuItem("Iniciar partida");
		iniciar.addActionListener(e -> iniciarPartida());
		JMenuItem desconectar = new JMenuItem("Desconectar");
		desconectar.addActionListener(e -> desconectar());
		menuRede.add(conectar);
		menuRede.add(iniciar);
		menuRede.add(desconectar);
		return menuRede;
	}

	public void conectar() {
		String servidor = JOptionPane.showInputDialog(atorJogador, "Endereço do servidor:", "localhost");
		String nome = JOptionPane.showInputDialog(atorJogador, "Nome do jogador:");
		// Cancelling either input dialog gives null, and then the current connection is left
		// untouched.
		if ((servidor == null) || (nome == null)) {
			return;
		}
		// Any earlier connection is closed, and any match in progress is ended, before the new
		// connection is tried.
		desconectar();
		try {
			proxy.conectar(servidor, nome);
		} catch (IOException e) {
			// A failed attempt only shows a message; by then the earlier connection has already
			// been closed.
			JOptionPane.showMessageDialog(atorJogador, "Não foi possível conectar ao servidor " + servidor + ".");
		}
	}

	public void iniciarPartida() {
		// Without a connection, no request is sent and only a message is shown.
		if (!proxy.estaConectado()) {
			JOptionPane.showMessageDialog(atorJogador, "Conecte-se a um servidor antes de iniciar uma partida.");
		} else {
			proxy.solicitarPartida();
		}
	}

	public void desconectar() {
		proxy.desconectar();
		// Also ends the window's match, so both a manual disconnect and a reconnect leave no match
		// running.
		atorJogador.terminarPartidaEmAndamento();
	}

	public boolean ehMinhaVez() {
		return minhaVez;
	}

	public String obtemNomeAdversario() {
		return proxy.obterNomeAdversario();
	}

	public void enviarJogadaRede(int cor) {
		proxy.enviarJogada(cor);
		// Cleared right after sending, so ehMinhaVez reports false until the opponent's move
		// arrives through receberJogada.
		minhaVez = false;
	}

	// What arrives from the network reaches the window on the Swing event thread.

	@Override
	public void receberInicioDePartida(boolean solicitante) {
		// minhaVez and the window change in the same event-thread task, so code on that thread
		// never sees one without the other.
		SwingUtilities.invokeLater(() -> {
			// The player who asked for the match moves first.
			minhaVez = solicitante;
			atorJogador.iniciarPartidaRede(solicitante);
		});
	}

	@Override
	public void receberJogada(int cor) {
		SwingUtilities.invokeLater(() -> {
			// The opponent's move is applied before the turn passes back to this player, within
			// one event-thread task.
			atorJogador.efetuarJogadaRede(cor);
			minhaVez = true;
		});
	}

	@Override
	public void receberAviso(String aviso) {
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(atorJogador, aviso));
	}

	@Override
	public void finalizarPartida(String motivo) {
		SwingUtilities.invokeLater(() -> {
			// The match is ended before the reason is shown, because showMessageDialog blocks
			// until the dialog is dismissed.
			atorJogador.terminarPartidaEmAndamento();
			JOptionPane.showMessageDialog(atorJogador, motivo);
		});
	}

}
