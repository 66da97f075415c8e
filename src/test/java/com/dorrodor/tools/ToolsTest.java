/*
 * Exercises the BMI, BMI history, sleep and water screens under Robolectric. It clicks their views
 * as a user would, then checks on-screen text, shared preferences, rows in the bmi table and the
 * shadows of toasts, dialogs, the alarm manager and the media player. State passes between screens
 * through SharedPreferences files (bmi, tidur, alarm, kelamin, water) and the database opened by
 * databasehelper2, so several tests call home() first to seed the month and status before any
 * activity is built. A screen started by another is followed with started(), whose intent builds
 * the next activity. Deletions go through a confirmation dialog that confirm() accepts.
 */
package com.dorrodor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorrodor.adapter.databasehelper2;
import com.dorrodor.apasakitku.R;
import com.dorrodor.apasakitku.TestSupport;

/** The health tools: BMI, BMI history, sleep with its wake alarm, water. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** What HomeActivity writes on start: this month for BMI and sleep, status "hasil", the alarm off. */
    private static int home() {
        // Date.getMonth() counts from 0, so adding 1 gives 1 for January up to 12 for December,
        // the form the screens keep in bulan.
        int bulan = new Date().getMonth() + 1;
        // commit() writes synchronously, so the values are stored before the test builds any
        // activity.
        prefs("bmi").edit().putString("bulan", String.valueOf(bulan)).putString("status", "hasil").commit();
        prefs("tidur").edit().putString("bulan", String.valueOf(bulan)).putString("status", "hasil").commit();
        prefs("alarm").edit().putString("alarm", "0").commit();
        return bulan;
    }

    private static String text(Object v) {
        return ((TextView) v).getText().toString();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call checks the next
     * start; the returned intent is passed to buildActivity so the new screen starts with the
     * intent its starter sent.
     */
    private static Intent started(Activity a, Class<?> expected) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Types height and weight into the Bmi form and presses button1; requiring rl_result to be
     * visible makes the helper fail when no result is shown, so bmiBandEdges presses button1
     * directly for input that must be rejected.
     */
    private static void hitung(Bmi a, String tinggi, String berat) {
        a.tb.requestFocus();
        shadowOf(a).setCurrentFocus(a.tb); // Robolectric's Activity.getCurrentFocus() reads only this
        a.tb.setText(tinggi);
        a.bb.setText(berat);
        a.findViewById(R.id.button1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_result).getVisibility());
    }

    @Test
    public void bmiHitungSimpanOpensHistory() {
        home();
        Bmi a = Robolectric.buildActivity(Bmi.class).setup().get();
        a.findViewById(R.id.button2).performClick();
        // button2 stores the chosen sex as jk = "p" in the kelamin preferences before any
        // calculation.
        assertEquals("p", prefs("kelamin").getString("jk", ""));
        hitung(a, "170", "100");
        assertEquals("Obesitas", text(a.t_r));
        // 100 kg over (1.70 m)² = 100 / 2.89 = 34.602, shown with three decimals.
        assertEquals("34.602", text(a.bmi));
        // button4 saves the result and starts BmiHistory, whose list must then hold that single
        // row with tinggi, berat and hasil in cursor columns 1 to 3.
        a.findViewById(R.id.button4).performClick();
        BmiHistory h = Robolectric.buildActivity(BmiHistory.class, started(a, BmiHistory.class)).setup().get();
        ListView list = h.findViewById(R.id.listView1);
        assertEquals(1, list.getAdapter().getCount());
        Cursor row = (Cursor) list.getAdapter().getItem(0);
        assertEquals("170|100|34.602", row.getString(1) + "|" + row.getString(2) + "|" + row.getString(3));
    }

    @Test
    public void bmiBandEdges() {
        Bmi a = Robolectric.buildActivity(Bmi.class).setup().get();
        // 100 cm makes the BMI equal to the weight
        String[][] cases = { { "19.99", "Kurus", "Ideal (+0.010)" }, { "20", "Normal", null }, { "30", "Normal", null },
                { "31.01", "Kegemukan", "Ideal (-0.010)" }, { "33", "Kegemukan", "Ideal (-2.000)" },
                { "33.01", "Obesitas", "Ideal (-2.010)" }, { "30.5", "Normal", null } };
        // The cases expect an ideal range of 20 to 31: below it t_n gives the gain up to 20 (19.99
        // gives +0.010), above it the loss down to 31 (33.01 − 31 = 2.010, shown as -2.010), and
        // inside it t_n is gone. The last case, 30.5, follows a shown note, so it checks that t_n
        // is hidden again, not merely never shown.
        for (String[] c : cases) {
            hitung(a, "100", c[0]);
            // c[0] as the message names the weight that failed.
            assertEquals(c[0], c[1], text(a.t_r));
            if (c[2] == null) {
                assertEquals(View.GONE, a.t_n.getVisibility());
            } else {
                assertEquals(c[2], text(a.t_n));
            }
        }
        // "." cannot be read as a number, so the weight field must carry an error instead of a new
        // result.
        a.bb.setText(".");
        a.findViewById(R.id.button1).performClick();
        assertNotNull(a.bb.getError());
    }

    /** Touches the newest chart at its top right corner and clicks it: the toast names the highest point. */
    private static String touchChart(BmiHistory h) {
        // Runs pending main-looper work first, so the newest chart is in place and laid out before
        // it is touched.
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout grafik = h.findViewById(R.id.grafik);
        View chart = grafik.getChildAt(grafik.getChildCount() - 1);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; x = width −
        // 1 and y = 0 is the top right corner, which the chart keeps as its last touch.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.getWidth() - 1, 0, 0));
        // The chart's click handler then reads the point nearest that touch and shows it as a
        // toast.
        chart.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String tgl(int bulan, int hari) {
        // Dates are written year-month-day in the current year, e.g. tgl(3, 5) gives the year
        // followed by "-03-05", so rows fall into the month the history screen shows.
        return String.format("%d-%02d-%02d", Calendar.getInstance().get(Calendar.YEAR), bulan, hari);
    }

    @Test
    public void bmiHistoryMonthsTabsDelete() {
        int bulan = home();
        // The other month is the previous one, or February when this is January, so it stays in
        // the year tgl() uses.
        int lain = bulan > 1 ? bulan - 1 : bulan + 1;
        SQLiteDatabase db = new databasehelper2(app()).getReadableDatabase();
        String sql = "insert into bmi(tgl,tinggi,berat,hasil) values(?,?,?,?)";
        // Two rows this month and one in the other; day 20 has the largest BMI, weight and height,
        // so it is the point nearest the top right corner in every tab.
        db.execSQL(sql, new Object[] { tgl(bulan, 5), "170", "60", "20.761" });
        db.execSQL(sql, new Object[] { tgl(bulan, 20), "171", "70", "23.939" });
        db.execSQL(sql, new Object[] { tgl(lain, 9), "170", "65", "22.491" });

        BmiHistory h = Robolectric.buildActivity(BmiHistory.class).setup().get();
        ListView list = h.findViewById(R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());
        // The toast gives the value cut to a whole number: 23.939 gives 23, not 24.
        assertEquals("X Seriesin: 23", touchChart(h));
        // btn_berat and btn_tinggi switch the chart to weight and height, each checked by the same
        // corner touch.
        h.findViewById(R.id.btn_berat).performClick();
        assertEquals("X Seriesin: 70", touchChart(h));
        h.findViewById(R.id.btn_tinggi).performClick();
        assertEquals("X Seriesin: 171", touchChart(h));

        // Reaching the other month takes the back button when it is the previous month and the
        // next button when it is February after January; the opposite button returns.
        int toLain = bulan > 1 ? R.id.btn_back_date : R.id.btn_next_date;
        int toBulan = bulan > 1 ? R.id.btn_next_date : R.id.btn_back_date;
        h.findViewById(toLain).performClick();
        // The viewed month is kept as bulan in the bmi preferences, and only the day-9 row of that
        // month is listed.
        assertEquals(String.valueOf(lain), prefs("bmi").getString("bulan", ""));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("X Seriesin: 22", touchChart(h));
        h.findViewById(toBulan).performClick();
        assertEquals(2, list.getAdapter().getCount());

        // A tap on the first row, once confirmed, deletes one of this month's two rows;
        // imageButton1, once confirmed, clears the rest.
        list.performItemClick(null, 0, 0);
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        h.findViewById(R.id.imageButton1).performClick();
        confirm();
        assertEquals(0, list.getAdapter().getCount());
        // With no rows left, grafik still holds one child.
        assertEquals(1, ((RelativeLayout) h.findViewById(R.id.grafik)).getChildCount());
        // The other month's row must survive, so clearing touches only the month shown.
        Cursor left = db.rawQuery("SELECT tgl FROM bmi", null);
        assertTrue(left.moveToFirst());
        assertEquals(tgl(lain, 9), left.getString(0));
        assertEquals(1, left.getCount());
    }

    /**
     * Builds a row view straight from the adapter, so no layout pass of the ListView is needed.
     */
    private static View sleepRow(Sleep s, int position) {
        return s.list_sleep.getAdapter().getView(position, null, s.list_sleep);
    }

    @Test
    public void sleepRecordsDeleteClearAndAlarmSetting() {
        home();
        Sleep s = Robolectric.buildActivity(Sleep.class).setup().get();
        // Each night opens SleepOn from button1, moves the clock on by 7 h 30 min and then 7 h 31
        // min, and wakes with button1, which finishes the screen; the two lengths tell the rows
        // apart.
        for (int night = 0; night < 2; night++) {
            s.findViewById(R.id.button1).performClick();
            SleepOn on = Robolectric.buildActivity(SleepOn.class, started(s, SleepOn.class)).setup().get();
            ShadowSystemClock.advanceBy(Duration.ofHours(7).plusMinutes(30 + night));
            on.findViewById(R.id.button1).performClick();
            assertTrue(on.isFinishing());
        }
        assertEquals(2, s.list_sleep.getAdapter().getCount());
        View row = sleepRow(s, 0);
        // The first row is the 07:30:00 night, and its textView1 begins with today's two-digit
        // day.
        assertEquals("07:30:00", text(row.findViewById(R.id.textView2)));
        assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)),
                text(row.findViewById(R.id.textView1)).substring(0, 2));

        // Deleting row 0 through its rl view leaves the 07:31:00 night; imageButton2 then clears
        // the list, leaving one child in rl_info.
        row.findViewById(R.id.rl).performClick();
        confirm();
        assertEquals(1, s.list_sleep.getAdapter().getCount());
        assertEquals("07:31:00", text(sleepRow(s, 0).findViewById(R.id.textView2)));
        s.findViewById(R.id.imageButton2).performClick();
        confirm();
        assertEquals(0, s.list_sleep.getAdapter().getCount());
        assertEquals(1, ((RelativeLayout) s.findViewById(R.id.rl_info)).getChildCount());

        // button2 opens the alarm dialog; ticking checkBox1 and picking 6:15 stores alarm, jam and
        // menit as the strings "1", "6" and "15".
        s.findViewById(R.id.button2).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((CheckBox) d.findViewById(R.id.checkBox1)).setChecked(true);
        TimePicker picker = d.findViewById(R.id.picker);
        picker.setHour(6);
        picker.setMinute(15);
        d.findViewById(R.id.bt_ok).performClick();
        SharedPreferences alarm = prefs("alarm");
        assertEquals("1|6|15", alarm.getString("alarm", "") + "|" + alarm.getString("jam", "") + "|"
                + alarm.getString("menit", ""));
    }

    @Test
    public void sleepOnAlarmRingsAndBangunStopsIt() throws Exception {
        home();
        // The alarm is on at 6:15, in the same form the alarm dialog saves it.
        prefs("alarm").edit().putString("alarm", "1").putString("jam", "6").putString("menit", "15").commit();
        // the device plays raw/audio
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Sleep s = Robolectric.buildActivity(Sleep.class).setup().get();
        // The controller is kept so the screen can be paused below.
        ActivityController<SleepOn> screen = Robolectric.buildActivity(SleepOn.class).setup();
        SleepOn on = screen.get();
        // as on a device, a player that was stopped and not prepared again refuses to start
        shadowOf(on.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // the screen is paused before the alarm: SleepOn stops its player on a thread
        screen.pause();
        TestSupport.await(() -> shadowOf(on.mp).getState() == ShadowMediaPlayer.State.STOPPED);

        ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
        // With the alarm preference on, an alarm is scheduled at 6:15; whatever the hour the test
        // runs, its trigger must lie in the future.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        // the system fires the alarm: the PendingIntent starts the Alarm service
        alarm.operation.send();
        // Robolectric only records the started service, so the test builds Alarm from that intent
        // and calls startCommand itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Alarm.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(Alarm.class, service).create().startCommand(0, 1);
        // The player was stopped before, and with EMULATE a start without a new prepare fails, so
        // playing here requires the alarm path to prepare it again; rl_warning shows the alarm on
        // screen.
        TestSupport.await(() -> on.rl_warning.getVisibility() == View.VISIBLE && on.mp.isPlaying());

        // Waking must cancel every scheduled alarm, stop the sound and record the night in Sleep's
        // list.
        on.findViewById(R.id.button1).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(on.mp.isPlaying());
        assertEquals(1, s.list_sleep.getAdapter().getCount());
    }

    /**
     * btn_add opens the grid of glass sizes, and the click passes the real cell view at that
     * position; the totals below show position 2 is 700 mL and position 7 is 500 mL.
     */
    private static void drink(Water w, int position) {
        w.btn_add.performClick();
        GridView g = w.list_pilihan;
        g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
    }

    /**
     * Fills weight and age in dialogy and presses its OK; the dialog stays open while the input is
     * rejected.
     */
    private static void profil(Water w, String berat, String umur) {
        w.bb.setText(berat);
        w.umur.setText(umur);
        w.dialogy.findViewById(R.id.bt_ok).performClick();
    }

    @Test
    public void waterProfilDrinksTargetDeleteClear() {
        home();
        Water w = Robolectric.buildActivity(Water.class).setup().get();
        assertTrue(w.dialogy.isShowing());
        // An empty weight is refused with an error, and an age of 30.5 is refused as well; in both
        // cases kebutuhan stays unset.
        profil(w, "", "30");
        assertNotNull(w.bb.getError());
        assertTrue(w.dialogy.isShowing());
        assertEquals("", prefs("water").getString("kebutuhan", ""));
        profil(w, "60", "30.5");
        assertTrue(w.dialogy.isShowing());
        assertEquals("", prefs("water").getString("kebutuhan", ""));

        // button2 opens the weather choice; item 0 is Cuaca Panas, and idling the main looper lets
        // the choice reach button2's text.
        w.dialogy.findViewById(R.id.button2).performClick();
        AlertDialog kondisi = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(kondisi).clickOnItem(0);
        kondisi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cuaca Panas", text(w.dialogy.findViewById(R.id.button2)));
        profil(w, "60", "30");
        assertFalse(w.dialogy.isShowing());
        // 60 kg at age 30 in hot weather gives 2600 mL, 500 above the 2100 that waterNeedEdges
        // expects for 60 kg at 26; 2600 / 200 mL glasses = 13.
        assertEquals("2600", prefs("water").getString("kebutuhan", ""));
        assertEquals("13x", text(w.dialogx.findViewById(R.id.tgelas)));
        w.dialogx.findViewById(R.id.bt_ok).performClick();

        ProgressBar bar = w.findViewById(R.id.progressBar2);
        for (int i = 0; i < 3; i++) drink(w, 2);
        // Three 700 mL drinks make 2100 of 2600 mL, 80.7 %, shown as 80, with no textView7 yet;
        // the 500 mL drink reaches 100 %, and textView7 shows only then.
        assertEquals("2100 mL", text(w.t_sekarang));
        assertEquals(80, bar.getProgress());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.textView7));
        drink(w, 7);
        assertEquals("2600 mL", text(w.t_sekarang));
        assertEquals(100, bar.getProgress());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.textView7).isShown());

        // Cell 3 of grid_minum is the fourth drink, 500 mL; deleting it takes the total back to
        // 2100, and bt_clean then empties the grid.
        View cell = w.grid_minum.getAdapter().getView(3, null, w.grid_minum);
        assertEquals("500 mL", text(cell.findViewById(R.id.textView1)));
        cell.findViewById(R.id.rl).performClick();
        confirm();
        assertEquals("2100 mL", text(w.t_sekarang));
        w.bt_clean.performClick();
        confirm();
        assertEquals("0 mL", text(w.t_sekarang));
        assertEquals(0, w.grid_minum.getAdapter().getCount());
    }

    @Test
    public void waterNeedEdges() {
        Water w = Robolectric.buildActivity(Water.class).setup().get();
        // berat, umur, need in mL, glasses of 200 mL: each band at its lower edge, so each boundary is crossed
        int[][] cases = { { 10, 25, 1000, 5 }, { 11, 25, 1050, 6 }, { 21, 25, 1520, 8 }, { 60, 26, 2100, 11 },
                { 60, 56, 1800, 9 }, { 60, 66, 1500, 8 } };
        // At age 25 the cases work out as 100 mL per kg for the first 10 kg, 50 for the next 10
        // and 20 beyond (21 kg: 1000 + 500 + 20 = 1520); from 26, 56 and 66 it is 35, 30 and 25 mL
        // per kg. Glasses round up, so 2100 gives 11 and 1050 gives 6.
        for (int[] c : cases) {
            // A successful save closes dialogy, so button3 reopens it for the next case.
            if (!w.dialogy.isShowing()) w.findViewById(R.id.button3).performClick();
            profil(w, String.valueOf(c[0]), String.valueOf(c[1]));
            assertEquals(String.valueOf(c[2]), prefs("water").getString("kebutuhan", ""));
            assertEquals(c[3] + "x", text(w.dialogx.findViewById(R.id.tgelas)));
        }
    }
}
