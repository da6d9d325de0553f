/*
 * Builds the "Sobre" dialog: one HTML label, padded on every side, that states the game's rules.
 * Closing the dialog disposes it.
 */
package interfaceGrafica;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The dialog opened by the "Sobre" menu: what the game is and how it is played.
 */
public class PainelSobre extends JDialog {

	private static final long serialVersionUID = 1L;

	public PainelSobre() {
		super();
		this.setTitle("Sobre");
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The <html> prefix makes JLabel render the text as markup, so the <br> tags split it into
		// lines and <b> sets the title in bold.
		JLabel texto = new JLabel("<html><b>Virus</b><br><br>"
				+ "Jogo para dois jogadores em rede, que escolhem uma cor cada um na sua vez.<br>"
				+ "A área utilizada cresce a partir do canto superior esquerdo: toma a cor escolhida<br>"
				+ "e se espalha pelas casas vizinhas dessa cor.<br>"
				+ "Cada casa nova utilizada vale um ponto para quem jogou.<br>"
				+ "Quando as 100 casas estão utilizadas, vence quem tem mais pontos.</html>");
		texto.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.getContentPane().add(texto);
	}

}
