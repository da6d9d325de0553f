/*
 * Starts the game by showing an AtorJogador window; closing it ends the program.
 */
package interfaceGrafica;

import javax.swing.JFrame;

public class Principal {

	public static void main(String[] args) {
		AtorJogador atorJogador = new AtorJogador();
		atorJogador.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		atorJogador.setVisible(true);
	}

}
