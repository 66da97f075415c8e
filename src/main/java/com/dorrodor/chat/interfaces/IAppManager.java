/*
 * Declares the operations a chat manager offers callers: logging in, signing up, sending a
 * message, exiting, and reading the session's user, authentication state, network state and the
 * last raw friend list.
 */
package com.dorrodor.chat.interfaces;

import java.io.UnsupportedEncodingException;

public interface IAppManager {

	public String authenticateUser(String userName, String userPass) throws UnsupportedEncodingException;
	public String signUpUser(String tx_nama, String tx_email, String tx_telp);
	public String sendMessage(String idmessage, String fromUser, String toUser, String text, String realdate) throws UnsupportedEncodingException;
	public void exit();
	public String getLastRawFriendList();
	public void messageReceived();
	public boolean isUserAuthenticated();
	public String getUsername();
	public boolean isNetworkConnected();
	
}
