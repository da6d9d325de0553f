/*
 * Models a flood-fill color game on a 10 by 10 grid of Posicao cells, each with a color and a used
 * flag, plus a local and a remote Jogador. A match starts with only the top left cell used. Each
 * move repaints the whole used area in the chosen color, absorbs neighbouring cells of that color
 * and adds the number of newly absorbed cells to the mover's score. After each move the turn
 * passes to the other side; once all 100 cells are used the match ends and the higher score wins.
 * The expected order is criarJogador twice, definirOPrimeiro, iniciar, then tratarLance for each
 * move.
 */
package selriBex;

import java.util.ArrayList;

public class Tabuleiro {
   
   /**
    * Indexed [linha][coluna]. The constructor allocates the array, but only iniciar creates its
    * cells, so iniciar must run before anything else reads them.
    */
   protected Posicao[][] posicoes;
   protected Jogador jogadorLocal;
   protected Jogador jogadorRemoto;
   /**
    * -1 means no color is selected, as informarExistenciaCorSelecionada checks; desselecionarPos
    * sets it back to this value.
    */
   protected int corSelecionada= -1;
   protected boolean partidaEmAndamento;

   
   public Tabuleiro() {
      super();
      posicoes=new Posicao[10][10];
      iniciar();
   }
   
   public boolean informarPartidaEmAndamento() {
      return partidaEmAndamento;
   }
   
   
   public void esvaziar() {
      for (int linha = 0; linha < 10; linha++) {
         for (int coluna = 0; coluna < 10; coluna++) {
            this.posicoes[linha][coluna].esvaziar();
         }
      }
   }
   
   
   /**
    * Fills the local slot first, then the remote one. A call made when both are set starts a new
    * pair: calls with A, B, C leave C as local and no remote, and a fourth call with D makes D the
    * remote player.
    */
   public void criarJogador (String nome){
	   if ((jogadorLocal!=null)&&(jogadorRemoto!=null)){
		   jogadorRemoto=null;
		   jogadorLocal=new Jogador();
		   jogadorLocal.iniciar(nome);
	   }else if ((jogadorLocal==null)){
		   jogadorLocal=new Jogador();
		   jogadorLocal.iniciar(nome);
	   }else if ((jogadorRemoto==null)){
		   jogadorRemoto=new Jogador();
		   jogadorRemoto.iniciar(nome);
	   }   
	   
   }
   
   public boolean informarExistenciaCorSelecionada() {
      boolean retorno = true;
      if (corSelecionada == -1) {
         retorno = false;
      } 
      return retorno;
   }

   /**
    * Needs both players created, since it resets each before enabling one. A value of 1 enables
    * the local player, and any other value enables the remote one.
    */
   public void definirOPrimeiro(int primeiro){
	   esvaziar();
	   partidaEmAndamento=true;
	   jogadorLocal.reiniciar();
	   jogadorRemoto.reiniciar();
	   if(primeiro==1){
		   jogadorLocal.habilitar();
	   }else{
		   jogadorRemoto.habilitar();
	   }
   }

   /**
    * Replaces every Posicao with a new object instead of reusing the old ones, so earlier used
    * flags are gone. Cell (0,0) is the single used cell where the spreading area begins.
    */
   public void iniciar() {
      this.corSelecionada = -1;
      int[][] mapaInicial = {{0,1,3,3,0,1,2,3,0,1},
    		  	   {2,3,2,0,1,1,3,0,1,0},	
    		       {3,0,1,3,1,1,0,3,0,3},
    		       {1,2,3,2,3,1,2,0,3,1},
    		       {1,0,0,3,0,1,1,3,0,2},    		             		       
    		       {2,1,1,0,0,0,2,1,2,0},
    		       {0,3,2,3,2,1,3,3,0,3},
    		       {2,1,0,1,0,1,0,2,0,2},
    		       {2,3,1,3,3,0,2,3,3,0},
    		       {0,2,3,0,2,1,3,0,2,1}};
      for (int linha = 0; linha < 10; linha++) {
         for (int coluna = 0; coluna < 10; coluna++) {
            this.posicoes[linha][coluna] = new Posicao();
            this.posicoes[linha][coluna].esvaziar();
            this.posicoes[linha][coluna].setCor(mapaInicial[linha][coluna]);
            this.posicoes[linha][coluna].setUtilizada(false);
         }
      }
      this.posicoes[0][0].setUtilizada(true);
   }

   /**
    * The score lists the local player first, for example "3 x 5". While a match runs, the message
    * names whichever player is enabled, checking the local player first; otherwise it names the
    * player marked as winner.
    */
   public ImagemDeTabuleiro informarEstado() {
      int valor = 0;
      boolean utilizado = false;
      Jogador vencedor = null;
      ImagemDeTabuleiro estado = new ImagemDeTabuleiro();
      estado.assumirPlacar(jogadorLocal.getPontuacao()+" x "+jogadorRemoto.getPontuacao());
      if (this.informarPartidaEmAndamento()) {
    	  if (jogadorLocal.informarDaVez()){
    	  	   estado.assumirMensagem("Jogador: "+jogadorLocal.informarNome());
    	  }else{
		   	   estado.assumirMensagem("Jogador: "+jogadorRemoto.informarNome());
    	  }
      } else {
    	  vencedor = informarVencedor();
          estado.assumirMensagem("Vencedor: "+vencedor.informarNome());         
      }
      for (int linha = 0; linha < 10; linha++) {
         for (int coluna = 0; coluna < 10; coluna++) {
            valor = this.recuperarPosicao(linha, coluna).getCor();
            utilizado = this.recuperarPosicao(linha, coluna).isUtilizada();
            estado.assumirValor(linha, coluna, valor,utilizado);
         }
      }
      return estado;
   }

   public Posicao recuperarPosicao(int linha, int coluna) {
      return this.posicoes[linha][coluna];
   }
   
   private Jogador informarVencedor (){
	   if (jogadorLocal.informarVencedor()){
		   return jogadorLocal;
	   }else if (jogadorRemoto.informarVencedor()){
		   return jogadorRemoto;
	   }
	   return null;
   }
      
   public int selecionaPeca(int corSelecionada,boolean remetenteServidor) {
      return 0;
   }
   
 
   
   /**
    * Applies and scores the move first, then passes the turn based on whether that move ended the
    * match; the returned value is always 0.
    */
   public int tratarLance(int corSelecionada, boolean remetenteServidor) {
      mover(corSelecionada, remetenteServidor);
      alternarVez(verificarVencedor(remetenteServidor),remetenteServidor);
      return 0;
   }

   /**
    * The gain is the count of used cells after the move minus the count before. For example, 3
    * used before and 7 after gives the mover 4 points. A false flag marks a local move and gives
    * the points to the local player; true gives them to the remote one.
    */
   private void mover(int corSelecionada,boolean remetenteServidor) {     
	   int antes=0;
	   for (int i=0;i<10;i++){
		   for (int j=0;j<10;j++){
			   if (posicoes[i][j].isUtilizada()){
				   antes++;
			   }
		   }
	   }
	   // The used area is repainted first so that avaliaJogada treats the whole area as already
	   // having the new color.
	   for (int i=0;i<10;i++){
		   for (int j=0;j<10;j++){
			   if (posicoes[i][j].isUtilizada()){
				   posicoes[i][j].setCor(corSelecionada);
			   }
		   }
	   }
	   avaliaJogada(corSelecionada);
	   int depois=0;
	   for (int i=0;i<10;i++){
		   for (int j=0;j<10;j++){
			   if (posicoes[i][j].isUtilizada()){
				   depois++;
			   }
		   }
	   }
	   if(!remetenteServidor){
		   jogadorLocal.setPontuacao(jogadorLocal.getPontuacao()+(depois-antes));
	   }else{
		   jogadorRemoto.setPontuacao(jogadorRemoto.getPontuacao()+(depois-antes));
	   }
   }
   
   // Spreads the used area into neighbouring cells of the chosen color until nothing changes
   private void avaliaJogada (int corSelecionada){
	   // A cell next to two used cells can be added twice, which has no effect because both
	   // updates set the same values. Each recursive pass absorbs at least one new cell, so at
	   // most 99 recursive calls occur.
	   ArrayList<Posicao> aux = new ArrayList<Posicao>();
	   for (int i=0;i<10;i++){
		   for (int j=0;j<10;j++){
			   if (posicoes[i][j].isUtilizada()){
				   if (((i-1)>=0)&&(!posicoes[i-1][j].isUtilizada())&&(posicoes[i-1][j].getCor()==corSelecionada)){
					   aux.add(posicoes[i-1][j]);
				   }
				   if (((i+1)<10)&&(!posicoes[i+1][j].isUtilizada())&&(posicoes[i+1][j].getCor()==corSelecionada)){
					   aux.add(posicoes[i+1][j]);
				   }
				   if (((j-1)>=0)&&(!posicoes[i][j-1].isUtilizada())&&(posicoes[i][j-1].getCor()==corSelecionada)){
					   aux.add(posicoes[i][j-1]);
				   }
				   if (((j+1)<10)&&(!posicoes[i][j+1].isUtilizada())&&(posicoes[i][j+1].getCor()==corSelecionada)){
					   aux.add(posicoes[i][j+1]);
				   }
			   }
		   }
	   }
	   for(Posicao p:aux){
		   p.setCor(corSelecionada);
		   p.setUtilizada(true);
	   }
	   if (aux.size()>0){
		   avaliaJogada(corSelecionada);
	   }
   }
   
   /**
    * A move that ends the match disables both players. Otherwise the side that did not just move
    * is enabled, where remetenteServidor true means the remote player moved.
    */
   private void alternarVez (boolean haVencedor, boolean remetenteServidor){ 	   
	   if (haVencedor){
		   jogadorLocal.desabilitar();
		   jogadorRemoto.desabilitar();
	   }else if (remetenteServidor){
		   jogadorLocal.habilitar();
		   jogadorRemoto.desabilitar();
	   }else{
		   jogadorLocal.desabilitar();
		   jogadorRemoto.habilitar();
	   }
   }
   
   private int informarQuantidadeUtilizado() {
      int quantidade = 0;
      Posicao posicaoAux = null;
      for (int x = 0; x < 10; x++) {
         for (int y = 0; y < 10; y++) {
            posicaoAux = recuperarPosicao(x, y);
            if (posicaoAux != null) {
               if (posicaoAux.isUtilizada()) {
                  quantidade++;    
               }
            }
         }
      }
      return quantidade;
   }  
 
   
   /**
    * The match ends only when all 100 cells are used. A tie goes to the local player, because only
    * a strictly lower local score makes the remote player win: 40 x 40 marks the local player as
    * winner.
    */
   private boolean verificarVencedor(boolean remetenteServidor) {
      boolean retorno = false;
      if (informarQuantidadeUtilizado()==100) {
           this.terminarPartidaEmAndamento();
           retorno = true;
      } 
      
      if(retorno) {
    	  if (jogadorLocal.getPontuacao()<jogadorRemoto.getPontuacao()){
    		  jogadorRemoto.assumirVencedor();
    	  }else{
    		  jogadorLocal.assumirVencedor();    		  
    	  }
      }
      
      return retorno;
   }

   
   public int informarCorSelecionada() {
      return this.corSelecionada;
   }
   
   
   public void desselecionarPos() {
      this.corSelecionada = -1;
   }
   
   public Jogador informarJogadorLocal(){
	   return jogadorLocal;
   }
   
   public Jogador informarJogadorRemoto(){
	   return jogadorRemoto;
   }
   
    
   /**
    * Only clears the running flag and marks no winner; verificarVencedor marks the winner itself
    * after calling this.
    */
   public void terminarPartidaEmAndamento() {
      this.partidaEmAndamento = false;
   }

}
