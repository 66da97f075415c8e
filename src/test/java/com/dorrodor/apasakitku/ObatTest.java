/*
 * Robolectric tests that drive the drug index (ObatActivity's three tabs, GenericActivity and
 * DetailGeneric) against the StubServer set up by TestSupport.server() before each test. The
 * helpers unwrap the list's HeaderViewListAdapter, build and tap rows by adapter position with the
 * header as 0, and advance the paused main looper's clock past the one-second search delay. They
 * also build the next started activity from its own intent after checking its class and string
 * extras. Asynchronous loads are awaited by polling conditions. AsyncTask.SERIAL_EXECUTOR is used
 * both to block later tasks (hold) and to wait until earlier ones are done (drain), since it runs
 * queued tasks one at a time in order.
 */
package com.dorrodor.apasakitku;

import static com.dorrodor.apasakitku.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.dorrodor.adapter.BrandAdapter;
import com.dorrodor.adapter.GenericAdapter;
import com.dorrodor.adapter.KategoriAdapter;

import stubserver.StubServer;

/** The drug index: ObatActivity's three tabs, GenericActivity and DetailGeneric against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ObatTest {

	@Before
	public void setUp() throws Exception {
		// Tests that call StubServer.setDown(true) call TestSupport.server() again and then expect
		// loads to succeed, so each test relies on this call to leave the server answering.
		TestSupport.server();
	}

	private static void idleFor(long ms) {
		// Runs every main-looper message due within ms of simulated time, so delayed searches and
		// refreshes fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static ListAdapter data(ListView l) {
		// Adding a header or footer wraps the app's adapter, so unwrapping lets tests check the
		// app's own adapter type and a count without those extra rows; a first brand page gives 20
		// here.
		ListAdapter a = l.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The first text of the row at this list position (the XListView's header is position 0). */
	private static String row(ListView l, int pos) {
		// getView with a null convertView inflates a fresh row, so this needs no layout pass; pos
		// counts the header, so 1 is the first data row.
		return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(R.id.textView1)).getText().toString();
	}

	private static void tap(ListView l, int pos) {
		// performItemClick reaches the list's OnItemClickListener directly, with the same
		// header-based position as row().
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, 0);
	}

	private static ObatActivity open() {
		ObatActivity a = Robolectric.buildActivity(ObatActivity.class).setup().get();
		// Setup runs create, start and resume; the first tab counts as loaded only once the list
		// is visible and holds a BrandAdapter.
		await(() -> data(a.l_content) instanceof BrandAdapter && a.l_content.getVisibility() == View.VISIBLE);
		return a;
	}

	/** Taps a tab and lets its cleared search box settle (the search runs 1 s after the last edit). */
	private static void tab(ObatActivity a, View t, Class<?> adapter) {
		t.performClick();
		idleFor(1000);
		// Each tab fills the list with its own adapter class, so the type shows which tab's reply
		// has arrived.
		await(() -> adapter.isInstance(data(a.l_content)));
	}

	/**
	 * extras are key/value pairs at even/odd indexes, e.g. "id","13","bid","18" checks id=13 and
	 * bid=18; an odd count makes extras[i + 1] throw. The new activity is built from the same
	 * intent so it reads those extras.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type, String... extras) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void awaitDetail(DetailGeneric d, String gname) {
		// textView7 receives the drug name only when the detail's reply is shown, so this marks
		// the load as delivered.
		await(() -> gname.equals(((TextView) d.findViewById(R.id.textView7)).getText().toString()));
	}

	@Test
	public void opensOnBrandsAndEachTabLoadsItsList() {
		ObatActivity a = open();
		assertEquals(20, data(a.l_content).getCount());
		assertEquals("Ambrosol Sirup", row(a.l_content, 1));
		tab(a, a.t_2, KategoriAdapter.class);
		assertEquals("Analgesik & Antipiretik", row(a.l_content, 1));
		// relativeLayout2 is hidden on the category tab and shown again on the generic tab, so it
		// is checked after each switch.
		assertEquals(View.GONE, a.findViewById(R.id.relativeLayout2).getVisibility());
		tab(a, a.t_3, GenericAdapter.class);
		assertEquals("Alopurinol", row(a.l_content, 1));
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout2).getVisibility());
		tab(a, a.t_1, BrandAdapter.class);
		assertEquals("Ambrosol Sirup", row(a.l_content, 1));
	}

	@Test
	public void searchRunsASecondAfterTypingAndShowsNotFound() {
		ObatActivity a = open();
		a.e_1.setText("PARA");
		// At 900 ms the debounced search has not fired and the list still holds the first 20
		// brands; the next 100 ms reaches the 1 s mark.
		idleFor(900);
		assertEquals(20, data(a.l_content).getCount());
		idleFor(100);
		await(() -> data(a.l_content).getCount() == 2);
		assertEquals("Paramol 500", row(a.l_content, 1));
		assertEquals("Paramol Anak", row(a.l_content, 2));

		a.e_1.setText("zzz");
		// A query with no match shows the rl1 panel and hides the list.
		idleFor(1000);
		await(() -> a.rl1.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.l_content.getVisibility());

		tab(a, a.t_3, GenericAdapter.class);
		a.e_1.setText("amlo");
		idleFor(1000);
		await(() -> data(a.l_content).getCount() == 1);
		assertEquals("Amlodipin", row(a.l_content, 1));
		a.e_1.setText("tidak ada");
		idleFor(1000);
		await(() -> a.rl1.getVisibility() == View.VISIBLE);
	}

	/** Pulls the list's header down and lets go. */
	private static void pull(ListView l) {
		long t = SystemClock.uptimeMillis();
		// Down at y=5 lands on the header at the top; the moves to 200 and 400 drag it down, and
		// the up at 400 releases it, all sharing downTime t.
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	private static void loadMoreThenRefresh(ObatActivity a, String firstOfPage2) {
		ListAdapter footer = a.l_content.getAdapter();
		// The footer exists only in the wrapping adapter, so its last position is read from
		// getAdapter(), not data().
		footer.getView(footer.getCount() - 1, null, a.l_content).performClick();
		// Two seconds of looper time lets the load-more result reach the list; row 1 then shows
		// page 2's first item.
		idleFor(2000);
		await(() -> firstOfPage2.equals(row(a.l_content, 1)));
		// The adapter instance is kept so the refresh can be recognised by a new adapter replacing
		// it.
		BaseAdapter before = (BaseAdapter) data(a.l_content);
		pull(a.l_content);
		idleFor(2000);
		// The refresh asks for the same page again and replaces the list with it.
		await(() -> data(a.l_content) != before);
		assertEquals(firstOfPage2, row(a.l_content, 1));
	}

	@Test
	public void loadMoreAndPullToRefreshOnEachTab() {
		ObatActivity a = open();
		loadMoreThenRefresh(a, "Moxisan 500");
		// The list holds only the 12 rows of the second page, not 20 + 12, so a loaded page
		// replaces the list instead of being appended to it.
		assertEquals(12, data(a.l_content).getCount());
		tab(a, a.t_2, KategoriAdapter.class);
		loadMoreThenRefresh(a, "Anestesi");
		tab(a, a.t_3, GenericAdapter.class);
		loadMoreThenRefresh(a, "Parasetamol");
	}

	@Test
	public void brandOpensItsDrugWithTheBrandsInfo() {
		ObatActivity a = open();
		assertEquals("Amlovas 5", row(a.l_content, 2));
		tap(a.l_content, 2);
		// A brand row passes the drug's id, the brand's id as bid and from "obat"; the detail then
		// shows the brand's txtcinfo line.
		DetailGeneric d = next(a, DetailGeneric.class, "id", "13", "bid", "18", "from", "obat");
		awaitDetail(d, "Amlodipin");
		assertEquals("Tablet 5 mg x 30", ((TextView) d.findViewById(R.id.txtcinfo)).getText().toString());
		assertEquals("Obat Keras", ((TextView) d.findViewById(R.id.textView5)).getText().toString());
		// The page HTML is read from the WebView shadow's last loadDataWithBaseURL call; it must
		// hold both the indication text and the margin style.
		String html = shadowOf((WebView) d.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Tekanan darah tinggi") && html.contains("margin-top:50px"));
		// Its only way back, wired in the layout by android:onClick.
		d.findViewById(R.id.imageView1).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void categoryDialogListsSubCategoriesThenGenericsThenDetail() {
		ObatActivity a = open();
		tab(a, a.t_2, KategoriAdapter.class);
		tap(a.l_content, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("SUB KATEGORI Analgesik & Antipiretik", ((TextView) dialog.findViewById(R.id.link_profil)).getText());
		ListView subs = (ListView) dialog.findViewById(R.id.list_tampung);
		await(() -> subs.getAdapter() != null && subs.getAdapter().getCount() == 2);
		assertEquals("Antiinflamasi Non-Steroid", row(subs, 1));
		assertEquals("2", ((TextView) subs.getAdapter().getView(1, null, subs).findViewById(R.id.textView2)).getText());
		tap(subs, 1);

		// A sub-category row starts GenericActivity with its id as molid and its name as title.
		GenericActivity g = next(a, GenericActivity.class, "molid", "102", "title", "Antiinflamasi Non-Steroid");
		await(() -> g.l_content.getAdapter() != null);
		assertEquals("Antiinflamasi Non-Steroid", ((TextView) g.findViewById(R.id.textView1)).getText());
		assertEquals(2, g.l_content.getAdapter().getCount());
		assertEquals("Asam Mefenamat", row(g.l_content, 1));
		tap(g.l_content, 1);

		DetailGeneric d = next(g, DetailGeneric.class, "id", "3", "from", "subcat");
		awaitDetail(d, "Asam Mefenamat");
		// Opened from a generic row with from "subcat" and no bid, the detail hides txtcinfo.
		assertEquals(View.GONE, d.findViewById(R.id.txtcinfo).getVisibility());
		assertTrue(shadowOf((WebView) d.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("Nyeri haid"));
	}

	@Test
	public void obatRowOpensItsDetailAndTheTabKeepsItsListOnReturn() {
		// The controller is kept so ObatActivity can be paused while the detail is open and
		// resumed afterwards.
		ActivityController<ObatActivity> c = Robolectric.buildActivity(ObatActivity.class).setup();
		ObatActivity a = c.get();
		tab(a, a.t_3, GenericAdapter.class);
		tap(a.l_content, 1);
		c.pause();
		DetailGeneric d = next(a, DetailGeneric.class, "id", "26", "from", "subcat");
		awaitDetail(d, "Alopurinol");
		assertTrue(shadowOf((WebView) d.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("Asam urat tinggi"));
		c.resume();
		drain();
		// drain waits for the tasks' work; idling the looper then runs any results they posted
		// before the list is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(data(a.l_content) instanceof GenericAdapter);
		assertEquals("Alopurinol", row(a.l_content, 1));
	}

	@Test
	public void serverDownShowsTheErrorPanelAndATapRetries() throws Exception {
		// The server is down before the activity is built, so both of its start loads fail.
		StubServer.setDown(true);
		ObatActivity a = Robolectric.buildActivity(ObatActivity.class).setup().get();
		await(() -> a.rl2.getVisibility() == View.VISIBLE);
		assertEquals("Server tidak merespon.\nSilahkan cek koneksi internet anda.", a.status.getText().toString());
		assertEquals(View.GONE, a.l_content.getVisibility());
		// Both loads of the start (onCreate and onResume) have answered.
		drain();
		TestSupport.server();
		// Tapping the error panel retries the load, which now succeeds and hides the panel.
		a.rl2.performClick();
		await(() -> a.l_content.getVisibility() == View.VISIBLE && data(a.l_content) instanceof BrandAdapter);
		assertEquals(View.GONE, a.rl2.getVisibility());

		StubServer.setDown(true);
		DetailGeneric d = Robolectric.buildActivity(DetailGeneric.class,
				new Intent().putExtra("id", "1").putExtra("from", "subcat")).setup().get();
		await(() -> d.koneksiLayout.getVisibility() == View.VISIBLE);
		assertEquals("Server tidak merespon.\nSilahkan cek koneksi internet anda.", d.statusx.getText().toString());

		GenericActivity g = Robolectric.buildActivity(GenericActivity.class,
				new Intent().putExtra("molid", "102").putExtra("title", "x")).setup().get();
		await(() -> g.rlKoneksi.getVisibility() == View.VISIBLE);
		assertEquals("Server tidak merespon.\nSilahkan cek koneksi internet anda.", g.status.getText().toString());
	}

	/** Holds the AsyncTasks queued after this call until the latch is counted down. */
	private static CountDownLatch hold() {
		CountDownLatch held = new CountDownLatch(1);
		// The serial executor runs one task at a time in order, so every AsyncTask queued after
		// this blocking runnable waits until held is counted down; an interrupt also ends the
		// wait.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				held.await();
			} catch (InterruptedException e) {
			}
		});
		return held;
	}

	@Test
	public void leavingWhileALoadASearchOrARefreshIsPendingDoesNotCrash() throws Exception {
		StubServer.setDown(true);
		CountDownLatch loads = hold();
		// Both activities queue their loads behind the hold and are paused before any load can
		// run.
		ActivityController<ObatActivity> c = Robolectric.buildActivity(ObatActivity.class).setup().pause();
		ObatActivity a = c.get();
		DetailGeneric d = Robolectric.buildActivity(DetailGeneric.class,
				new Intent().putExtra("id", "1").putExtra("from", "subcat")).setup().pause().get();
		loads.countDown();
		// Released after the pause, both failed loads still show their error panels.
		await(() -> a.rl2.getVisibility() == View.VISIBLE && d.koneksiLayout.getVisibility() == View.VISIBLE);

		TestSupport.server();
		c.resume();
		await(() -> a.l_content.getVisibility() == View.VISIBLE);
		CountDownLatch more = hold();
		// The tab click clears the search box, scheduling a search, and the pull schedules a
		// refresh, both behind a second hold.
		a.t_3.performClick();
		pull(a.l_content);
		c.pause();
		// The search of the cleared box comes due (1 s), then the refresh (2 s) after a short return.
		idleFor(1000);
		c.resume().pause();
		idleFor(1000);
		// Releasing the held tasks only after the pauses lets their results arrive while the
		// activity is paused.
		more.countDown();
		await(() -> data(a.l_content) instanceof GenericAdapter);
	}

	/** Waits until every AsyncTask queued so far has run and delivered its result. */
	private static void drain() {
		java.util.concurrent.FutureTask<Void> done = new java.util.concurrent.FutureTask<Void>(() -> null);
		// The FutureTask runs only after every task queued before it, so its isDone marks them all
		// finished.
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(done);
		await(done::isDone);
	}
}
