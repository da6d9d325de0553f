package interfaceGrafica;

import javax.swing.JPanel;

/**
 * Content panel of the main window. AtorJogador lays out its labels by hand.
 */
public class PainelPrincipal extends JPanel {

	private static final long serialVersionUID = 1L;

}
