/*
 * The parts of a content payload: where it came from (source), the clip that carries it and the
 * flags that say how to insert it.
 */
package viewcompat;

import android.content.ClipData;

public interface ContentPayloadData {
    int getSource();

    ClipData getClip();

    int getFlags();
}
