/*
 * Stand-in for the host app's org.telegram.ui.ChatActivity: the screen of one chat. Its arguments
 * name a user (user_id) or a group (chat_id); the dialog id is the user's id or the negated group
 * id. createView sets the action bar's menu listener as an anonymous inner class (so it carries
 * the screen in this$0, as the host's compiled code does) and adds the header menu button
 * (headerItem). The menu listener's onItemClick and the screen's onResume pass through the hooking
 * framework stand-in, so the module's hooks on them run. scrollToMessageId moves the chat to a
 * message, kept in scrolledToMessageId.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import hookframework.HookFramework;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.BaseFragment;

public class ChatActivity extends BaseFragment {
    public long dialog_id;
    public TLRPC.User currentUser;
    public TLRPC.Chat currentChat;
    public ActionBarMenuItem headerItem;
    public int scrolledToMessageId;

    public ChatActivity(Bundle args) {
        super(args);
        long userId = args.getLong("user_id");
        long chatId = args.getLong("chat_id");
        if (userId != 0) {
            currentUser = new TLRPC.User();
            currentUser.id = userId;
            dialog_id = userId;
        } else if (chatId != 0) {
            currentChat = new TLRPC.Chat();
            currentChat.id = chatId;
            dialog_id = -chatId;
        }
    }

    public long getDialogId() {
        return dialog_id;
    }

    @Override
    public View createView(Context context) {
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                HookFramework.call(getClass(), this, "onItemClick", new Class<?>[]{int.class}, new Object[]{id}, a -> {
                    if ((Integer) a[0] == -1) {
                        finishFragment();
                    }
                    return null;
                });
            }
        });
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        headerItem = new ActionBarMenuItem(context, actionBar);
        actionBar.addView(headerItem, new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        FrameLayout content = new FrameLayout(context);
        content.addView(actionBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        return content;
    }

    @Override
    public void onResume() {
        HookFramework.call(ChatActivity.class, this, "onResume", new Class<?>[0], new Object[0], a -> {
            super.onResume();
            return null;
        });
    }

    public void scrollToMessageId(int id, int fromMessageId, boolean select, int loadIndex, boolean forceScroll, int highlightMessageId) {
        scrolledToMessageId = id;
    }
}
