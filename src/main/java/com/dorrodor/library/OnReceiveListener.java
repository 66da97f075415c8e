package com.dorrodor.library;

/**
 * Callback taking a numeric command and its data, returning a boolean.
 */
public interface OnReceiveListener {
	boolean onReceive(int command, String data);
}
