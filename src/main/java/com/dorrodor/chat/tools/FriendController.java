package com.dorrodor.chat.tools;

import com.dorrodor.chat.types.FriendInfo;

/**
 * Static, like MessageController: the friend lists of the last server reply and the friend whose
 * conversation is open (null when none is).
 */
public class FriendController {

	private static FriendInfo[] friendsInfo = null;
	private static FriendInfo[] unapprovedFriendsInfo = null;
	private static String activeFriend = null;

	public static void setFriendsInfo(FriendInfo[] friendInfo) {
		friendsInfo = friendInfo;
	}

	public static FriendInfo[] getFriendsInfo() {
		return friendsInfo;
	}

	public static void setUnapprovedFriendsInfo(FriendInfo[] unapprovedFriends) {
		unapprovedFriendsInfo = unapprovedFriends;
	}

	public static FriendInfo[] getUnapprovedFriendsInfo() {
		return unapprovedFriendsInfo;
	}

	public static void setActiveFriend(String friendName) {
		activeFriend = friendName;
	}

	public static String getActiveFriend() {
		return activeFriend;
	}
}
