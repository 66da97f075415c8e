/*
 * Runs the patient's side of the chat as a bound service that screens reach through IMBinder.
 * authenticateUser posts a login; on success it stores the credentials, parses the reply and
 * starts a Timer that posts an update every UPDATE_TIME_PERIOD ms. Each accepted reply goes
 * through takeFriendList into updateData, which fills the static FriendController and
 * MessageController, broadcasts FRIEND_LIST_UPDATED and calls messageReceived. messageReceived
 * broadcasts TAKE_MESSAGE for messages of the open conversation and notifies each unread incoming
 * message from other doctors once. exit stops the timer, clears the login state and posts a logout
 * on its own thread.
 */
package com.dorrodor.chat.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.dorrodor.adapter.JSONParser;
import com.dorrodor.apasakitku.MainActivity;
import com.dorrodor.apasakitku.R;
import com.dorrodor.chat.Messaging;
import com.dorrodor.chat.interfaces.IAppManager;
import com.dorrodor.chat.interfaces.IUpdateData;
import com.dorrodor.chat.tools.FriendController;
import com.dorrodor.chat.tools.MessageController;
import com.dorrodor.chat.types.FriendInfo;
import com.dorrodor.chat.types.MessageInfo;
import com.dorrodor.chat.types.STATUS;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The patient's link to the chat server. After a login it asks the server every UPDATE_TIME_PERIOD ms
 * for the doctors and the messages: the doctors go to FriendController ("Take Friend List" broadcast),
 * the messages of the open conversation go out as "Take_Message" broadcasts, and an unread message
 * from any other doctor becomes a notification that opens Messaging.
 */
public class ApaSakitKuChat extends Service implements IAppManager, IUpdateData {

	/**
	 * Action of the per-message broadcasts; their extras use MessageInfo's key names.
	 */
	public static final String TAKE_MESSAGE = "Take_Message";
	/**
	 * Action of the broadcast sent after each accepted reply; its FRIEND_LIST extra carries the
	 * whole reply as text.
	 */
	public static final String FRIEND_LIST_UPDATED = "Take Friend List";
	private static final String URL_CHAT = "https://chat-server.example/android/patient/query.php";
	/**
	 * Delay before the first update and between updates, in ms: a login at time t polls at t+3 s,
	 * t+6 s, and so on.
	 */
	private static final long UPDATE_TIME_PERIOD = 3000;

	private final IBinder mBinder = new IMBinder();
	private JSONParser koneksijson = new JSONParser();
	private NotificationManager mNM;
	/**
	 * username and password are written under the service lock at login and cleared by exit; the
	 * timer task reads both on every tick.
	 */
	private String username;
	private String password;
	private boolean authenticatedUser = false;
	/**
	 * Whole text of the last accepted reply; exit does not clear it, so getLastRawFriendList keeps
	 * returning the old value until a new reply is parsed.
	 */
	private String rawFriendList = null;
	/**
	 * Non-null only while polling; stopPolling cancels and clears it.
	 */
	private Timer timer;
	// Messages already notified, so each is notified once
	private HashSet<String> notifiedMessages = new HashSet<String>();

	/**
	 * Clients must run in this process, since they cast the IBinder they receive to this class.
	 */
	public class IMBinder extends Binder {
		public IAppManager getService() {
			return ApaSakitKuChat.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer stops the polling thread from calling into a destroyed service.
		stopPolling();
		super.onDestroy();
	}

	// null when the server can't be reached, "0" for wrong credentials, else the raw friend list
	public String authenticateUser(String userName, String userPass) throws UnsupportedEncodingException {
		// The network request runs on the caller's thread, so this must not be called from the
		// main thread, where Android forbids network access.
		JSONArray jdata = askFriendList("login", userName, userPass);
		if (jdata == null) {
			return null;
		}
		// Any code but "1" is a refused login, including a missing "l" key, which replyCode turns
		// into AUTHENTICATION_FAILED.
		if (!"1".equals(replyCode(jdata))) {
			return MainActivity.AUTHENTICATION_FAILED;
		}
		// authenticatedUser must be set before takeFriendList runs, because takeFriendList ignores
		// replies while it is false.
		synchronized (this) {
			username = userName;
			password = userPass;
			authenticatedUser = true;
			takeFriendList(jdata);
			// A second login cancels the earlier timer first, so only one polling task runs.
			stopPolling();
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					// Replies that fail, or that carry a code other than "1", are skipped, and the
					// next tick tries again.
					JSONArray update = askFriendList("update", username, password);
					if (update != null && "1".equals(replyCode(update))) {
						takeFriendList(update);
					}
				}
			}, UPDATE_TIME_PERIOD, UPDATE_TIME_PERIOD);
		}
		// After a successful parse this is the reply just stored by updateData; if parsing threw,
		// it is the previous reply or null.
		return rawFriendList;
	}

	/**
	 * Needs no login and runs on the caller's thread; it returns the reply's code, or null when
	 * there was no usable reply.
	 */
	public String signUpUser(String tx_nama, String tx_email, String tx_telp) {
		ArrayList<NameValuePair> postparameters2send = new ArrayList<NameValuePair>();
		postparameters2send.add(new BasicNameValuePair("nama", tx_nama));
		postparameters2send.add(new BasicNameValuePair("email", tx_email));
		postparameters2send.add(new BasicNameValuePair("telp", tx_telp));
		postparameters2send.add(new BasicNameValuePair("aksi", "signup"));
		return replyCode(koneksijson.getserverdata(postparameters2send, URL_CHAT));
	}

	// "1" when the server has stored the message, null on failure
	public String sendMessage(String idmessage, String fromUser, String toUser, String text, String realdate)
			throws UnsupportedEncodingException {
		ArrayList<NameValuePair> postparameters2send = new ArrayList<NameValuePair>();
		postparameters2send.add(new BasicNameValuePair("username", fromUser));
		// This is the password stored at login; before a login or after exit it is null, and
		// JSONParser sends a null value as an empty one.
		postparameters2send.add(new BasicNameValuePair("password", password));
		postparameters2send.add(new BasicNameValuePair(MessageInfo.IDMESSAGE, idmessage));
		postparameters2send.add(new BasicNameValuePair(MessageInfo.TOMSG, toUser));
		postparameters2send.add(new BasicNameValuePair(MessageInfo.MESSAGETEXT, text));
		postparameters2send.add(new BasicNameValuePair(MessageInfo.REALDATE, realdate));
		postparameters2send.add(new BasicNameValuePair("aksi", "send"));
		String result = replyCode(koneksijson.getserverdata(postparameters2send, URL_CHAT));
		// Every other code, and a missing reply, becomes null, so callers only test for null.
		if (!"1".equals(result)) {
			return null;
		}
		return result;
	}

	/**
	 * Synchronized with takeFriendList and messageReceived, so a reply already being handled
	 * finishes before the state is cleared. Later replies are dropped by the authenticatedUser
	 * check.
	 */
	public synchronized void exit() {
		stopPolling();
		authenticatedUser = false;
		// Cleared so that a later login can notify the same messages again.
		notifiedMessages.clear();
		// The parameters are built before username and password are cleared below, so the logout
		// thread sends the values of the session that is ending.
		final ArrayList<NameValuePair> postparameters2send = new ArrayList<NameValuePair>();
		postparameters2send.add(new BasicNameValuePair("username", username));
		postparameters2send.add(new BasicNameValuePair("password", password));
		postparameters2send.add(new BasicNameValuePair("aksi", "logout"));
		username = null;
		password = null;
		// The logout request runs on its own thread, so exit can be called from the main thread;
		// its reply is ignored.
		new Thread() {
			public void run() {
				koneksijson.getserverdata(postparameters2send, URL_CHAT);
			}
		}.start();
	}

	public String getLastRawFriendList() {
		return rawFriendList;
	}

	// Hands the messages of the last reply on: the open conversation's as broadcasts, others' unread as notifications
	public synchronized void messageReceived() {
		MessageInfo[] messages = MessageController.getMessagesInfo();
		String activeFriend = FriendController.getActiveFriend();
		// Does nothing before any reply has been parsed or after exit.
		if (messages == null || username == null) {
			return;
		}
		for (MessageInfo msg : messages) {
			// Names are compared ignoring case. A message whose sender is not me is incoming, and
			// its conversation partner is the sender; for my own messages the partner is the
			// receiver.
			boolean incoming = !msg.userid.equalsIgnoreCase(username);
			String friend = msg.tomsg;
			if (incoming) {
				friend = msg.userid;
			}
			// With no conversation open, activeFriend is null and equalsIgnoreCase returns false,
			// so every message goes to the notification check.
			if (friend.equalsIgnoreCase(activeFriend)) {
				Intent i = new Intent(TAKE_MESSAGE);
				i.putExtra(MessageInfo.USERID, msg.userid);
				i.putExtra(MessageInfo.MESSAGETEXT, msg.messagetext);
				i.putExtra(MessageInfo.SENDT, msg.sendt);
				i.putExtra(MessageInfo.DATEREAD, msg.dateread);
				i.putExtra(MessageInfo.IDMESSAGE, msg.idmessage);
				i.putExtra(MessageInfo.REALDATE, msg.realdate);
				i.putExtra(MessageInfo.READSTATUS, msg.readstatus);
				sendBroadcast(i);
			} else if (incoming && !msg.readstatus.equals("1") && notifiedMessages.add(msg.idmessage)) {
				// Only incoming messages that are unread (readstatus not "1") and whose id is new
				// are notified; HashSet.add returns false for an id already in the set, so each id
				// is notified once per login.
				showNotification(msg);
			}
		}
	}

	public boolean isUserAuthenticated() {
		return authenticatedUser;
	}

	public String getUsername() {
		return username;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false both when no network is active and when one exists but is not connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public void updateData(MessageInfo[] messageInfoArray, FriendInfo[] friendListDefault, FriendInfo[] unapprovedFriends,
			String lastRawFriendList) {
		// The static controllers are shared with the screens, so they are filled before the
		// broadcast that tells the screens to read them.
		rawFriendList = lastRawFriendList;
		FriendController.setFriendsInfo(friendListDefault);
		FriendController.setUnapprovedFriendsInfo(unapprovedFriends);
		MessageController.setMessagesInfo(messageInfoArray);

		Intent i = new Intent(FRIEND_LIST_UPDATED);
		i.putExtra(FriendInfo.FRIEND_LIST, lastRawFriendList);
		sendBroadcast(i);
		// Called last, so MessageController already holds the new messages that messageReceived
		// reads.
		messageReceived();
	}

	/**
	 * Login and update send the same form, and only aksi differs. Returns null on any network or
	 * JSON failure.
	 */
	private JSONArray askFriendList(String aksi, String userName, String userPass) {
		ArrayList<NameValuePair> postparameters2send = new ArrayList<NameValuePair>();
		postparameters2send.add(new BasicNameValuePair("username", userName));
		postparameters2send.add(new BasicNameValuePair("password", userPass));
		postparameters2send.add(new BasicNameValuePair("aksi", aksi));
		return koneksijson.getserverdata(postparameters2send, URL_CHAT);
	}

	// "l" of the reply's first object ("1" done, "0" refused), null when there is no reply
	private static String replyCode(JSONArray jdata) {
		// A null reply, an empty array, or a first entry that is not an object all count as no
		// reply.
		if (jdata == null || jdata.optJSONObject(0) == null) {
			return null;
		}
		// Example: [{"l":"1"}] gives "1", while [{}] gives the AUTHENTICATION_FAILED value.
		return jdata.optJSONObject(0).optString("l", MainActivity.AUTHENTICATION_FAILED);
	}

	// Parses a login/update reply; the lists reach the screens through updateData
	private synchronized void takeFriendList(JSONArray jdata) {
		// Drops a reply that arrives after exit.
		if (!authenticatedUser) {
			return;
		}
		try {
			// A missing key anywhere, even in a single row, throws JSONException and drops the
			// whole reply, leaving the previous lists in place.
			JSONObject reply = jdata.getJSONObject(0);
			JSONArray list = reply.getJSONArray(FriendInfo.FRIEND_LIST);
			ArrayList<FriendInfo> friends = new ArrayList<FriendInfo>();
			ArrayList<FriendInfo> unapproved = new ArrayList<FriendInfo>();
			for (int n = 0; n < list.length(); n++) {
				JSONObject row = list.getJSONObject(n);
				FriendInfo friend = new FriendInfo();
				friend.userName = row.getString(FriendInfo.USERNAME);
				friend.status = STATUS.valueOf(row.getString(FriendInfo.STATUS));
				friend.sts_busy = row.getString(FriendInfo.STS_BUSY);
				friend.dokterjabatan = row.getString(FriendInfo.DOKTERJABATAN);
				friend.dokterstatusmessage = row.getString(FriendInfo.DOKTERSTATUSMESSAGE);
				friend.photodokter = row.getString(FriendInfo.PHOTODOKTER);
				friend.infokonsul = row.getString(FriendInfo.INFOKONSUL);
				friend.pesan = row.getString(FriendInfo.PESAN);
				friend.datemessages = row.getString(FriendInfo.DATEMESSAGES);
				friend.idmessage = row.getString(FriendInfo.IDMESSAGE);
				friend.dibaca = row.getString(FriendInfo.DIBACA);
				// Unapproved doctors go to a separate list; all others, whatever their status, go
				// to the friends list.
				if (friend.status == STATUS.UNAPPROVED) {
					unapproved.add(friend);
				} else {
					friends.add(friend);
				}
			}
			JSONArray msgs = reply.getJSONArray(MessageInfo.MESSAGE_LIST);
			// Messages keep the order they have in the reply.
			MessageInfo[] messages = new MessageInfo[msgs.length()];
			for (int n = 0; n < msgs.length(); n++) {
				JSONObject row = msgs.getJSONObject(n);
				messages[n] = new MessageInfo();
				messages[n].idmessage = row.getString(MessageInfo.IDMESSAGE);
				messages[n].userid = row.getString(MessageInfo.USERID);
				messages[n].tomsg = row.getString(MessageInfo.TOMSG);
				messages[n].messagetext = row.getString(MessageInfo.MESSAGETEXT);
				messages[n].sendt = row.getString(MessageInfo.SENDT);
				messages[n].dateread = row.getString(MessageInfo.DATEREAD);
				messages[n].realdate = row.getString(MessageInfo.REALDATE);
				messages[n].readstatus = row.getString(MessageInfo.READSTATUS);
			}
			// The whole reply text, not just the list, becomes the raw friend list.
			updateData(messages, friends.toArray(new FriendInfo[0]), unapproved.toArray(new FriendInfo[0]), jdata.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void stopPolling() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void showNotification(MessageInfo msg) {
		Intent i = new Intent(this, Messaging.class);
		i.putExtra("username", msg.userid);
		i.putExtra("text", msg.messagetext);
		i.putExtra("sendt", msg.sendt);
		i.putExtra("readstatus", msg.readstatus);
		// Messaging cancels the notification by this same id when it opens
		int id = (msg.userid + msg.messagetext).hashCode();
		// The hash id is used as the request code to keep the PendingIntents of different messages
		// apart; messages with the same sender and text share both the id and the notification.
		PendingIntent contentIntent = PendingIntent.getActivity(this, id, i, 0);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(msg.userid)
				.setContentText(msg.messagetext)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		// Posting with an id that is already shown replaces that notification.
		mNM.notify(id, notification);
	}
}
