/*
 * Robolectric tests for the symptom checker: the body map, the symptom basket, ranked matching
 * diseases, disease pages, disease categories and search, all against StubServer. The RealTabs
 * shadows let MainActivity and the Frame activities host their real child activities, which the
 * tests reach through getCurrentActivity. Before each test, up() sets up the server, writes jk
 * "p", the welcome, welcome_det_body and tutor_1 status "1" and w.versionmanager ignored 2, and
 * calls TestSupport.chatService(). Helpers build the next started activity from its intent, wait
 * for a list to have an adapter and be visible, read texts, tap rows and send down/up touch pairs.
 * The basket is seeded by inserting rows into databasehelper2's tampung table.
 */
package com.dorrodor.apasakitku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.dorrodor.adapter.databasehelper2;
import com.dorrodor.chat.services.ApaSakitKuChat;
import com.dorrodor.library.ImageMap;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/** Body map, symptoms, the basket, matching diseases, disease pages, categories, search. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class, RealTabs.Group.class, RealTabs.Children.class })
public class SymptomCheckerTest {

	Application app;
	// Set by each home() call; tests switch tabs through its getTabWidget().
	MainActivity m;

	// Body map and search
	@Test
	public void searchTapReadsTheShownResultsAndAReplyAfterLeavingIsShown() {
		ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class,
				new Intent(app, SearchActivity.class).putExtra("caption", " ")).setup();
		SearchActivity s = c.get();
		searchView(s).setQuery("dem", false);
		ListView l = list(s, R.id.listView1);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the next search is read before its reply is shown
		searchView(s).setQuery("zzz", false);
		click(l, 1); // the shown row, while the newer reply waits
		// The caption is that of the second row shown for "dem", not of anything from the pending
		// "zzz" reply.
		assertEquals("Demam Berdarah Dengue", shadowOf(s).getNextStartedActivity().getStringExtra("caption"));
		c.pause().stop(); // the user has left when the reply is shown
		// The pending "zzz" reply still reaches the screen after pause and stop, showing the rl1
		// panel.
		TestSupport.await(() -> s.findViewById(R.id.rl1).getVisibility() == View.VISIBLE);
	}

	@Test
	public void quickSearchShowsTheServerErrorPanelAndRetries() {
		home();
		StubServer.setDown(true);
		PencarianGejalaPenyakit p = Robolectric.buildActivity(PencarianGejalaPenyakit.class,
				new Intent(app, PencarianGejalaPenyakit.class).putExtra("caption", " ")).setup().get();
		((EditText) p.findViewById(R.id.editText1)).getText().append("dem"); // typed into the field
		// The quick search runs one second after the text changes, so the looper clock is moved
		// past it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestSupport.await(() -> p.findViewById(R.id.rl_koneksi).getVisibility() == View.VISIBLE);
		assertEquals("Server tidak merespon.\nSilahkan cek koneksi internet anda.", text(p, R.id.txtStatus));
		StubServer.setDown(false);
		p.findViewById(R.id.rl_koneksi).performClick();
		// The retry with the server up fills the list with the two "dem" matches.
		assertEquals(2, list(p, R.id.listView1).getAdapter().getCount());
	}

	@Before
	public void up() throws Exception {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		// Later tests expect "p" first; the gender button changes it to "w".
		prefs("kelamin").edit().putString("jk", "p").commit();
		prefs("welcome").edit().putString("status", "1").commit();
		prefs("welcome_det_body").edit().putString("status", "1").commit();
		prefs("tutor_1").edit().putString("status", "1").commit();
		prefs("w.versionmanager").edit().putInt("ignored", 2).commit(); // the update is offered in versionCheck only
		TestSupport.chatService();
	}

	SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	HomeActivity home() {
		// MainActivity gets jk "p" as an extra; the tab host's current activity is the home
		// screen.
		m = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("jk", "p"))
				.setup().get();
		return (HomeActivity) m.getCurrentActivity();
	}

	/** The activity a started (checked), built from its intent; a tab host gives its shown tab. */
	static Activity next(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// The started activity is set up from the started intent, so it reads the same extras.
		Activity n = Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup().get();
		return n instanceof android.app.ActivityGroup ? ((android.app.ActivityGroup) n).getCurrentActivity() : n;
	}

	static ListView list(Activity a, int id) {
		ListView l = (ListView) a.findViewById(id);
		// Waits for both an adapter and visibility, so callers read counts only after the load has
		// reached the list.
		TestSupport.await(() -> l.getAdapter() != null && l.getVisibility() == View.VISIBLE);
		return l;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static View row(ListView l, int pos) {
		// A fresh row view is inflated for pos; on a list with a header, 0 is the header.
		return l.getAdapter().getView(pos, null, l);
	}

	static void click(ListView l, int pos) {
		l.performItemClick(row(l, pos), pos, 0);
	}

	static void touch(View v, float x1, float y1, float x2, float y2) {
		// One down and one up 50 ms apart: the same point makes a tap, different x values a swipe,
		// as on the body panel below.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	static DetailBody body(String caption) {
		// FrameActivity is built with the caption as its extra; its hosted child is the DetailBody
		// screen.
		FrameActivity f = Robolectric.buildActivity(FrameActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class).putExtra("caption", caption)).setup().get();
		return (DetailBody) f.getCurrentActivity();
	}

	static TextView dialogText() {
		// text_quest is the message view of the notice dialogs, such as "Sudah Ada" and "masih
		// kosong".
		return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_quest);
	}

	void basket(String... rows) {
		// Each row is "id,name,code", split into the three bound values of a tampung row; a name
		// with a comma would give four values.
		for (String r : rows) new databasehelper2(app).getWritableDatabase().execSQL("insert into tampung values(?,?,?)", r.split(","));
	}

	@Test
	public void homeMapSwitchesSexAndSideAndAnAreaOpensItsSymptoms() {
		HomeActivity h = home();
		assertEquals(View.VISIBLE, h.findViewById(R.id.imageMap1).getVisibility());
		assertEquals(View.GONE, h.findViewById(R.id.imageMap3).getVisibility());
		h.findViewById(R.id.btn_gender).performClick();
		assertEquals(View.VISIBLE, h.findViewById(R.id.imageMap3).getVisibility());
		// The gender button stores the switched sex in the kelamin preferences.
		assertEquals("w", prefs("kelamin").getString("jk", ""));
		h.findViewById(R.id.btn_putar).performClick();
		assertEquals("Depan", text(h, R.id.btn_putar));
		ImageMap back = (ImageMap) h.findViewById(R.id.imageMap4);
		assertEquals(View.VISIBLE, back.getVisibility());
		// Pending main-looper work runs first, so the image's matrix is read after it has been set
		// up.
		ShadowLooper.idleMainLooper();
		float[] p = { 60, 100 }; // Punggung on the figure's image (res/xml/map_wanita_belakang)
		// mapPoints turns the area's point in image coordinates into view coordinates, so the
		// touch lands on Punggung whatever the image's scaling.
		back.getImageMatrix().mapPoints(p);
		touch(back, p[0], p[1], p[0], p[1]);
		DetailBody d = (DetailBody) next(h, FrameActivity.class);
		assertEquals("Punggung", text(d, R.id.txtTitle));
		ListView l = list(d, R.id.listDetailBody);
		assertEquals(1, l.getAdapter().getCount());
		assertEquals("Nyeri punggung", text(row(l, 0), R.id.textView1));
	}

	@Test
	public void detailBodyFillsTheBasketSearchesAndChecksRankedDiseases() {
		DetailBody d = body("Umum");
		ListView l = list(d, R.id.listDetailBody);
		assertEquals(3, l.getAdapter().getCount());
		// The first tap adds the symptom (total 1, box shown); tapping the same row again shows
		// the duplicate notice instead.
		click(l, 0);
		assertEquals("1", text(d, R.id.tt_total));
		assertEquals(View.VISIBLE, d.findViewById(R.id.boxKumpul).getVisibility());
		click(l, 0);
		assertTrue(dialogText().getText().toString().contains("Sudah Ada"));

		EditText cari = (EditText) d.findViewById(R.id.txtCariGejala);
		cari.setText("lem");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The symptom search also runs one second after the edit; "lem" leaves only Lemas.
		TestSupport.await(() -> d.l_detail_body.getAdapter() != null && d.l_detail_body.getAdapter().getCount() == 1);
		click(d.l_detail_body, 0); // Lemas
		cari.setText("zzz");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestSupport.await(() -> d.findViewById(R.id.rl1).getVisibility() == View.VISIBLE);

		ListView kumpul = (ListView) d.findViewById(R.id.grid_kumpul);
		// The basket now holds Demam and Lemas.
		assertEquals(2, kumpul.getAdapter().getCount());
		click(kumpul, 0); // removes Demam
		assertEquals("1", text(d, R.id.tt_total));
		// Remove-all asks for confirmation, and bt_ok empties the basket to 0.
		d.findViewById(R.id.removeBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		assertEquals("0", text(d, R.id.tt_total));
		d.findViewById(R.id.checkBtn).performClick();
		// Checking an empty basket shows a notice instead of starting the disease list.
		assertTrue(dialogText().getText().toString().contains("masih kosong"));

		// Clearing the search brings back the three symptoms of Umum, all of which go into the
		// basket.
		cari.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestSupport.await(() -> d.l_detail_body.getAdapter().getCount() == 3);
		for (int i = 0; i < 3; i++) click(d.l_detail_body, i);
		assertEquals("3", text(d, R.id.tt_total));
		d.findViewById(R.id.checkBtn).performClick();
		DaftarPenyakit dp = (DaftarPenyakit) next(d, FrameActivity2.class);
		ListView hasil = list(dp, R.id.listView1);
		assertEquals(20 + 2, hasil.getAdapter().getCount()); // a page of 20 between the list's header and footer
		View first = row(hasil, 1);
		assertEquals("Influenza", text(first, R.id.textView1));
		assertEquals("3 dari 7 gejala sesuai", text(first, R.id.textView3));
		assertEquals("Konsultasikan kondisi Anda dengan Dokter", text(first, R.id.textView2));
		assertEquals(30, ((android.widget.ProgressBar) first.findViewById(R.id.progressBar1)).getProgress());

		// Position 21 is the footer after the header and rows 1 to 20; tapping it loads the next
		// page of 3 rows.
		View footer = hasil.getAdapter().getView(21, null, hasil);
		footer.performClick();
		TestSupport.await(() -> dp.l_detail_body.getAdapter().getCount() == 3 + 2);
		assertEquals("Gagal Jantung", text(row(dp.l_detail_body, 1), R.id.textView1));
	}

	@Test
	public void diseasePageShowsSectionsTriageMatchesSymptomsShareAndKonsul() {
		// Three symptoms, all with code 11, seed the basket before the ranked list is built.
		basket("19,Demam,11", "20,Lemas,11", "21,Menggigil,11");
		DaftarPenyakit dp = (DaftarPenyakit) Robolectric.buildActivity(FrameActivity2.class).setup().get().getCurrentActivity();
		click(list(dp, R.id.listView1), 1);
		DetailPenyakit p = (DetailPenyakit) next(dp, DetailPenyakit.class);
		ListView l = list(p, R.id.listView1);
		assertEquals(5, l.getAdapter().getCount()); // Deskripsi + the four sections
		assertEquals("Deskripsi", text(row(l, 0), R.id.Title));
		assertEquals("Bagaimana mengobatinya ?", text(row(l, 3), R.id.Title));
		assertEquals(View.VISIBLE, p.findViewById(R.id.rl_triage).getVisibility());
		assertEquals("Konsultasikan kondisi Anda dengan Dokter", text(p, R.id.textView2));
		assertEquals("3 gejala cocok dari 7 gejala", text(p, R.id.txtTag));

		p.findViewById(R.id.btnGejala).performClick();
		Dialog g = ShadowDialog.getLatestDialog();
		ListView gl = (ListView) g.findViewById(R.id.list_gejala_penyakit);
		TestSupport.await(() -> gl.getAdapter() != null && gl.getVisibility() == View.VISIBLE);
		// Counts rows whose icon was created from check_on; the three basket symptoms must be the
		// ones checked.
		int checked = 0;
		for (int i = 0; i < gl.getAdapter().getCount(); i++)
			if (shadowOf(((ImageView) row(gl, i).findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId() == R.drawable.check_on)
				checked++;
		assertEquals(3, checked);
		assertEquals("3 dari 7", ((TextView) g.findViewById(R.id.textView2)).getText().toString());

		p.findViewById(R.id.btnShare).performClick();
		// The share button starts a chooser; its EXTRA_INTENT holds the share intent with the
		// disease link.
		Intent share = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://www.health-site.example/disease/influenza", share.getStringExtra(Intent.EXTRA_TEXT));
		p.findViewById(R.id.btnWeb).performClick();
		// The web button opens a dialog whose consult button starts KonsulActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_konsultasi).performClick();
		assertEquals(KonsulActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void penyakitTabListsCategoriesTheirDiseasesAndADisease() {
		HomeActivity h = home();
				// Tab 3 is the PENYAKIT tab; RealTabs makes the click start its real activity in
				// the host.
				m.getTabWidget().getChildTabViewAt(3).performClick();
		PenyakitActivity pa = (PenyakitActivity) m.getCurrentActivity();
		ListView cats = list(pa, R.id.listcat);
		assertEquals(8, cats.getAdapter().getCount());
		// Row 3 (Kulit) reports 4 diseases, and its list below holds 4 rows.
		assertEquals("4 penyakit", text(row(cats, 3), R.id.textView2));
		click(cats, 3); // Kulit
		ListPenyakitActivity lp = (ListPenyakitActivity) next(pa, FrameActivity3.class);
		ListView l = list(lp, R.id.listcatdetail);
		assertEquals(4, l.getAdapter().getCount());
		assertEquals("Campak", text(row(l, 0), R.id.textView1));
		click(l, 0);
		DetailPenyakit p = (DetailPenyakit) next(lp, DetailPenyakit.class);
		list(p, R.id.listView1);
		assertEquals("Campak", text(p, R.id.txtTitle));
		// Reached from a category rather than a diagnosis, the disease page hides rl_progress.
		assertEquals(View.GONE, p.findViewById(R.id.rl_progress).getVisibility());
	}

	static SearchView searchView(SearchActivity s) {
		// Idling first lets the options menu be created, so the search item's action view exists.
		ShadowLooper.idleMainLooper();
		return (SearchView) shadowOf(s).getOptionsMenu().findItem(R.id.action_search).getActionView();
	}

	@Test
	public void searchFindsSymptomsAndDiseasesAddsAndOpensThem() {
		HomeActivity h = home();
		// A touch on the home screen's search box starts SearchActivity.
		touch(h.findViewById(R.id.txtCariGejala), 5, 5, 5, 5);
		SearchActivity s = (SearchActivity) next(h, SearchActivity.class);
		searchView(s).setQuery("dem", false);
		ListView l = list(s, R.id.listView1);
		assertEquals(2, l.getAdapter().getCount());
		click(l, 0); // Demam goes into the basket
		// Tapping a symptom result adds it to the basket, shows the basket dialog and sets the
		// textView3 count to 1.
		assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_tampung)).getAdapter().getCount());
		assertEquals("1", text(s, R.id.textView3));
		click(l, 1);
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals("Demam Berdarah Dengue", i.getStringExtra("caption"));
		// Submitting "zzz" shows the not-found panel.
		searchView(s).setQuery("zzz", true);
		TestSupport.await(() -> s.findViewById(R.id.rl1).getVisibility() == View.VISIBLE);

		// the PENYAKIT tab's box searches diseases only
		m.getTabWidget().getChildTabViewAt(3).performClick();
		PenyakitActivity pa = (PenyakitActivity) m.getCurrentActivity();
		touch(pa.findViewById(R.id.txtCari), 5, 5, 5, 5);
		SearchActivity sp = (SearchActivity) next(pa, SearchActivity.class);
		// The disease-only search hides the basket badge and lists only the one matching disease.
		assertEquals(View.GONE, sp.findViewById(R.id.txtTotalBadge).getVisibility());
		searchView(sp).setQuery("dem", false);
		ListView pl = list(sp, R.id.listView1);
		assertEquals(1, pl.getAdapter().getCount());
		assertEquals("Demam Berdarah Dengue", text(row(pl, 0), R.id.textView1));
	}

	@Test
	public void homeShortcutsBasketSwipeWelcomeAndVersionCheck() {
		// With these preferences cleared, home shows both the welcome tutorial and the version
		// check.
		prefs("w.versionmanager").edit().clear().commit();
		prefs("welcome").edit().clear().commit();
		basket("19,Demam,11", "22,Gatal,12");
		HomeActivity h = home();
		Dialog welcome = null;
		// Several dialogs are shown at once, so the welcome one is picked by its tutorial gallery.
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.tutorial) != null) welcome = d;
		Gallery g = (Gallery) welcome.findViewById(R.id.tutorial);
		assertEquals(4, g.getAdapter().getCount());
		assertEquals(4, ((LinearLayout) welcome.findViewById(R.id.image_count)).getChildCount());
		welcome.findViewById(R.id.button1).performClick();
		assertEquals("1", prefs("welcome").getString("status", ""));

		TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Abaikan", update.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Ingatkan Nanti", update.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		// Abaikan stores 2 under ignored, as up() does for the other tests.
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, prefs("w.versionmanager").getInt("ignored", 0));

		h.findViewById(R.id.btn_gejala_umum).performClick();
		assertEquals("Umum", shadowOf(h).getNextStartedActivity().getStringExtra("caption"));
		h.findViewById(R.id.btn_kulit).performClick();
		assertEquals("Kulit", shadowOf(h).getNextStartedActivity().getStringExtra("caption"));

		assertEquals("2", text(h, R.id.txtTotalBadge));
		// A left-to-right swipe beside the figure opens the basket dialog; tapping a row removes
		// it, so the badge goes from 2 to 1.
		touch(h.findViewById(R.id.rl_body), 5, 150, 300, 150); // left to right, beside the figure
		assertTrue(h.dialog.isShowing());
		ListView l = (ListView) h.dialog.findViewById(R.id.list_tampung);
		click(l, 0);
		assertEquals("1", text(h, R.id.txtTotalBadge));
		h.dialog.findViewById(R.id.button2).performClick();
		// Emptying the basket shows the dialog's empty view; checking it then starts no activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		assertEquals(View.VISIBLE, h.dialog.findViewById(R.id.empty).getVisibility());
		h.dialog.findViewById(R.id.button1).performClick();
		assertTrue(dialogText().getText().toString().contains("masih kosong"));
		assertNull(shadowOf(h).getNextStartedActivity());
	}

	@Test
	public void serverDownShowsEachScreensErrorPanelAndRetryLoads() {
		basket("19,Demam,11");
		StubServer.setDown(true);
		DetailBody d = body("Umum");
		DaftarPenyakit dp = (DaftarPenyakit) Robolectric.buildActivity(FrameActivity2.class).setup().get().getCurrentActivity();
		DetailPenyakit p = Robolectric.buildActivity(DetailPenyakit.class, new Intent(app, DetailPenyakit.class)
				.putExtra("id", "1").putExtra("caption", "Influenza").putExtra("jalur", "")).setup().get();
		home();
		m.getTabWidget().getChildTabViewAt(3).performClick();
		PenyakitActivity pa = (PenyakitActivity) m.getCurrentActivity();
		FrameActivity3 f3 = Robolectric.buildActivity(FrameActivity3.class, new Intent(app, FrameActivity3.class)
				.putExtra("id", "4").putExtra("caption", "Kulit")).setup().get();
		ListPenyakitActivity lp = (ListPenyakitActivity) f3.getCurrentActivity();
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class,
				new Intent(app, SearchActivity.class).putExtra("caption", " ")).setup().get();
		searchView(s).setQuery("dem", false);
		// Six screens are opened with the server down; each must show the retry panel with the
		// same status text.
		Activity[] screens = { d, dp, p, pa, lp, s };
		for (Activity a : screens) {
			TestSupport.await(() -> a.findViewById(R.id.rl_koneksi).getVisibility() == View.VISIBLE);
			assertEquals("Server tidak merespon.\nSilahkan cek koneksi internet anda.", text(a, R.id.txtStatus));
		}
		StubServer.setDown(false);
		// Only the first five screens retry by a tap; the search screen retries with its next
		// query.
		int[] lists = { R.id.listDetailBody, R.id.listView1, R.id.listView1, R.id.listcat, R.id.listcatdetail };
		for (int i = 0; i < lists.length; i++) {
			screens[i].findViewById(R.id.rl_koneksi).performClick();
			Adapter a = list(screens[i], lists[i]).getAdapter();
			assertTrue(a.getCount() > 0);
		}
		searchView(s).setQuery("demam", false); // the search screen retries with the next query
		TestSupport.await(() -> s.findViewById(R.id.listView1).getVisibility() == View.VISIBLE);
	}

	// Disease screens
	@Test
	public void diseaseScreensOutliveALoadEndingWhilePausedAndShowWholeSections() {
		basket("19,Demam,11");
		StubServer.setDown(true);
		ActivityController<DaftarPenyakit> dc = Robolectric.buildActivity(DaftarPenyakit.class).setup();
		ActivityController<DetailPenyakit> c = Robolectric.buildActivity(DetailPenyakit.class, new Intent(app, DetailPenyakit.class)
				.putExtra("id", "1").putExtra("caption", "Influenza").putExtra("jalur", "diagnosa")).setup();
		for (ActivityController<? extends Activity> a : Arrays.asList(dc, c)) {
			View retry = a.get().findViewById(R.id.rl_koneksi);
			TestSupport.await(() -> retry.getVisibility() == View.VISIBLE);
			// The error panel shows first; after a pause and resume, the retried load fails while
			// paused and must still show it.
			a.pause().resume(); // back from another screen
			retry.performClick();
			a.pause(); // the retried load fails while the screen is paused
			TestSupport.await(() -> retry.getVisibility() == View.VISIBLE);
			a.resume();
		}
		StubServer.setDown(false);
		DetailPenyakit p = c.get();
		p.findViewById(R.id.btnGejala).performClick(); // the symptom list, though the page's counts never came
		Dialog g = ShadowDialog.getLatestDialog();
		ListView gl = (ListView) g.findViewById(R.id.list_gejala_penyakit);
		TestSupport.await(() -> gl.getAdapter() != null && gl.getVisibility() == View.VISIBLE);
		// The match count view is hidden because the page's counts never arrived.
		assertEquals(View.GONE, g.findViewById(R.id.textView2).getVisibility());
		g.dismiss();
		p.findViewById(R.id.rl_koneksi).performClick();
		// After the retry, the first section's WebView holds the whole description text.
		WebView w = (WebView) row(list(p, R.id.listView1), 0).findViewById(R.id.webView1);
		assertTrue(shadowOf(w).getLastLoadDataWithBaseURL().data.contains("Influenza adalah penyakit"));
	}
}
