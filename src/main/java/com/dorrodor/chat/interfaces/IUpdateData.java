/*
 * Callback that receives refreshed messages, friends, unapproved friends and the raw friend list
 * text.
 */
package com.dorrodor.chat.interfaces;

import com.dorrodor.chat.types.FriendInfo;
import com.dorrodor.chat.types.MessageInfo;

public interface IUpdateData {

	public void updateData(MessageInfo[] messageInfoArray, FriendInfo[] friendListDefault, FriendInfo[] unapprovedFriends, String lastRawFriendList);
}
