/*
 * Builds the game window for a networked board game: a 10 by 10 grid of icon labels, four color
 * buttons, a message label, a score label and a menu bar, with a Tabuleiro as the game model. A
 * click on a color button counts only while a match is running and atorNetGames.ehMinhaVez() is
 * true. It then goes through tratarLance, which applies the move to the model, forwards it through
 * atorNetGames and redraws. Moves from the network enter through efetuarJogadaRede with the remote
 * flag set, so the opponent gets the points and the move is not sent back. iniciarPartidaRede
 * creates both players, picks who starts and resets the board before the first redraw.
 */
package interfaceGrafica;

import br.ufsc.inf.leobr.cliente.Proxy;

import selriBex.ImagemDeTabuleiro;
import selriBex.Tabuleiro;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rede.AtorNetGames;

public class AtorJogador extends JFrame{

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	protected Tabuleiro tab;
	/**
	 * The first index sets a label's x position and the second its y position, and exibirEstado
	 * paints by (linha, coluna) in that same index order.
	 */
	private JLabel[][] posicoes=new JLabel[10][10];
	private JLabel vMensagem=null;
	private JLabel vPlacar=null;
	/**
	 * Filled with the same label objects as posicoes while the content pane is built, so it holds
	 * no labels until getJContentPane has run; exibirEstado paints through this array.
	 */
	protected JLabel[][] mapaVPosicao= new JLabel[10][10];
	protected JLabel[] botoes=new JLabel[4];
	private JMenuBar jMenuBar = null;
	private AtorNetGames atorNetGames;
	private PainelSobre painelSobre;

	/**
	 * This is the default constructor
	 */
	public AtorJogador() {
		super();
		initialize();
	}
	
	/**
	 * atorNetGames must exist before getJContentPane, because the menu bar is built from
	 * atorNetGames.getMenuRede(). tab is created last, which works because the button listeners
	 * only read it at click time.
	 */
	private void initialize() {
		this.atorNetGames = new AtorNetGames(this);
		this.setSize(520, 570);
        this.setContentPane(getJContentPane());
        this.setTitle("Virus");
        this.setResizable(false);
        this.tab=new Tabuleiro();
	}

	/**
	 * Builds the panel once and caches it in jContentPane, so later calls return the same panel;
	 * as a side effect it also installs the menu bar on the frame.
	 */
	private JPanel getJContentPane(){
		if (jContentPane == null) {
		       Icon vazia = new javax.swing.ImageIcon(ClassLoader.getSystemResource("Vazia.png"));
		       vMensagem = new javax.swing.JLabel();
		       vMensagem.setForeground(new java.awt.Color(0,0,0));
		       vMensagem.setBounds(new java.awt.Rectangle(30,460,300,20));
		       vMensagem.setText("Bem vindo!");
		       
		       vPlacar = new javax.swing.JLabel();
		       vPlacar.setForeground(new java.awt.Color(0,0,0));
		       vPlacar.setBounds(new java.awt.Rectangle(455,215,60,20));
		       vPlacar.setText("0 x 0");
		       
		       
		       for (int i=0;i<10;i++){
		    	   for (int j=0;j<10;j++){
		    		   posicoes[i][j]=new javax.swing.JLabel();
		    		   // Each cell is 40 pixels square; for example posicoes[2][5] sits at x 110,
		    		   // y 240.
		    		   posicoes[i][j].setBounds(new java.awt.Rectangle(30+(i*40),40+(j*40),40,40));
		    		   posicoes[i][j].setIcon(vazia);	    		   
		    	   }
		       }
		       
		       for (int i=0;i<4;i++){
		    	   botoes[i]=new JLabel();
		    	   botoes[i].setBounds(new java.awt.Rectangle(455,40+(i*40),40,40));
		    	   Icon cor = new ImageIcon(ClassLoader.getSystemResource("cor"+i+".png"));
		    	   botoes[i].setIcon(cor);		    			   
		       }
		       
		       // Each button passes its own index as the chosen color. Clicks outside a running
		       // match are ignored silently, and clicks out of turn only show a dialog.
		       botoes[0].addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e){
						if (tab.informarPartidaEmAndamento()){	
							if (!atorNetGames.ehMinhaVez()){
								JOptionPane.showMessageDialog(null, "Não é sua vez, por favor aguarde!");
							}else{
								tratarLance(0, false);
							}							
						}
					}

				});
		       
		       botoes[1].addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e){
						if (tab.informarPartidaEmAndamento()){
							if (!atorNetGames.ehMinhaVez()){
								JOptionPane.showMessageDialog(null, "Não é sua vez, por favor aguarde!");
							}else{
								tratarLance(1, false);
							}							
						}
					}

				});
		       
		       botoes[2].addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e){
						if (tab.informarPartidaEmAndamento()){
							if (!atorNetGames.ehMinhaVez()){
								JOptionPane.showMessageDialog(null, "Não é sua vez, por favor aguarde!");
							}else{
								tratarLance(2, false);
							}							
						}
					}

				});
		       
		       botoes[3].addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e){
						if (tab.informarPartidaEmAndamento()){
							if (!atorNetGames.ehMinhaVez()){
								JOptionPane.showMessageDialog(null, "Não é sua vez, por favor aguarde!");
							}else{
								tratarLance(3, false);
							}							
						}
					}

				});
		       
		       
		       JMenu menuSobre = new JMenu("Sobre");
			   
		       menuSobre.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e){
						// A new modal dialog is built on every click, and setVisible blocks here
						// until it is closed.
						painelSobre = new PainelSobre();
						painelSobre.setModal(true);
						painelSobre.pack();
						painelSobre.setVisible(true);
					}
				});
		       
		       jMenuBar = new JMenuBar();
		       jMenuBar.add(atorNetGames.getMenuRede());
		       jMenuBar.add(menuSobre);
				
				this.setJMenuBar(jMenuBar);
		       
		        
		       jContentPane = new PainelPrincipal();
		       // A null layout makes the panel use the absolute bounds set on each label above.
		       jContentPane.setLayout(null);
		       for (int i=0;i<10;i++){
		    	   for (int j=0;j<10;j++){ 
		    		   jContentPane.add(posicoes[i][j],null);
		    		   mapaVPosicao[i][j]=posicoes[i][j];
		    	   }
		       }
		       for (int i=0;i<4;i++){
		    	   jContentPane.add(botoes[i]);
		       }
		       jContentPane.add(vMensagem, null);			   	
		       jContentPane.add(vPlacar, null);
		}
		return jContentPane; }
	
	/**
	 * The local name is passed first and the opponent's second, so Tabuleiro.criarJogador fills
	 * them as local and remote; players left from a previous match are dropped by the first call.
	 * definirOPrimeiro needs both players, so it must follow both calls, and the requester moves
	 * first. tab.iniciar then rebuilds the board with its starting colors.
	 */
	public void iniciarPartidaRede(boolean iniciarComoSolicitante) { 
		if(tab==null){ tab = new Tabuleiro(); } 
		
		String idJ1 = Proxy.getInstance().getNomeJogador(); 
		
		  if(iniciarComoSolicitante){ 
			  tab.criarJogador(idJ1); 
		  }else{ 
			  tab.criarJogador(idJ1); 
		  } 
		  
		  String idJ2 = atorNetGames.obtemNomeAdversario();
		  
		  if(iniciarComoSolicitante){ 
			  tab.criarJogador(idJ2); 
		  }else{ 
			  tab.criarJogador(idJ2); 
		  } 
		  
		  if(iniciarComoSolicitante){ 
			  tab.definirOPrimeiro(1); 
		  }else{ 
			  tab.definirOPrimeiro(2); 
		  }
		  
		  tab.iniciar(); 
	  
		  exibirEstado(); 
	  }
	 

	/**
	 * The true flag gives the points to the remote player and keeps tratarLance from sending the
	 * move back over the network.
	 */
	public void efetuarJogadaRede(int corSelecionada) {
		tratarLance(corSelecionada, true); 
		exibirEstado(); 
	}

	 
	/**
	 * Icons are reloaded on every call, and a cell whose color is outside 0 to 3 keeps the icon it
	 * had. Only the color is drawn; the used flag in the state is not shown.
	 */
	public void exibirEstado() {
		int valor = 0;
		Icon[] cor =new Icon[4];
		for (int i=0;i<4;i++){
			cor[i] = new ImageIcon(ClassLoader.getSystemResource("cor"+i+".png"));
		}	      
		ImagemDeTabuleiro estado = tab.informarEstado();
		vMensagem.setText(estado.informarMensagem());
		vPlacar.setText(estado.informarPlacar());
		for (int linha = 0; linha < 10; linha++) {
		         for (int coluna = 0; coluna < 10; coluna++) {
		            valor = estado.informarCor(linha, coluna);
		            switch (valor){
		            case 0:
		            	mapaVPosicao[linha][coluna].setIcon(cor[0]);
		            	break;
		            case 1:
		            	mapaVPosicao[linha][coluna].setIcon(cor[1]);
		            	break;
		            case 2:
		            	mapaVPosicao[linha][coluna].setIcon(cor[2]);
		            	break;
		            case 3:
		            	mapaVPosicao[linha][coluna].setIcon(cor[3]);
		            	break;
		            }
		         }
		      }

		
	}

	 
	/**
	 * Tabuleiro.tratarLance as shown always returns 0, so every local move is sent to the
	 * opponent, while remote moves are not resent. After each move the selected color is cleared
	 * and the window redrawn.
	 */
	public void tratarLance(int corSelecionada, boolean remetenteServidor) { 
		int resultado = tab.tratarLance(corSelecionada, remetenteServidor); 
		if (resultado == 0) {
			if(!remetenteServidor){ 
				atorNetGames.enviarJogadaRede(corSelecionada);
			}
		}
		tab.desselecionarPos();   
		exibirEstado(); 
	}
	 
	
	public boolean informarPartidaEmAndamento() { 
		return tab.informarPartidaEmAndamento();
	}
	

	public void terminarPartidaEmAndamento() { 
		tab.terminarPartidaEmAndamento();
	}
	
}
