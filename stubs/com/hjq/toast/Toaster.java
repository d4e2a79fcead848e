package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the Toaster library (not served by a registry): shows each text as a platform
 * Toast on the main thread. Only the members the app calls.
 */
public final class Toaster {
    private static Application application;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static int gravity, xOffset, yOffset;
    private static boolean gravitySet;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
        gravitySet = true;
    }

    public static void show(Object text) {
        if (application == null || text == null) return;
        Runnable r = () -> {
            Toast toast = Toast.makeText(application, String.valueOf(text), Toast.LENGTH_SHORT);
            if (gravitySet) toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else handler.post(r);
    }
}
