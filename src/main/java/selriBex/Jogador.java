package selriBex;

/**
 * One player: name, score, whether it is this player's turn and whether this player won.
 */
public class Jogador {

   protected String nome;
   protected int pontuacao;
   protected boolean daVez;
   protected boolean vencedor;

   public void iniciar(String nome) {
      this.nome = nome;
      reiniciar();
   }

   // Clears score, turn and win for a new match.
   public void reiniciar() {
      this.pontuacao = 0;
      this.daVez = false;
      this.vencedor = false;
   }

   public String informarNome() {
      return nome;
   }

   public int getPontuacao() {
      return pontuacao;
   }

   public void setPontuacao(int pontuacao) {
      this.pontuacao = pontuacao;
   }

   public void habilitar() {
      this.daVez = true;
   }

   public void desabilitar() {
      this.daVez = false;
   }

   public boolean informarDaVez() {
      return daVez;
   }

   public void assumirVencedor() {
      this.vencedor = true;
   }

   public boolean informarVencedor() {
      return vencedor;
   }

}
