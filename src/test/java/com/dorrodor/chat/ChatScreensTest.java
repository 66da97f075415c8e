/*
 * Drives the patient's chat screens through Robolectric against the stub server and a real chat
 * service that bindService hands back. Each test starts the stub and builds the service in up(),
 * and down() destroys it so its polling does not run into the next test. The helpers build
 * MainActivity, switch to its second tab, type into fields and wait on the main looper for a
 * started activity or a toast, and login() chains them to sign a new patient up and reach its
 * doctor list. Robolectric only records an activity that a click starts, so each test builds that
 * activity itself from the recorded Intent.
 */
package com.dorrodor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrodor.apasakitku.KonsulActivity;
import com.dorrodor.apasakitku.MainActivity;
import com.dorrodor.apasakitku.R;
import com.dorrodor.apasakitku.RealTabs;
import com.dorrodor.apasakitku.TestSupport;
import com.dorrodor.chat.services.ApaSakitKuChat;
import com.dorrodor.chat.tools.LocalStorageHandler;
import com.dorrodor.chat.types.FriendInfo;

/** The KONSUL tab, sign up, the doctor list, a conversation, profile and logout, with the real chat service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class, RealTabs.Group.class, RealTabs.Children.class })
public class ChatScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();
	// Controls the one service instance that every screen binds to; chat is the same object, used
	// to call the service directly.
	private ServiceController<ApaSakitKuChat> service;
	private ApaSakitKuChat chat;
	// Set by login(): the new patient's name and phone number, and the phone number is also its
	// password.
	private String user, telp;

	@Before
	public void up() throws Exception {
		// Runs before the service is built, because server() stores the address that the app reads
		// to reach the stub.
		TestSupport.server();
		service = TestSupport.chatService();
		chat = service.get();
	}

	@After
	public void down() {
		service.destroy(); // stops polling
	}

	MainActivity main() {
		// setup() takes the activity through create, start and resume, so its tabs exist before a
		// test clicks one.
		return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("jk", "p")).setup().get();
	}

	static KonsulActivity konsulTab(MainActivity m) {
		// Index 1 is the second tab, and the cast holds only while that tab's content is a
		// KonsulActivity.
		m.getTabWidget().getChildTabViewAt(1).performClick();
		return (KonsulActivity) m.getCurrentActivity();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	Intent awaitStarted(Class<?> c) {
		// peek leaves the Intent queued during the wait, then getNextStartedActivity removes it,
		// so the next wait only sees activities started later.
		TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	void awaitToast(int res) {
		// The toast is reset after the match, so a later wait for the same string cannot pass on
		// this old toast.
		TestSupport.await(() -> app.getString(res).equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** A new patient of the stub (its password is its phone number) logged in on the KONSUL tab: its doctor list. */
	FriendList login() {
		// A phone number from the nanosecond clock gives a name the stub is unlikely to know yet,
		// so sign-up answers "1"; for example, nanoTime 12345678901234 gives 12345678901234 %
		// 1000000000 = 678901234 and telp "08678901234".
		telp = "08" + System.nanoTime() % 1000000000L;
		user = "pasien" + telp;
		// Signs up through the service and not through the SignUp screen, which has its own test.
		assertEquals("1", chat.signUpUser(user, user + "@mail.example", telp));
		MainActivity m = main();
		// The login button needs the service that MainActivity binds; a click before that gets the
		// not-connected toast seen in the first test.
		TestSupport.await(() -> m.imService != null);
		KonsulActivity k = konsulTab(m);
		type(k, R.id.userName, user);
		type(k, R.id.password, telp);
		k.findViewById(R.id.login).performClick();
		// The Intent that the successful login started is built into a real FriendList, so the
		// test can read its adapter.
		return Robolectric.buildActivity(FriendList.class, awaitStarted(FriendList.class)).setup().get();
	}

	/** What an image view shows; Picasso hands its images over in batches 200 ms apart (a device's clock just runs). */
	static Drawable image(View v, int id) {
		// Moving the shadow clock on by more than the batch gap lets Picasso deliver any queued
		// image before the view is read.
		ShadowSystemClock.advanceBy(Duration.ofMillis(250));
		return ((ImageView) v.findViewById(id)).getDrawable();
	}

	/** The resource an image view shows (set directly or loaded by Picasso), 0 while none. */
	static int shown(View v, int id) {
		Drawable d = image(v, id);
		// Picasso sets a BitmapDrawable whose bitmap's shadow knows the source resource; a
		// drawable set directly carries the resource id on its own shadow.
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null)
			return shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromResId();
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void konsulLogsInWithGoodCredentialsRefusesTheRestAndLogsInByItselfNextTime() {
		MainActivity m = main();
		KonsulActivity k = konsulTab(m);
		TestSupport.await(() -> m.imService != null);
		// Both fields are still empty, so the first click gets the fill-both toast.
		k.findViewById(R.id.login).performClick();
		awaitToast(R.string.fill_both_username_and_password);

		// Index 0 is MainActivity's connection, the only one bound so far; calling it directly
		// reports a stop without destroying the service.
		ServiceConnection mainsLink = shadowOf(app).getBoundServiceConnections().get(0);
		ComponentName chatName = new ComponentName(app, ApaSakitKuChat.class);
		mainsLink.onServiceDisconnected(chatName); // the service stops, as a device reports it
		awaitToast(R.string.local_service_stopped);
		k.findViewById(R.id.login).performClick();
		awaitToast(R.string.not_connected_to_service);
		// Reconnects with the same instance's binder, so later logins reach the service that the
		// test holds.
		mainsLink.onServiceConnected(chatName, chat.onBind(null));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the login gets its own toast; the saved NetworkInfo is put back
		// so the later steps reach the stub.
		shadowOf(cm).setActiveNetworkInfo(null);
		k.findViewById(R.id.login).performClick();
		awaitToast(R.string.not_connected_to_network);
		shadowOf(cm).setActiveNetworkInfo(network);

		type(k, R.id.userName, "budi");
		type(k, R.id.password, "salah");
		k.findViewById(R.id.login).performClick();
		// The progress layout shows as soon as the button is clicked and is hidden again when the
		// refusal comes back.
		assertEquals(View.VISIBLE, k.findViewById(R.id.rl_progress).getVisibility());
		awaitToast(R.string.make_sure_username_and_password_correct);
		assertEquals(View.GONE, k.findViewById(R.id.rl_progress).getVisibility());

		// The stub accepts this pair: FriendList starts, the login screen finishes and the
		// password is stored in the konsultasi_online preferences.
		type(k, R.id.password, "rahasia");
		k.findViewById(R.id.login).performClick();
		awaitStarted(FriendList.class);
		assertTrue(k.isFinishing());
		assertEquals("rahasia", app.getSharedPreferences("konsultasi_online", Context.MODE_PRIVATE).getString("password", ""));
		assertEquals("budi", chat.getUsername());

		chat.exit(); // next time: the stored login is used at once, once the service is there
		// A fresh KonsulActivity with a stored login but no service only shows the toast.
		mainsLink.onServiceDisconnected(chatName);
		Robolectric.buildActivity(KonsulActivity.class).setup();
		awaitToast(R.string.not_connected_to_service);
		mainsLink.onServiceConnected(chatName, chat.onBind(null));
		// Once the service is reconnected, a new KonsulActivity logs in with the stored pair
		// without any click.
		Robolectric.buildActivity(KonsulActivity.class).setup();
		awaitStarted(FriendList.class);
		assertTrue(chat.isUserAuthenticated());
	}

	@Test
	public void registerFromTheLoginScreenCreatesThePatientOnceAndRefusesEmptyFields() throws Exception {
		konsulTab(main()).findViewById(R.id.register).performClick();
		SignUp s = Robolectric.buildActivity(SignUp.class, awaitStarted(SignUp.class)).setup().get();
		ShadowLooper.idleMainLooper(); // bound
		TextView hasil = s.findViewById(R.id.t_hasil);
		type(s, R.id.tx_nama, "Dewi");
		type(s, R.id.tx_email, "dewi@mail.example");
		// With the phone number empty, the field gets an error and the result text stays empty.
		s.findViewById(R.id.bt_daftar).performClick();
		assertNotNull(((EditText) s.findViewById(R.id.tx_telp)).getError());
		assertEquals("", hasil.getText().toString());

		type(s, R.id.tx_telp, "081355556666");
		s.findViewById(R.id.bt_daftar).performClick();
		TestSupport.await(() -> hasil.getText().toString().equals(app.getString(R.string.sign_up_created)));
		// The new account logs in with its name and with its phone number as the password, so the
		// answer is not "0".
		assertNotEquals("0", chat.authenticateUser("Dewi", "081355556666"));
		// A second click with the same data gets the taken message instead of a second account.
		s.findViewById(R.id.bt_daftar).performClick();
		TestSupport.await(() -> hasil.getText().toString().equals(app.getString(R.string.sign_up_taken)));
	}

	@Test
	public void doctorListShowsStatusBusyPhotoLastMessageTickAndBannerAndOpensTheConversation() throws Exception {
		FriendList f = login();
		assertEquals(user, f.getActionBar().getTitle());
		// The message is sent through the service, and the list only shows it after its next poll,
		// which is why the wait checks row 0's last message.
		chat.sendMessage("1" + System.currentTimeMillis(), user, "dr. Andi", "Dok, saya pusing", "2025-01-06 10:00:00");
		TestSupport.await(() -> "Dok, saya pusing".equals(((FriendInfo) f.getListAdapter().getItem(0)).pesan)); // the next poll's list
		// Passing no convertView makes the adapter inflate a fresh row.
		View andi = f.getListAdapter().getView(0, null, f.getListView());

		assertEquals("dr. Andi", text(andi, R.id.text));
		assertEquals("Dokter Umum", text(andi, R.id.t_tipedokter));
		assertEquals("ONLINE", text(andi, R.id.t_stsonoff));
		assertEquals(View.VISIBLE, andi.findViewById(R.id.t_stsonbusy).getVisibility());
		assertEquals("BUSY", text(andi, R.id.t_stsonbusy));
		assertEquals("Dok, saya pusing", text(andi, R.id.t_message));
		// The patient's delivered message shows the deliver tick.
		assertEquals(R.drawable.im_deliver, shown(andi, R.id.im_status_read));
		TestSupport.await(() -> image(andi, R.id.icon) != null); // the photo

		// Passing the first row as convertView checks that a recycled row drops the photo, busy
		// label and tick of the doctor shown before.
		View sari = f.getListAdapter().getView(1, andi, f.getListView()); // Andi's row recycled
		assertNull(image(sari, R.id.icon)); // Sari has no photo
		assertEquals("OFFLINE", text(sari, R.id.t_stsonoff));
		assertEquals(View.GONE, sari.findViewById(R.id.t_stsonbusy).getVisibility());
		assertEquals("Sedang tidak praktek", text(sari, R.id.t_message)); // no message yet: the doctor's status
		assertEquals(View.GONE, sari.findViewById(R.id.im_status_read).getVisibility());
		assertEquals(View.VISIBLE, f.findViewById(R.id.rl_info).getVisibility());
		// The banner is part of the activity's layout and not of a row, so its text is looked up
		// from the decor view.
		assertEquals("Konsultasi gratis setiap hari pukul 08.00 - 20.00 WIB", text(f.getWindow().getDecorView(), R.id.t_info_konsul));

		// Clicking a row starts Messaging with the doctor's name as the username extra.
		f.getListView().performItemClick(andi, 0, 0);
		assertEquals("dr. Andi", awaitStarted(Messaging.class).getStringExtra("username"));
	}

	@Test
	public void conversationSendsRefusesEmptyShowsRepliesHistoryAndTheNotifiedMessage() throws Exception {
		FriendList f = login();
		chat.sendMessage("1" + System.currentTimeMillis(), user, "dr. Andi", "Dok?", "2025-01-06 10:00:00"); // not in this phone's store
		f.getListView().performItemClick(f.getListAdapter().getView(0, null, f.getListView()), 0, 0);
		Intent toAndi = awaitStarted(Messaging.class);
		ActivityController<Messaging> mc = Robolectric.buildActivity(Messaging.class, toAndi).setup();
		Messaging ms = mc.get();
		ViewGroup c = ms.findViewById(R.id.container);
		ShadowLooper.idleMainLooper(); // bound

		// An empty message puts an error on the field and adds no bubble.
		ms.findViewById(R.id.sendMessageButton).performClick();
		assertNotNull(((EditText) ms.findViewById(R.id.message)).getError());
		assertEquals(0, c.getChildCount());
		long poll = System.currentTimeMillis() + 3500; // a poll brings the earlier message's status here first
		// The wait uses the wall clock and not the shadow clock, because the service polls on real
		// threads.
		TestSupport.await(() -> System.currentTimeMillis() > poll);

		type(ms, R.id.message, "Dok, saya batuk");
		ms.findViewById(R.id.sendMessageButton).performClick();
		// The bubble is added as soon as the message is sent, before the server answers.
		View mine = c.getChildAt(0);
		assertEquals("Dok, saya batuk", text(mine, R.id.t_pesan));
		TestSupport.await(() -> shown(mine, R.id.im_status_read) == R.drawable.im_deliver); // after the next poll

		// Only the stub can send a doctor's reply; it reaches this open screen through the
		// service's poll, as a second bubble.
		TestSupport.reply("dr. Andi", user, "Sudah berapa lama batuknya?");
		TestSupport.await(() -> c.getChildCount() == 2);
		assertEquals("Sudah berapa lama batuknya?", text(c.getChildAt(1), R.id.t_pesan));
		// The reply is not the patient's own message, so it shows no status tick.
		assertEquals(View.GONE, c.getChildAt(1).findViewById(R.id.im_status_read).getVisibility());
		TestSupport.await(() -> shown(mine, R.id.im_status_read) == R.drawable.im_read); // the doctor has read it

		type(ms, R.id.message, "Tiga hari");
		ms.findViewById(R.id.sendMessageButton).performClick();
		// Destroyed right after the send, so only the local store can supply the third message
		// when the screen is built again.
		mc.pause().stop().destroy(); // left before the next poll
		// A new Messaging for the same Intent rebuilds the conversation from the local store,
		// oldest message first.
		ViewGroup history = Robolectric.buildActivity(Messaging.class, toAndi).setup().get().findViewById(R.id.container);
		assertEquals(3, history.getChildCount());
		assertEquals("Dok, saya batuk|Sudah berapa lama batuknya?|Tiga hari", text(history.getChildAt(0), R.id.t_pesan) + "|"
				+ text(history.getChildAt(1), R.id.t_pesan) + "|" + text(history.getChildAt(2), R.id.t_pesan));

		// This doctor's conversation is not open, so the reply is shown as a notification and not
		// as a bubble.
		TestSupport.reply("dr. Sari", user, "Jangan lupa minum obat");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the hash of the sender's name followed by the text.
		int id = ("dr. Sari" + "Jangan lupa minum obat").hashCode();
		TestSupport.await(() -> shadowOf(nm).getNotification(id) != null);
		// The Intent saved in the notification's PendingIntent is the one a tap would launch.
		Intent tapped = shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntent();
		ViewGroup sari = Robolectric.buildActivity(Messaging.class, tapped).setup().get().findViewById(R.id.container);
		assertEquals("Jangan lupa minum obat", text(sari.getChildAt(sari.getChildCount() - 1), R.id.t_pesan));
		// Opening the conversation from the notification removes it.
		assertNull(shadowOf(nm).getNotification(id));
	}

	@Test
	public void profilShowsThePatientAndLogoutClearsLoginAndMessagesAndGoesHome() {
		FriendList f = login();
		ServiceConnection link = shadowOf(app).getBoundServiceConnections().get(1); // FriendList's, after MainActivity's
		ComponentName chatName = new ComponentName(app, ApaSakitKuChat.class);
		// With FriendList's link down, both menu items only show a toast and the list stays open.
		link.onServiceDisconnected(chatName);
		shadowOf(f).clickMenuItem(Menu.FIRST + 2); // Profil
		awaitToast(R.string.not_connected_to_service);
		shadowOf(f).clickMenuItem(Menu.FIRST + 1); // Logout
		awaitToast(R.string.not_connected_to_service);
		assertFalse(f.isFinishing());
		link.onServiceConnected(chatName, chat.onBind(null));

		shadowOf(f).clickMenuItem(Menu.FIRST + 2); // Profil
		ProfilPasien p = Robolectric.buildActivity(ProfilPasien.class, awaitStarted(ProfilPasien.class)).setup().get();
		assertEquals(user, text(p.getWindow().getDecorView(), R.id.t_nama_pasien));

		LocalStorageHandler store = new LocalStorageHandler(app);
		// A stored message between the doctor and the patient, so the test can see logout clear
		// the local store.
		store.insert("5", user, "dr. Andi", "Halo dok", "Sen, 06 Januari 2025 10:00", "", "2025-01-06 10:00:00", "2");
		shadowOf(f).clickMenuItem(Menu.FIRST + 1); // Logout
		// Logout starts MainActivity, finishes the list, ends the session and empties the stored
		// username.
		awaitStarted(MainActivity.class);
		assertTrue(f.isFinishing());
		assertFalse(chat.isUserAuthenticated());
		assertEquals("", app.getSharedPreferences("konsultasi_online", Context.MODE_PRIVATE).getString("username", ""));
		assertEquals(0, store.get("dr. Andi", user).getCount());
	}
}
