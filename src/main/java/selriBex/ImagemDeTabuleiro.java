package selriBex;

/**
 * The picture of the board handed to the window: message, score text and each cell's color and
 * used flag.
 */
public class ImagemDeTabuleiro {

   protected int[][] cores = new int[10][10];
   protected boolean[][] utilizadas = new boolean[10][10];
   protected String mensagem = "";
   protected String placar = "";

   public void assumirValor(int linha, int coluna, int valor, boolean utilizada) {
      this.cores[linha][coluna] = valor;
      this.utilizadas[linha][coluna] = utilizada;
   }

   public int informarCor(int linha, int coluna) {
      return cores[linha][coluna];
   }

   public void assumirMensagem(String mensagem) {
      this.mensagem = mensagem;
   }

   public String informarMensagem() {
      return mensagem;
   }

   public void assumirPlacar(String placar) {
      this.placar = placar;
   }

   public String informarPlacar() {
      return placar;
   }

}
