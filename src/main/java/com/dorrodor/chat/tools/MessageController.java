package com.dorrodor.chat.tools;

import com.dorrodor.chat.types.MessageInfo;

public class MessageController {

	/**
	 * Static, so one array is shared by every caller; it stays null until set.
	 */
	private static MessageInfo[] messagesInfo = null;
	
	
	public static void setMessagesInfo(MessageInfo[] messageInfo) { 
		messagesInfo = messageInfo;
	}
	
	// Returns the first stored message, or null if there is none
	public static MessageInfo checkMessage() {
		MessageInfo result = null;
		
		if (messagesInfo != null) { 
			// The loop breaks on its first pass, so only index 0 is read; an empty array returns
			// null.
			for(int i=0; i < messagesInfo.length; i++) { 
			  result = messagesInfo[i]; 
			  break;
			}	
		}
		
		return result; 
	}
	
	// Returns the first stored message, or null if there is none
	public static MessageInfo getMessageInfo() { 
		MessageInfo result = null;
		
		if (messagesInfo != null) { 
			for(int i=0; i < messagesInfo.length; i++) { 
			  result = messagesInfo[i]; 
			  break;
			}	
		}
		return result;
	}
	
	public static MessageInfo[] getMessagesInfo() {
		return messagesInfo;
	}
}
