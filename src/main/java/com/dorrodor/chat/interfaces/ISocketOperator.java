/*
 * Declares socket listening with a timeout, HTTP requests and shutdown.
 */
package com.dorrodor.chat.interfaces;

public interface ISocketOperator {

	public int startListening(int socketTimeout);
	public void stopListening();
	public int getListeningPort();
	public String sendHttpRequest(String stringUrl);
	public void exit();
}
