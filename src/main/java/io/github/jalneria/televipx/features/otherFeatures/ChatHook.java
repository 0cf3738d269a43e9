/*
 * Hooks the chat screen once FeatureInitializer has found the class of its action-bar menu
 * listener. On that class, onItemClick is hooked so the module's own menu item ("Go to message")
 * is handled here and not by the host. On the chat screen that owns it (the type of the listener's
 * this$0), onResume is hooked: every time a chat resumes the ghost-mode badge is added or refreshed
 * (PerChatPrivacyDialog.addGhostModeBadge), and the first time the item is added to its header menu.
 * handleAction, the item's action, asks for a message ID and scrolls the chat to it. install may
 * be called for every chat that opens; each class is hooked only once.
 */
package io.github.jalneria.televipx.features.otherFeatures;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import app.hook.ReflectHelper;

import app.settings.listeners.DiagnosticsOrInputListener;

import app.televip.util.TelevipUtils;

import app.ui.toggle.TelegramReflector;

import callback.HookCallback;
import callback.HookParam;

import io.github.jalneria.televipx.features.privacy.PerChatPrivacyDialog;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import locale.LocaleStrings;

import logging.Logger;

import lookup.ClassFinder;

import televip.hook.HookInstaller;

public abstract class ChatHook {

    // Menu item id of "Go to message", outside the host's own item ids.
    public static final int GO_TO_MESSAGE_ID = 0x7e1e0001;

    // Names of the classes already hooked: menu listener classes and chat screen classes.
    public static final Set<String> hookedClasses = ConcurrentHashMap.newKeySet();

    // Chat screens whose header menu already holds the module's item.
    public static final Map<Object, Boolean> menuAdded = Collections.synchronizedMap(new WeakHashMap<>());

    public static void install(String className) {
        if (className == null || className.isEmpty() || hookedClasses.contains(className)) {
            return;
        }
        try {
            Class<?> listenerClass = ClassFinder.findClass(className);
            final String outerField = TelevipUtils.resolveFieldName("ChatActivity", "this$0");
            HookInstaller.hookNamed(listenerClass, TelevipUtils.resolveMethodName("ActionBar$ActionBarMenuOnItemClick", "onItemClick"), false, int.class, new HookCallback("chat:ChatActivity#onItemClick") {
                @Override
                public final void beforeMethod(HookParam hookParam) {
                    if ((Integer) hookParam.args[0] == GO_TO_MESSAGE_ID) {
                        handleAction(new TelegramReflector(ReflectHelper.getObjectField(hookParam.thisObject, outerField)));
                        hookParam.setResult(null);
                    }
                }
            });
            hookedClasses.add(className);

            Class<?> chatClass = ReflectHelper.findField(listenerClass, outerField).getType();
            if (hookedClasses.add(chatClass.getName())) {
                HookInstaller.hookNamed(chatClass, TelevipUtils.resolveMethodName("ChatActivity", "onResume"), false, new HookCallback("chat:ChatActivity#onResume") {
                    @Override
                    public final void afterMethod(HookParam hookParam) {
                        Object chat = hookParam.thisObject;
                        PerChatPrivacyDialog.addGhostModeBadge(new TelegramReflector(chat));
                        if (menuAdded.put(chat, Boolean.TRUE) == null) {
                            Object headerItem = ReflectHelper.getObjectField(chat, TelevipUtils.resolveFieldName("ChatActivity", "headerItem"));
                            new TelegramReflector(headerItem).lazilyAddSubItem(LocaleStrings.get("GoToMessage"), GO_TO_MESSAGE_ID, 0);
                        }
                    }
                });
            }
        } catch (Throwable t) {
            Logger.log(t);
        }
    }

    /**
     * Shows a dialog with a number field over the chat wrapped by the reflector; its Done button
     * scrolls the chat to the typed message ID (DiagnosticsOrInputListener).
     */
    public static void handleAction(TelegramReflector chat) {
        try {
            Activity activity = (Activity) ReflectHelper.invokeMethod(chat.target, TelevipUtils.resolveMethodName("BaseFragment", "getParentActivity"));
            if (activity == null) {
                return;
            }
            EditText input = new EditText(activity);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setHint(LocaleStrings.get("MessageId"));

            Object builder = new TelegramReflector(activity, 0).target;
            ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setTitle"), LocaleStrings.get("GoToMessage"));
            ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setView"), input);
            Object onDone = TelegramReflector.createOnButtonClickListener(new DiagnosticsOrInputListener(input, 1, chat));
            ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setPositiveButton"), LocaleStrings.get("Done"), onDone);
            ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setNegativeButton"), LocaleStrings.get("Cancel"), null);
            ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "show"));
        } catch (Throwable t) {
            Logger.log(t);
        }
    }
}
