package com.dorrodor.apasakitku;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.dorrodor.chat.services.ApaSakitKuChat;

import stubserver.StubServer;

/** The device's part in tests: the stub server up, and waiting for the app's background work. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server once per JVM and makes it answer. */
    public static void server() throws Exception {
        StubServer.start();
        StubServer.setDown(false);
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
