/*
 * Stand-in for the host app's org.telegram.ui.Cells.ChatMessageCell: the view of one chat
 * message. measureTime formats the message's send time into currentTimeString and measures it
 * with Theme.chat_timePaint into timeTextWidth and timeWidth (the space the label takes); it
 * passes through the hooking framework stand-in, so a hook placed on it takes effect.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.view.View;

import hookframework.HookFramework;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.telegram.messenger.MessageObject;
import org.telegram.ui.ActionBar.Theme;

public class ChatMessageCell extends View {
    public CharSequence currentTimeString;
    public int timeTextWidth;
    public int timeWidth;

    public ChatMessageCell(Context context) {
        super(context);
    }

    public void measureTime(MessageObject messageObject) {
        HookFramework.call(ChatMessageCell.class, this, "measureTime", new Class<?>[]{MessageObject.class},
                new Object[]{messageObject}, a -> {
                    MessageObject message = (MessageObject) a[0];
                    currentTimeString = new SimpleDateFormat("HH:mm", Locale.US)
                            .format(new Date(message.messageOwner.date * 1000L));
                    timeTextWidth = (int) Math.ceil(Theme.chat_timePaint.measureText(currentTimeString, 0,
                            currentTimeString.length()));
                    timeWidth = timeTextWidth;
                    return null;
                });
    }
}
