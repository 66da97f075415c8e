/*
 * Tests the chat service directly through the IAppManager its binder returns, against the stub
 * chat server that TestSupport starts. bind() connects the way the screens do, records each Take
 * Friend List and Take_Message broadcast in received and waits for the connection, and destroy()
 * stops the service and its polling. FriendController holds the doctor list and the active
 * conversation as static state, so bind() clears the active friend before each test. The tests log
 * in, send messages, let the stub reply, then wait for the broadcasts or notifications that the
 * service's polls produce.
 */
package com.dorrodor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;

import com.dorrodor.apasakitku.TestSupport;
import com.dorrodor.chat.interfaces.IAppManager;
import com.dorrodor.chat.services.ApaSakitKuChat;
import com.dorrodor.chat.tools.FriendController;
import com.dorrodor.chat.tools.LocalStorageHandler;
import com.dorrodor.chat.types.FriendInfo;
import com.dorrodor.chat.types.STATUS;

import stubserver.StubServer;

/** The chat service bound as MainActivity, FriendList and Messaging bind it, against the stub chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The receiver only adds to it while await idles the main looper, so test code reads it on
	 * that same thread.
	 */
	private final List<Intent> received = new ArrayList<Intent>();
	private ServiceController<ApaSakitKuChat> controller;
	private IAppManager imService;

	@Before
	public void bind() throws Exception {
		TestSupport.server();
		// The active friend is static and survives from one test to the next; left set, it would
		// turn a later test's reply into a broadcast instead of a notification.
		FriendController.setActiveFriend(null);
		controller = TestSupport.chatService();
		app.bindService(new Intent(app, ApaSakitKuChat.class), new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The cast only holds for the binder that TestSupport.chatService registered for
				// this component.
				imService = ((ApaSakitKuChat.IMBinder) service).getService();
			}

			public void onServiceDisconnected(ComponentName name) {
				imService = null;
			}
		}, Context.BIND_AUTO_CREATE);
		IntentFilter filter = new IntentFilter("Take Friend List");
		filter.addAction("Take_Message");
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, filter);
		// The connection is delivered on the main looper, so the looper has to be idled before any
		// test runs.
		TestSupport.await(() -> imService != null);
	}

	@After
	public void destroy() {
		controller.destroy();
	}

	@Test
	public void loginBringsTheDoctorsWrongPasswordIsZeroServerDownIsNull() throws Exception {
		// With a wrong password the service answers "0" and stays logged out; with the stub down
		// the answer is null.
		assertEquals("0", imService.authenticateUser("budi", "salah"));
		assertFalse(imService.isUserAuthenticated());
		StubServer.setDown(true);
		assertNull(imService.authenticateUser("budi", "rahasia"));
		StubServer.setDown(false);

		// On success the raw answer is the doctor list, which the service keeps, parses into
		// FriendController and broadcasts.
		String raw = imService.authenticateUser("Budi", "rahasia");
		assertEquals(raw, imService.getLastRawFriendList());
		assertEquals("Budi", imService.getUsername());
		assertTrue(imService.isUserAuthenticated());
		FriendInfo[] doctors = FriendController.getFriendsInfo();
		assertEquals("dr. Andi", doctors[0].userName);
		assertEquals(STATUS.ONLINE, doctors[0].status);
		assertEquals("BUSY", doctors[0].sts_busy);
		assertEquals("andi.png", doctors[0].photodokter);
		assertEquals(STATUS.OFFLINE, doctors[1].status);
		assertEquals("Beri minum yang banyak dan kompres hangat ya", doctors[1].pesan);
		assertEquals("1p", doctors[1].dibaca);
		assertEquals(0, FriendController.getUnapprovedFriendsInfo().length);
		TestSupport.await(() -> !received.isEmpty());
		assertEquals("Take Friend List", received.get(0).getAction());
		assertEquals(raw, received.get(0).getStringExtra("friendList"));
	}

	@Test
	public void aSentMessageIsStoredAndTheNextPollReportsItDelivered() throws Exception {
		imService.authenticateUser("siti", "melati");
		FriendController.setActiveFriend("dr. Andi");
		String id = String.valueOf(System.currentTimeMillis());
		assertEquals("1", imService.sendMessage(id, imService.getUsername(), "dr. Andi", "Apakah flu perlu antibiotik?",
				"2025-01-06 10:00:00"));
		// The next poll reports the sent message with readstatus "2", and its Take_Message
		// broadcast carries the sender, the text and the date.
		Intent m = awaitMessage(id, "2");
		assertEquals("siti", m.getStringExtra("from"));
		assertEquals("Apakah flu perlu antibiotik?", m.getStringExtra("text"));
		assertEquals("2025-01-06 10:00:00", m.getStringExtra("realdate"));
		assertEquals("2d", FriendController.getFriendsInfo()[0].dibaca);

		StubServer.setDown(true);
		// A send with the stub down gives null instead of "1".
		assertNull(imService.sendMessage(id + "1", "siti", "dr. Andi", "lagi", "2025-01-06 10:01:00"));
	}

	@Test
	public void aDoctorsReplyIsBroadcastInTheOpenConversationElseNotified() throws Exception {
		imService.authenticateUser("budi", "rahasia");
		TestSupport.reply("dr. Sari", "budi", "Sudah minum obat penurun panas?");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// No conversation is active, so the reply becomes a notification whose id is the hash of
		// sender plus text, and a tap on it opens Messaging with the reply.
		int nid = ("dr. Sari" + "Sudah minum obat penurun panas?").hashCode();
		TestSupport.await(() -> shadowOf(nm).getNotification(nid) != null);
		Notification n = shadowOf(nm).getNotification(nid);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("com.dorrodor.chat.Messaging", open.getComponent().getClassName());
		assertEquals("dr. Sari", open.getStringExtra("username"));
		assertEquals("Sudah minum obat penurun panas?", open.getStringExtra("text"));
		assertEquals("2", open.getStringExtra("readstatus"));
		assertTrue(open.getStringExtra("sendt").length() > 0);

		// With this doctor's conversation active, the reply is broadcast and no notification is
		// posted.
		FriendController.setActiveFriend("dr. Andi");
		TestSupport.reply("dr. Andi", "budi", "Halo Budi, ada keluhan apa?");
		TestSupport.await(() -> received.stream().anyMatch(i -> "Halo Budi, ada keluhan apa?".equals(i.getStringExtra("text"))));
		assertNull(shadowOf(nm).getNotification(("dr. Andi" + "Halo Budi, ada keluhan apa?").hashCode()));
	}

	@Test
	public void theDoctorsReplyMarksThePatientsOwnRead() throws Exception {
		imService.authenticateUser("budi", "rahasia");
		FriendController.setActiveFriend("dr. Andi");
		String id = String.valueOf(System.currentTimeMillis());
		imService.sendMessage(id, "budi", "dr. Andi", "Dok, kepala saya pusing", "2025-01-06 11:00:00");
		awaitMessage(id, "2");
		TestSupport.reply("dr. Andi", "budi", "Sejak kapan pusingnya?");
		// The doctor's reply changes the patient's earlier message from status "2" to "1", and the
		// reply itself arrives with "2".
		awaitMessage(id, "1");
		TestSupport.await(() -> received.stream().anyMatch(i -> "Sejak kapan pusingnya?".equals(i.getStringExtra("text"))));
		Intent answer = received.stream().filter(i -> "Sejak kapan pusingnya?".equals(i.getStringExtra("text"))).findFirst().get();
		assertEquals("2", answer.getStringExtra("readstatus"));
	}

	@Test
	public void logoutStopsPolling() throws Exception {
		imService.authenticateUser("budi", "rahasia");
		TestSupport.await(() -> received.size() >= 2); // the login's list and a poll's
		imService.exit();
		assertFalse(imService.isUserAuthenticated());
		received.clear();
		long end = System.currentTimeMillis() + 4000; // more than a poll period
		TestSupport.await(() -> System.currentTimeMillis() > end);
		// After exit, no broadcast arrives during a full poll period.
		assertTrue(received.isEmpty());
	}

	@Test
	public void localStoreGivesTheConversationInMessagingsColumnOrder() {
		LocalStorageHandler store = new LocalStorageHandler(app);
		// The last argument is the read status, here null, and update_status_message later sets it
		// to "1" by id.
		store.insert("11", "budi", "dr. Andi", "Halo dok", "Sen, 06 Januari 2025 10:00", "", "2025-01-06 10:00:00", null);
		store.insert("12", "dr. Andi", "budi", "Halo juga", "Sen, 06 Januari 2025 10:05", "", "2025-01-06 10:05:00", "2");
		store.insert("13", "dr. Sari", "budi", "Lain", "Sen, 06 Januari 2025 10:06", "", "2025-01-06 10:06:00", "2");
		store.update_status_message("11", "1");
		// The conversation holds both directions between the two parties, oldest first, and leaves
		// out the third party's message; column 0 is the id, 2 the sender, 3 the text, 4 the shown
		// time and 7 the status.
		try (Cursor c = store.get("dr. Andi", "budi")) {
			assertEquals(2, c.getCount());
			c.moveToFirst();
			assertEquals("11|budi|Halo dok|Sen, 06 Januari 2025 10:00|1",
					c.getString(0) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(7));
			c.moveToNext();
			assertEquals("dr. Andi", c.getString(2));
		}
		// Gives 1 for id 11, which the patient sent, and 0 for id 12, which the patient received.
		assertEquals(1, count(store.getMessageSame("11", "budi")));
		assertEquals(0, count(store.getMessageSame("12", "budi")));
		store.delete_all_message();
		assertEquals(0, count(store.getMessage("12")));
		store.close();
	}

	private static int count(Cursor c) {
		// Closes the cursor once it is counted.
		try (c) {
			return c.getCount();
		}
	}

	private Intent awaitMessage(String id, String readstatus) {
		TestSupport.await(() -> received.stream().anyMatch(i -> id.equals(i.getStringExtra("idmessage"))
				&& readstatus.equals(i.getStringExtra("readstatus"))));
		// The wait needs both the id and the status, but the filter here is on the id only, so it
		// returns the first broadcast with that id, which may carry an earlier status.
		return received.stream().filter(i -> id.equals(i.getStringExtra("idmessage"))).findFirst().get();
	}
}
