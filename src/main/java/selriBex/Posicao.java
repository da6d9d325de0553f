package selriBex;

/**
 * One cell of the board: its color (0 to 3, -1 when empty) and whether it is in the used area.
 */
public class Posicao {

   protected int cor = -1;
   protected boolean utilizada;

   public void esvaziar() {
      this.cor = -1;
      this.utilizada = false;
   }

   public int getCor() {
      return cor;
   }

   public void setCor(int cor) {
      this.cor = cor;
   }

   public boolean isUtilizada() {
      return utilizada;
   }

   public void setUtilizada(boolean utilizada) {
      this.utilizada = utilizada;
   }

}
