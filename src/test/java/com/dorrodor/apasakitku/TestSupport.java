package com.dorrodor.apasakitku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.dorrodor.adapter.JSONParser;
import com.dorrodor.chat.services.ApaSakitKuChat;

import stubserver.StubServer;

/** The device's part in tests: the stub server up, and waiting for the app's background work. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server once per JVM and makes it answer; the app reaches it at the "ip" SplashActivity stores. */
    public static void server() throws Exception {
        StubServer.start();
        StubServer.setDown(false);
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit()
                .putString("ip", "clinic.example/android/").commit();
    }

    /** The doctor's reply, which only the stub offers (there is no doctor's app). */
    public static void reply(String dokter, String pasien, String text) throws Exception {
        ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("aksi", "balasdokter"));
        p.add(new BasicNameValuePair("dokter", dokter));
        p.add(new BasicNameValuePair("pasien", pasien));
        p.add(new BasicNameValuePair("text", text));
        assertEquals("1", new JSONParser().getserverdata(p, "https://chat-server.example/android/patient/query.php")
                .getJSONObject(0).getString("l"));
    }

    /** bindService does not create the service under Robolectric: this makes the real chat service its answer. */
    public static ServiceController<ApaSakitKuChat> chatService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ApaSakitKuChat> service = Robolectric.buildService(ApaSakitKuChat.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ApaSakitKuChat.class),
                service.get().onBind(new Intent(app, ApaSakitKuChat.class)));
        return service;
    }

    /** Runs the main looper until the condition holds (AsyncTasks, Picasso and threads run for real). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
