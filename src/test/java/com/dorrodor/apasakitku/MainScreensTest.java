/*
 * Robolectric tests for the splash screen, the four main tabs, the More menu, going back, the
 * tools hub and the oops dialog. main() walks the app's real entry path: the splash screen, a tap
 * on "Pria", then MainActivity built from the intent the splash started. Choices are checked
 * through the shared preferences files "kelamin" and "tutor_1", dialogs through ShadowDialog, and
 * started screens through the next intent recorded by the shadows. Loads that run in the
 * background are waited out with TestSupport.await, and StubServer.setDown switches the server off
 * to reach the error panels.
 */
package com.dorrodor.apasakitku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dorrodor.adapter.databasehelper2;
import com.dorrodor.chat.services.ApaSakitKuChat;
import com.dorrodor.library.DialogOops;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Splash, the main tabs, the More menu, back, the tools hub and the map tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class, RealTabs.Group.class, RealTabs.Children.class })
public class MainScreensTest {

	Application app;

	@Before
	public void up() throws Exception {
		// Set up before every test: the stub server and the chat service that MainActivity starts.
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		TestSupport.chatService();
	}

	SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** As the app gets there: the splash, then "Pria". */
	MainActivity main() {
		SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
		s.findViewById(R.id.btn_pria).performClick();
		// Building MainActivity from the intent the splash started keeps its extras, such as jk =
		// "p".
		return Robolectric.buildActivity(MainActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
	}

	static void tab(MainActivity m, int i) {
		m.getTabWidget().getChildTabViewAt(i).performClick();
		// Idling the main looper lets the tab switch finish before the current activity is
		// checked.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void splashHighlightsStoredSexAndStoresTheNewChoice() {
		// With "w" stored, the wanita button starts out with the pressed background.
		prefs("kelamin").edit().putString("jk", "w").commit();
		SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(R.drawable.bg_jk_press, shadowOf(s.findViewById(R.id.btn_wanita).getBackground()).getCreatedFromResId());
		assertNotEquals(R.drawable.bg_jk_press, shadowOf(s.findViewById(R.id.btn_pria).getBackground()).getCreatedFromResId());

		s.findViewById(R.id.btn_pria).performClick();
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The choice goes to MainActivity as the "jk" extra and is also stored, "p" for pria.
		assertEquals("p", next.getStringExtra("jk"));
		assertEquals("p", prefs("kelamin").getString("jk", ""));
		assertTrue(s.isFinishing());
	}

	@Test
	public void mainShowsFourTabsEachOpeningItsScreenAndBindsChat() throws Exception {
		MainActivity m = main();
		TabWidget tw = m.getTabWidget();
		assertEquals(4, tw.getTabCount());
		String[] labels = { "SAKIT APA?", "KONSUL", "MAP", "PENYAKIT" };
		for (int i = 0; i < 4; i++)
			assertEquals(labels[i], ((TextView) tw.getChildTabViewAt(i).findViewById(R.id.title)).getText().toString());
		assertTrue(m.getCurrentActivity() instanceof HomeActivity);
		tab(m, 1);
		assertTrue(m.getCurrentActivity() instanceof KonsulActivity);
		tab(m, 2);
		assertTrue(m.getCurrentActivity() instanceof LokasiActivity);
		tab(m, 3);
		assertTrue(m.getCurrentActivity() instanceof PenyakitActivity);
		tab(m, 0);
		assertTrue(m.getCurrentActivity() instanceof HomeActivity);

		// The chat service must have been started, and the await that follows passes once
		// MainActivity has bound it and holds imService.
		assertEquals(ApaSakitKuChat.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		TestSupport.await(() -> m.imService != null);
	}

	@Test
	public void moreMenuListsArticlesOpensItsPartsAndSwitchesSex() {
		MainActivity m = main();
		// The first open of the More menu shows the tutorial first; tapping its "lay" view closes
		// it and stores status "1" under "tutor_1".
		m.findViewById(R.id.button1).performClick();
		Dialog tutor = ShadowDialog.getLatestDialog();
		tutor.findViewById(R.id.lay).performClick();
		assertFalse(tutor.isShowing());
		assertEquals("1", prefs("tutor_1").getString("status", ""));

		Dialog menu = m.dialog2;
		// imageView1 is visible while the choice is pria; after the switch to wanita below,
		// imageView2 is.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.imageView1).getVisibility());
		ListView list = (ListView) menu.findViewById(R.id.list_gejala_penyakit);
		// The article list in the menu loads in the background, so the test waits until it has an
		// adapter and at least one row.
		TestSupport.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
		WebView picture = (WebView) list.getChildAt(0).findViewById(R.id.webView1);
		assertTrue(shadowOf(picture).getLastLoadDataWithBaseURL().data.contains("images/artikel-45.png"));
		list.getChildAt(0).findViewById(R.id.rl_artikel).performClick();
		assertEquals(DetailArtikel.class.getName(), started(m));
		menu.findViewById(R.id.link_profil).performClick();
		assertEquals(Artikel.class.getName(), started(m));
		menu.findViewById(R.id.rlTools1).performClick();
		assertEquals(ToolsActivity.class.getName(), started(m));
		menu.findViewById(R.id.rlObat).performClick();
		assertEquals(ObatActivity.class.getName(), started(m));

		menu.findViewById(R.id.btn_wanita).performClick();
		assertEquals("w", prefs("kelamin").getString("jk", ""));
		// Switching to wanita stores "w", sets HomeActivity's gender to 1 and closes the menu.
		assertEquals(1, HomeActivity.ha.gender);
		assertFalse(menu.isShowing());

		m.findViewById(R.id.button1).performClick(); // the tutorial does not come back
		// Because the tutorial status is now stored, the latest dialog is the menu itself.
		assertEquals(m.dialog2, ShadowDialog.getLatestDialog());
		assertEquals(View.VISIBLE, m.dialog2.findViewById(R.id.imageView2).getVisibility());
	}

	@Test
	public void moreMenuServerDownShowsErrorPanelAndRetryLoads() {
		MainActivity m = main();
		StubServer.setDown(true);
		m.findViewById(R.id.button1).performClick();
		View panel = m.dialog2.findViewById(R.id.rl_koneksi);
		TestSupport.await(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals("Server tidak merespon.\nSilahkan cek koneksi internet anda.",
				((TextView) m.dialog2.findViewById(R.id.txtStatus)).getText().toString());

		StubServer.setDown(false);
		// Tapping the error panel retries the load, which succeeds now that the server is up
		// again.
		panel.performClick();
		View list = m.dialog2.findViewById(R.id.list_gejala_penyakit);
		TestSupport.await(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void frame2MoreMenuServerDownShowsErrorPanelNotTheLastList() {
		FrameActivity2 f = Robolectric.buildActivity(FrameActivity2.class).setup().get();
		f.findViewById(R.id.button1).performClick();
		ListView first = (ListView) f.dialog2.findViewById(R.id.list_gejala_penyakit);
		// The first open loads a list; the second open, with the server down, must show the error
		// panel rather than keep that earlier list.
		TestSupport.await(() -> first.getAdapter() != null);
		StubServer.setDown(true);
		f.findViewById(R.id.button1).performClick();
		View panel = f.dialog2.findViewById(R.id.rl_koneksi);
		TestSupport.await(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals("Server tidak merespon.\nSilahkan cek koneksi internet anda.",
				((TextView) f.dialog2.findViewById(R.id.txtStatus)).getText().toString());
	}

	@Test
	public void oopsFragmentLaterButtonRemovesIt() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		DialogOops.showOopsDialog(a.getFragmentManager(), null);
		// Fragment transactions run later, so they are executed here before the fragment is looked
		// up, and again after "later" is tapped before checking that it is gone.
		a.getFragmentManager().executePendingTransactions();
		DialogOops oops = (DialogOops) a.getFragmentManager().findFragmentByTag(DialogOops.OOPS_DIALOG_TAG);
		oops.getView().findViewById(R.id.later).performClick();
		a.getFragmentManager().executePendingTransactions();
		assertNull(a.getFragmentManager().findFragmentByTag(DialogOops.OOPS_DIALOG_TAG));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		MainActivity m = main();
		m.onBackPressed();
		assertEquals("Back Sekali Lagi Untuk Keluar", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		// After two seconds the first back press no longer counts, so the next one only shows the
		// toast again and the third one leaves.
		ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
		m.onBackPressed();
		assertFalse(m.isFinishing());
		m.onBackPressed();
		assertTrue(m.isFinishing());
	}

	/** Taps grid tile pos, then the quick action with the given word. */
	static void action(GridView grid, int pos, String word) {
		// The tile's position is also passed as its id; the click opens a popup of quick actions
		// whose rows are TextViews.
		grid.performItemClick(grid.getChildAt(pos), pos, pos);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup items = (ViewGroup) popup.getContentView();
		for (int i = 0; i < items.getChildCount(); i++)
			if (((TextView) items.getChildAt(i)).getText().toString().equals(word))
				items.getChildAt(i).performClick();
		// Tapping an action must also close the popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void toolsFeaturedGridQuickActionsAndBasket() {
		databasehelper2 db = new databasehelper2(app);
		// One symptom row in the tampung table, so the basket badge shows "1" and the basket list
		// has one item.
		db.getWritableDatabase().execSQL("INSERT INTO tampung (_id, nama, bodypos) VALUES (?, ?, ?)", new Object[] { 1, "Pusing", "kepala" });
		db.close();
		ToolsActivity t = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		Gallery g = (Gallery) t.findViewById(R.id.tutorial);
		assertEquals(3, g.getAdapter().getCount());
		assertEquals("Tools Kesehatan", ((TextView) t.findViewById(R.id.textView2)).getText().toString());
		// The caption follows the gallery: page 2 is "Water", shown after the main looper has run.
		g.setSelection(2);
		ShadowLooper.idleMainLooper();
		assertEquals("Water", ((TextView) t.findViewById(R.id.textView2)).getText().toString());

		GridView grid = (GridView) t.findViewById(R.id.grid_tools);
		// Seven tiles: 0, 2 and 6 open Bmi, Water and Sleep, while 3 only shows the oops dialog
		// that says the feature is not yet available.
		assertEquals(7, grid.getChildCount());
		action(grid, 0, "Buka");
		assertEquals("com.dorrodor.tools.Bmi", started(t));
		action(grid, 2, "Buka");
		assertEquals("com.dorrodor.tools.Water", started(t));
		action(grid, 6, "Buka");
		assertEquals("com.dorrodor.tools.Sleep", started(t));
		action(grid, 3, "Buka");
		Dialog oops = ShadowDialog.getLatestDialog();
		assertEquals("Oops!", ((TextView) oops.findViewById(R.id.text_quest)).getText().toString());
		assertEquals("Maaf, fitur ini belum tersedia.", ((TextView) oops.findViewById(R.id.please)).getText().toString());
		oops.findViewById(R.id.later).performClick();
		assertFalse(oops.isShowing());
		// "Info Detail" on tile 6 shows its detail dialog, titled "Tidur", whose button1 opens the
		// same Sleep screen.
		action(grid, 6, "Info Detail");
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("Tidur", ((TextView) detail.findViewById(R.id.textView4)).getText().toString());
		detail.findViewById(R.id.button1).performClick();
		assertEquals("com.dorrodor.tools.Sleep", started(t));

		t.findViewById(R.id.btnJk).performClick();
		Dialog basket = ShadowDialog.getLatestDialog();
		assertEquals("1", ((TextView) t.findViewById(R.id.txtTotalBadge)).getText().toString());
		assertEquals(1, ((ListView) basket.findViewById(R.id.list_tampung)).getAdapter().getCount());
		basket.findViewById(R.id.button1).performClick();
		assertEquals(DaftarPenyakit.class.getName(), started(t));
	}

	@Test
	public void toolsEmptyBasketCheckOnlyWarns() {
		ToolsActivity t = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		t.findViewById(R.id.btnJk).performClick();
		// With the basket empty, its check button only shows a warning dialog and starts no
		// screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertEquals("Anda tidak dapat melakukan aksi ini dikarenakan daftar gejala anda masih kosong.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_quest)).getText().toString());
		assertEquals(null, shadowOf(t).getNextStartedActivity());
	}
}
