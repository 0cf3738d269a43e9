/*
 * Receives content (a paste, a drop, an input method's commit) for a view. The listener returns
 * what it did not consume, or null when it consumed everything.
 */
package viewcompat;

import android.view.View;

public interface ContentReceiveListener {
    ContentPayload onReceiveContent(View view, ContentPayload payload);
}
