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
        int logLevel = 3;
        boolean loggable = android.util.Log.isLoggable("ReceiveContent", logLevel);
        if (loggable)
        {
            String msg = "onReceive: " + receiveContentPayload;
            android.util.Log.d("ReceiveContent", msg);
        }

        boolean isImeWithApi25Up;
        ContentPayloadData payloadCompat = receiveContentPayload.compat;
        int source = payloadCompat.getSource();
        isImeWithApi25Up = source == 2;
        // Source 2 payloads go back to the caller unconsumed.
        if (isImeWithApi25Up) return receiveContentPayload;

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
            int flagsAnd1 = flags & 1;
            if (flagsAnd1 != 0)
            {
                txt = (CharSequence) clipItem.coerceToText(context);
                if (txt instanceof android.text.Spanned)
                {
                    txt = (CharSequence) txt.toString();
                }
            }
            else
            {
                txt = (CharSequence) clipItem.coerceToStyledText(context);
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
