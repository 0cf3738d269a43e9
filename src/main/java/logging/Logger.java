/*
 * The module's log: each message goes to the Android log under one tag and, with a time stamp, to
 * a bounded buffer of recent lines that the diagnostics dialog shows and its "clear logs" button
 * empties. The buffer is guarded by its own monitor.
 */
package logging;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class Logger {
    public static final String TAG = "TeleVip";
    public static final int MAX_LINES = 200;
    public static final List<String> buffer = new ArrayList<>();

    private Logger() {
    }

    public static void log(Throwable t) {
        Log.e(TAG, "error", t);
        append("E " + t);
    }

    public static void error(String message) {
        Log.e(TAG, message);
        append("E " + message);
    }

    /**
     * The oldest line is dropped once MAX_LINES are held.
     */
    private static void append(String line) {
        String stamp = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        synchronized (buffer) {
            if (buffer.size() >= MAX_LINES) {
                buffer.remove(0);
            }
            buffer.add(stamp + " " + line);
        }
    }
}
