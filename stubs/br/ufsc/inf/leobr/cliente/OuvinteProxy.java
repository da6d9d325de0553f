/*
 * Stand-in for the network client library, which no registry serves: the events that the Proxy
 * hands to the game. It is called on the Proxy's reading thread.
 */
package br.ufsc.inf.leobr.cliente;

public interface OuvinteProxy {

	// A match started; solicitante tells whether this player asked for it.
	void receberInicioDePartida(boolean solicitante);

	void receberJogada(int cor);

	// The server answered a request, e.g. when no other player is there.
	void receberAviso(String aviso);

	// The other player left, or the connection dropped.
	void finalizarPartida(String motivo);

}
