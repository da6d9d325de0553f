/*
 * Stand-in for the game server, which can't be had: it keeps the connected players by name,
 * pairs the one who asks for a match with another connected player, relays each move to the
 * other player of the match and tells that player when one leaves. Start it with
 * java -cp target/virus.jar servidor.ServidorDeJogo [porta].
 */
package servidor;

import br.ufsc.inf.leobr.cliente.Proxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ServidorDeJogo {

	private final List<Jogador> jogadores = new ArrayList<Jogador>();

	public static void main(String[] args) throws IOException {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : Proxy.PORTA_PADRAO;
		ServerSocket servidor = new ServerSocket(porta);
		ServidorDeJogo jogo = new ServidorDeJogo();
		System.out.println("Servidor de jogo na porta " + porta);
		while (true) {
			jogo.new Jogador(servidor.accept()).start();
		}
	}

	private synchronized void tratar(Jogador jogador, String linha) {
		String[] partes = linha.split(" ", 2);
		if (partes[0].equals("NOME")) {
			jogador.nome = partes[1];
			jogadores.add(jogador);
		} else if (partes[0].equals("PARTIDA")) {
			// The last opponent plays again; otherwise the first player not in a match.
			Jogador outro = jogador.parceiro;
			for (Jogador j : jogadores) {
				if ((outro == null) && (j != jogador) && (j.parceiro == null)) {
					outro = j;
				}
			}
			if (outro == null) {
				jogador.saida.println("AVISO Não há outro jogador disponível no servidor.");
			} else {
				jogador.parceiro = outro;
				outro.parceiro = jogador;
				jogador.saida.println("INICIO 1 " + outro.nome);
				outro.saida.println("INICIO 0 " + jogador.nome);
			}
		} else if ((partes[0].equals("JOGADA")) && (jogador.parceiro != null)) {
			jogador.parceiro.saida.println(linha);
		}
	}

	private synchronized void sair(Jogador jogador) {
		jogadores.remove(jogador);
		if (jogador.parceiro != null) {
			jogador.parceiro.saida.println("FIM O jogador " + jogador.nome + " saiu da partida.");
			jogador.parceiro.parceiro = null;
		}
	}

	private class Jogador extends Thread {

		private final Socket socket;
		private PrintWriter saida;
		private String nome;
		private Jogador parceiro;

		Jogador(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try (Socket s = socket) {
				saida = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
				BufferedReader entrada = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				String linha;
				while ((linha = entrada.readLine()) != null) {
					tratar(this, linha);
				}
			} catch (IOException e) {
			}
			sair(this);
		}
	}

}
