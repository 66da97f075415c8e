package com.dorrodor.apasakitku;

import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDebug;

/** Robolectric throws from stopMethodTracing() when no trace runs; a device ignores it, as this does. */
@Implements(Debug.class)
public class ShadowTracingDebug extends ShadowDebug {
    @Implementation
    protected static void stopMethodTracing() {
    }
}
