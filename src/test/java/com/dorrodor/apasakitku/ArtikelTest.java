/*
 * Robolectric tests for the article list screen and the article detail screen, run against a stub
 * server. Each test opens a screen through open(), which builds the activity and then calls
 * settle() so the background loads have finished before anything is checked. The stub server can
 * be switched down with StubServer.setDown, and the serial AsyncTask executor can be held, so the
 * tests can reach the error panel rl_koneksi and the retry that a tap on it starts. Every check
 * reads views, WebView data or the next started intent through Robolectric shadows.
 */
package com.dorrodor.apasakitku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import stubserver.StubServer;

/** The article screens: Artikel (all articles with the headline) and DetailArtikel, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ArtikelTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts with the server set up again.
        TestSupport.server();
    }

    /** Waits until every AsyncTask started so far has finished and its result reached the screen. */
    private static void settle() {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs one task at a time in the order they arrive, so this marker runs
        // only after the tasks that were queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        TestSupport.await(done::get);
        // A second wait whose condition already holds, taken once the marker has run, so the
        // results of those loads get a turn on the screen.
        TestSupport.await(() -> true);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        // Without this, the asserts would run while the list or the article was still loading.
        settle();
        return a;
    }

    private static Artikel artikel() {
        return open(Artikel.class, new Intent().putExtra("x", ""));
    }

    private static DetailArtikel detail(String id, String caption) {
        return open(DetailArtikel.class, new Intent().putExtra("id", id).putExtra("caption", caption));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String html(View root) {
        // Reads the HTML last given to loadDataWithBaseURL on webView1 under root, so the same
        // check works for a whole screen and for a single list row.
        return shadowOf((WebView) root.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
    }

    private static String html(Activity a) {
        return html(a.getWindow().getDecorView());
    }

    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void artikelShowsHeadlineAndFirstPage_reloadsAndGoesBack() {
        Artikel a = artikel();
        ListView list = (ListView) a.findViewById(R.id.listView1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Mengenal Demam berdarah sejak dini", text(a, R.id.t_headline_title));
        assertEquals("28 Desember 2015", text(a, R.id.t_headline_tgl));
        assertTrue(html(a).contains("images/artikel-45.png"));
        // pos=20: the newest 20 articles, ids 45..26
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("45", list.getAdapter().getItem(0));
        assertEquals("26", list.getAdapter().getItem(19));
        // Position 1 is the second item, id "44", which is why its picture is artikel-44.png.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Mengenal Flu sejak dini", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        assertEquals(" | penyakit", ((TextView) row.findViewById(R.id.textView3)).getText().toString());
        assertTrue(html(row).contains("images/artikel-44.png"));
        // Passing the row just built as convertView checks that a reused row loads the picture of
        // its new item (43) and not the one it had.
        assertTrue(html(list.getAdapter().getView(2, row, list)).contains("images/artikel-43.png"));

        Object before = list.getAdapter();
        // btnJk reloads the list: it is hidden while the load runs and shown again with a new
        // adapter once settle() returns.
        a.findViewById(R.id.btnJk).performClick();
        assertEquals(View.GONE, list.getVisibility());
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertNotSame(before, list.getAdapter());

        a.findViewById(R.id.imageButton1).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void headlineAndRowOpenTheirArticle() {
        Artikel a = artikel();
        // A touch down on the headline's WebView is enough to open the headline article, id 45.
        a.findViewById(R.id.webView1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Intent i = started(a);
        assertEquals(DetailArtikel.class.getName(), i.getComponent().getClassName());
        assertEquals("45", i.getStringExtra("id"));
        assertEquals("Mengenal Demam berdarah sejak dini", i.getStringExtra("caption"));

        ListView list = (ListView) a.findViewById(R.id.listView1);
        // The row at position 3 is article 42 (45 - 3), opened by its own button1.
        list.getAdapter().getView(3, null, list).findViewById(R.id.button1).performClick();
        i = started(a);
        assertEquals(DetailArtikel.class.getName(), i.getComponent().getClassName());
        assertEquals("42", i.getStringExtra("id"));
        assertEquals("Mengenal Hipertensi sejak dini", i.getStringExtra("caption"));

        DetailArtikel d = open(DetailArtikel.class, i);
        // The detail screen shows the caption it was given in lower case.
        assertEquals("mengenal hipertensi sejak dini", text(d, R.id.txtTitleArtikel));
        assertTrue(html(d).contains("Hipertensi perlu dikenali"));
    }

    @Test
    public void detailShowsArticle_sharesLink_changesFontSize() {
        DetailArtikel d = detail("30", "5 fakta tentang Demam berdarah");
        assertEquals(View.VISIBLE, d.findViewById(R.id.webView1).getVisibility());
        assertTrue(html(d).contains("images/artikel-30.png"));
        assertEquals("13 Desember 2015", text(d, R.id.textView5));

        d.findViewById(R.id.btnShare).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does, so the
        // share text is read from the inner intent.
        Intent share = started(d).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://www.healthsite.example/penyakit/fakta-demam-berdarah", share.getStringExtra(Intent.EXTRA_TEXT));

        WebSettings s = ((WebView) d.findViewById(R.id.webView1)).getSettings();
        // The text size starts at SMALLER, and button3, button2 and button1 set LARGER, NORMAL and
        // SMALLER in turn.
        assertEquals(WebSettings.TextSize.SMALLER, s.getTextSize());
        d.findViewById(R.id.button3).performClick();
        assertEquals(WebSettings.TextSize.LARGER, s.getTextSize());
        d.findViewById(R.id.button2).performClick();
        assertEquals(WebSettings.TextSize.NORMAL, s.getTextSize());
        d.findViewById(R.id.button1).performClick();
        assertEquals(WebSettings.TextSize.SMALLER, s.getTextSize());
    }

    @Test
    public void detailOpensAllArticles_showsOopsDialog_goesBack() {
        DetailArtikel d = detail("30", "x");
        d.findViewById(R.id.btnWeb).performClick();
        Dialog oops = ShadowDialog.getLatestDialog();
        assertTrue(oops.isShowing());
        oops.findViewById(R.id.later).performClick();
        assertFalse(oops.isShowing());

        d.findViewById(R.id.btnJk).performClick();
        assertEquals(Artikel.class.getName(), started(d).getComponent().getClassName());
        assertTrue(d.isFinishing());

        DetailArtikel e = detail("30", "x");
        e.findViewById(R.id.btnBack).performClick();
        assertTrue(e.isFinishing());
    }

    @Test
    public void serverDown_bothScreensShowTheirPanel_andTapRetries() {
        StubServer.setDown(true);
        Activity[] screens = { artikel(), detail("30", "x") };
        int[] content = { R.id.listView1, R.id.webView1 };
        // Both screens have already failed their first load, so the server is turned back on here
        // to let the retry after the tap succeed.
        StubServer.setDown(false);
        for (int k = 0; k < 2; k++) {
            Activity a = screens[k];
            View panel = a.findViewById(R.id.rl_koneksi);
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertEquals(View.GONE, a.findViewById(content[k]).getVisibility());
            assertEquals("Server tidak merespon.\nSilahkan cek koneksi internet anda.", text(a, R.id.txtStatus));
            panel.performClick();
            settle();
            assertEquals(View.GONE, panel.getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(content[k]).getVisibility());
        }
    }

    @Test
    public void serverDown_screensLeftWhileLoading_showTheirPanel_andShareBeforeALoadDoesNothing() {
        StubServer.setDown(true);
        // While this task waits on the semaphore it blocks SERIAL_EXECUTOR, so the loads of both
        // screens queue up behind it.
        Semaphore hold = new Semaphore(0); // the loads wait, as behind a slow server, until both screens are left
        AsyncTask.SERIAL_EXECUTOR.execute(hold::acquireUninterruptibly);
        ActivityController<Artikel> ac = Robolectric.buildActivity(Artikel.class).setup();
        ActivityController<DetailArtikel> dc = Robolectric.buildActivity(DetailArtikel.class,
                new Intent().putExtra("id", "30").putExtra("caption", "x")).setup();
        // The share tap comes before any article has loaded, so it must start nothing.
        dc.get().findViewById(R.id.btnShare).performClick();
        ac.pause();
        dc.pause();
        // Both screens are paused before the loads are released, so their results, here failures,
        // arrive at screens that are no longer in front.
        hold.release();
        settle();
        for (Activity a : new Activity[] { ac.get(), dc.get() }) {
            assertNull(started(a));
            assertEquals(View.VISIBLE, a.findViewById(R.id.rl_koneksi).getVisibility());
        }
    }

    @Test
    public void missingArticle_showsPanel_andShareDoesNothing() {
        // The stub server has no article 999, so the screen shows the error panel and has no link
        // to share.
        DetailArtikel d = detail("999", "x");
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_koneksi).getVisibility());
        d.findViewById(R.id.btnShare).performClick();
        assertNull(started(d));
    }

    @Test
    public void noNetwork_artikelShowsOfflinePanel() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows the offline message rather than the server-down
        // message.
        shadowOf(cm).setActiveNetworkInfo(null);
        Artikel a = artikel();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_koneksi).getVisibility());
        assertEquals("Saat ini anda tidak terhubung ke internet.", text(a, R.id.txtStatus));
    }
}
