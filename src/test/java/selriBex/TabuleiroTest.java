package selriBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TabuleiroTest {

	private Tabuleiro partida(Tabuleiro tab, int primeiro) {
		tab.criarJogador("Ana");
		tab.criarJogador("Bia");
		tab.definirOPrimeiro(primeiro);
		tab.iniciar();
		return tab;
	}

	// Ana and Bia take turns, each with the next color, until all 100 cells are used.
	private void jogarAteOFim(Tabuleiro tab, int cor, boolean remetenteServidor) {
		while (tab.informarPartidaEmAndamento()) {
			tab.tratarLance(cor, remetenteServidor);
			cor = (cor + 1) % 4;
			remetenteServidor = !remetenteServidor;
		}
	}

	@Test
	public void lancesInundamPontuamEPassamAVezAteHaverVencedor() {
		Tabuleiro tab = partida(new Tabuleiro(), 1);
		assertEquals("Jogador: Ana", tab.informarEstado().informarMensagem());
		tab.tratarLance(1, false);
		ImagemDeTabuleiro estado = tab.informarEstado();
		assertEquals("1 x 0", estado.informarPlacar());
		assertEquals("Jogador: Bia", estado.informarMensagem());
		assertEquals(1, estado.informarCor(0, 0));
		assertTrue(tab.recuperarPosicao(0, 1).isUtilizada());
		assertFalse(tab.recuperarPosicao(1, 0).isUtilizada());
		tab.tratarLance(2, true);
		assertEquals("1 x 1", tab.informarEstado().informarPlacar());
		assertTrue(tab.recuperarPosicao(1, 0).isUtilizada());
		// The same color again finds no new neighbour.
		tab.tratarLance(2, false);
		assertEquals("1 x 1", tab.informarEstado().informarPlacar());

		jogarAteOFim(tab, 3, true);
		Jogador ana = tab.informarJogadorLocal();
		Jogador bia = tab.informarJogadorRemoto();
		assertEquals(99, ana.getPontuacao() + bia.getPontuacao());
		String vencedor = (ana.getPontuacao() > bia.getPontuacao()) ? "Ana" : "Bia";
		assertEquals("Vencedor: " + vencedor, tab.informarEstado().informarMensagem());
		assertFalse(ana.informarDaVez() || bia.informarDaVez());
	}

	@Test
	public void novaPartidaDosMesmosJogadoresComecaLimpa() {
		Tabuleiro tab = partida(new Tabuleiro(), 1);
		jogarAteOFim(tab, 1, false);
		partida(tab, 2);
		ImagemDeTabuleiro estado = tab.informarEstado();
		assertEquals("0 x 0", estado.informarPlacar());
		assertEquals("Jogador: Bia", estado.informarMensagem());
		assertEquals(1, estado.informarCor(9, 9));
		assertFalse(tab.recuperarPosicao(0, 1).isUtilizada());
		assertFalse(tab.informarJogadorLocal().informarVencedor() || tab.informarJogadorRemoto().informarVencedor());
	}

}
