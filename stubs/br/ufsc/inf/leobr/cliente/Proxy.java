/*
 * Stand-in for the network client library, which no registry serves. It talks to the stand-in
 * game server (servidor.ServidorDeJogo) over TCP, one line of text a message.
 */
package br.ufsc.inf.leobr.cliente;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class Proxy {

	public static final int PORTA_PADRAO = 5050;
	private static Proxy instancia;
	private OuvinteProxy ouvinte;
	private volatile Socket socket;
	private PrintWriter saida;
	private String nomeJogador;
	private String nomeAdversario;

	public static synchronized Proxy getInstance() {
		if (instancia == null) {
			instancia = new Proxy();
		}
		return instancia;
	}

	public void definirOuvinte(OuvinteProxy ouvinte) {
		this.ouvinte = ouvinte;
	}

	// servidor is "host" or "host:porta".
	public void conectar(String servidor, String nome) throws IOException {
		String[] partes = servidor.split(":");
		int porta = partes.length > 1 ? Integer.parseInt(partes[1]) : PORTA_PADRAO;
		Socket novo = new Socket(partes[0], porta);
		BufferedReader entrada = new BufferedReader(new InputStreamReader(novo.getInputStream(), StandardCharsets.UTF_8));
		saida = new PrintWriter(new OutputStreamWriter(novo.getOutputStream(), StandardCharsets.UTF_8), true);
		socket = novo;
		nomeJogador = nome;
		saida.println("NOME " + nome);
		Thread leitura = new Thread(() -> ler(novo, entrada));
		leitura.setDaemon(true);
		leitura.start();
	}

	private void ler(Socket origem, BufferedReader entrada) {
		try {
			String linha;
			while ((linha = entrada.readLine()) != null) {
				String[] partes = linha.split(" ", 2);
				if (partes[0].equals("INICIO")) {
					String[] dados = partes[1].split(" ", 2);
					nomeAdversario = dados[1];
					ouvinte.receberInicioDePartida(dados[0].equals("1"));
				} else if (partes[0].equals("JOGADA")) {
					ouvinte.receberJogada(Integer.parseInt(partes[1]));
				} else if (partes[0].equals("AVISO")) {
					ouvinte.receberAviso(partes[1]);
				} else if (partes[0].equals("FIM")) {
					ouvinte.finalizarPartida(partes[1]);
				}
			}
		} catch (IOException e) {
		}
		// Only a connection that was not closed here on purpose counts as dropped.
		if (origem == socket) {
			socket = null;
			ouvinte.finalizarPartida("A conexão com o servidor foi perdida.");
		}
	}

	public void desconectar() {
		Socket antigo = socket;
		socket = null;
		if (antigo != null) {
			try {
				antigo.close();
			} catch (IOException e) {
			}
		}
	}

	public boolean estaConectado() {
		return socket != null;
	}

	public void solicitarPartida() {
		saida.println("PARTIDA");
	}

	public void enviarJogada(int cor) {
		saida.println("JOGADA " + cor);
	}

	public String getNomeJogador() {
		return nomeJogador;
	}

	public String obterNomeAdversario() {
		return nomeAdversario;
	}

}
