/*
 * Content handed to a ContentReceiveListener: a clip, its source (0 app, 1 clipboard, 2 input
 * method, 3 drag and drop, 4 autofill, 5 text processing) and flags (1 = insert as plain text).
 * compat holds these values.
 */
package viewcompat;

import android.content.ClipData;

public final class ContentPayload {
    public final ContentPayloadData compat;

    public ContentPayload(final ClipData clip, final int source, final int flags) {
        this.compat = new ContentPayloadData() {
            @Override
            public int getSource() {
                return source;
            }

            @Override
            public ClipData getClip() {
                return clip;
            }

            @Override
            public int getFlags() {
                return flags;
            }
        };
    }

    @Override
    public String toString() {
        return "ContentPayload{clip=" + compat.getClip().getDescription() + ", source=" + compat.getSource()
                + ", flags=" + compat.getFlags() + "}";
    }
}
