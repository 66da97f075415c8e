/*
 * Presence states for a friend entry, including one for unapproved friends.
 */
package com.dorrodor.chat.types;

public enum STATUS {
		ONLINE,
		OFFLINE,
		BUSY,
		INVISIBLE,
		AWAY,
		UNAPPROVED
	}
