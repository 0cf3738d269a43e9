/*
 * Inserts pasted or dropped clip content into a TextView's editable text, leaving payloads with
 * source 2 untouched. The first usable clip item replaces the current selection, and each later
 * item is added after a newline. The view must be a TextView whose text is Editable, or the casts
 * fail.
 */
package app.input;

import viewcompat.ContentPayload;
import viewcompat.ContentPayloadData;
import viewcompat.ContentReceiveListener;

public final class ContentReceiver implements ContentReceiveListener
{
    @Override
    public final ContentPayload onReceiveContent(android.view.View view, ContentPayload receiveContentPayload)
    {
        if (android.util.Log.isLoggable("ReceiveContent", android.util.Log.DEBUG))
        {
            String msg = "onReceive: " + receiveContentPayload;
            android.util.Log.d("ReceiveContent", msg);
        }

        ContentPayloadData payloadCompat = receiveContentPayload.compat;
        // Source 2 payloads go back to the caller unconsumed.
        if (payloadCompat.getSource() == 2) return receiveContentPayload;

        android.content.ClipData clip = payloadCompat.getClip();
        int flags = payloadCompat.getFlags();
        android.widget.TextView edittext = (android.widget.TextView) view;
        android.text.Editable editable = (android.text.Editable) edittext.getText();
        android.content.Context context = edittext.getContext();
        boolean didFirst = false;
        int itemCount = clip.getItemCount();

        for (int index = 0; index < itemCount; ++index)
        {
            android.content.ClipData.Item clipItem = clip.getItemAt(index);
            CharSequence txt;
            // With flag bit 1 set, items are coerced to plain text and any spans are dropped by
            // toString; otherwise styled text is kept.
            if ((flags & 1) != 0)
            {
                txt = clipItem.coerceToText(context);
                if (txt instanceof android.text.Spanned)
                {
                    txt = txt.toString();
                }
            }
            else
            {
                txt = clipItem.coerceToStyledText(context);
            }

            if (txt != null)
            {
                // The selection is normalised so that start ≤ end. A missing selection, which
                // reads as -1, is clamped to 0, so the text goes in at the start.
                if (!didFirst)
                {
                    int selStart = android.text.Selection.getSelectionStart(editable);
                    int selEnd = android.text.Selection.getSelectionEnd(editable);
                    int min = Math.min(selStart, selEnd);
                    int max = Math.max(selStart, selEnd);
                    int startClamped = Math.max(0, min);
                    int endClamped = Math.max(0, max);
                    android.text.Selection.setSelection(editable, endClamped);
                    editable.replace(startClamped, endClamped, txt);
                    didFirst = true;
                }
                else
                {
                    // Each later item goes at the current selection end, preceded by a newline.
                    int endPos = android.text.Selection.getSelectionEnd(editable);
                    editable.insert(endPos, "\n");
                    endPos = android.text.Selection.getSelectionEnd(editable);
                    editable.insert(endPos, txt);
                }
            }
        }
        // Null tells the caller that all content was consumed.
        return null;
    }
}
