/*
 * Handler on the main looper, ready from class load on, so work can be posted to the UI thread
 * before AppCompatHelper.initialize() has set up its own handler.
 */
package b3;

import android.os.Handler;
import android.os.Looper;

public final class UiThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
