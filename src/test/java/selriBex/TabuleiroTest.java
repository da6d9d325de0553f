/*
 * Plays whole matches on a Tabuleiro alone, with no window or network. partida creates Ana and
 * Bia, chooses who moves first and starts the match. Each tratarLance applies a color; in these
 * calls false marks Ana's move and true marks Bia's. The test checks the score, the turn message
 * and how the used area grows, plays until the end, then restarts the same board to see it reset.
 */
package selriBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TabuleiroTest {

	private Tabuleiro partida(Tabuleiro tab, int primeiro) {
		tab.criarJogador("Ana");
		tab.criarJogador("Bia");
		// 1 lets Ana, the first player created, move first; 2 lets Bia move first, as the restart
		// below shows.
		tab.definirOPrimeiro(primeiro);
		tab.iniciar();
		return tab;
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
		// The same color again finds no new neighbour.
		tab.tratarLance(2, false);
		assertEquals("1 x 1", tab.informarEstado().informarPlacar());

		// Bia and Ana take turns, each with the next color, until all 100 cells are used.
		for (int cor = 3; tab.informarPartidaEmAndamento(); cor++) {
			// cor % 2 == 1 gives Bia the odd counts; for example, cor 3 is Bia playing color 3 and
			// cor 4 is Ana playing color 0.
			tab.tratarLance(cor % 4, cor % 2 == 1);
		}
		int ana = tab.informarJogadorLocal().getPontuacao();
		int bia = tab.informarJogadorRemoto().getPontuacao();
		assertEquals(99, ana + bia);
		assertEquals("Vencedor: " + ((ana > bia) ? "Ana" : "Bia"), tab.informarEstado().informarMensagem());

		// Starting again on the same board must bring the score back to 0 x 0 and clear the used
		// area.
		partida(tab, 2);
		estado = tab.informarEstado();
		assertEquals("0 x 0", estado.informarPlacar());
		assertEquals("Jogador: Bia", estado.informarMensagem());
		assertFalse(tab.recuperarPosicao(0, 1).isUtilizada());
	}

}
