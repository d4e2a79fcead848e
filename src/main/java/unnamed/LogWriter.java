package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Appends "[time] [tag] message" lines to filesDir/logs/log_yyyyMMdd.txt, off the caller's thread. */
public final class LogWriter {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private LogWriter() {
    }

    public static void write(Context context, String tag, String msg) {
        File dir = new File(context.getFilesDir(), "logs");
        Date now = new Date();
        executor.execute(() -> {
            dir.mkdirs();
            File file = new File(dir, "log_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt");
            try (FileWriter out = new FileWriter(file, true)) {
                out.write("[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now) + "] [" + tag + "] " + msg + "\n");
            } catch (IOException ignored) {
            }
        });
    }
}
