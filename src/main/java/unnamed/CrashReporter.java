package unnamed;

import android.util.Log;

/** Logs an uncaught exception, then hands it to the handler that was in place before. */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public CrashReporter(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("CrashReporter", "uncaught in " + t.getName(), e);
        if (previous != null) previous.uncaughtException(t, e);
    }
}
