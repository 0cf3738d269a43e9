/*
 * Wraps one host-app object, reached through reflection, in the mutable target field, and calls
 * its methods and fields through ReflectHelper after passing each member name through
 * TelevipUtils. Static factories read the selected account index and use it to fetch the
 * per-account MessagesController or UserConfig instance. Instance methods that return another host
 * object wrap it in a new TelegramReflector, so calls chain, for example getDatabase, then
 * queryFinalized, then next and disposeCursor. Lookups that can fail try a method first and fall
 * back to a field. The dialog-id and action-bar searches try several sources in a fixed order,
 * swallowing errors until one of them yields a result.
 */
package app.ui.toggle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import callback.HandlerCallback;

import app.compat.AppCompatHelper;

import app.hook.ReflectHelper;

import app.televip.util.TelevipUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Locale;

import confirm.ConfirmCallback;
import confirm.ConfirmInvocationHandler;
import confirm.ConfirmListener;

import lookup.ClassFinder;

public final class TelegramReflector {
    public static TelegramReflector sharedInstance;
    /**
     * The wrapped host object; it stays null after the no-argument constructor until a caller
     * assigns it. Only findActionBar and getDialogId check it for null; every other instance
     * method dereferences it directly.
     */
    public Object target;

    /**
     * Code 24 instantiates a TextCheckCell with the given context; every other code builds an
     * AlertDialog$Builder instead.
     */
    public TelegramReflector(Context context, int code) {
        if (code == 24) {
            this.target = ReflectHelper.newInstance(ClassFinder.findClass("org.telegram.ui.Cells.TextCheckCell"), context);
        } else {
            this.target = ReflectHelper.newInstance(ClassFinder.findClass("org.telegram.ui.ActionBar.AlertDialog$Builder"), context);
        }
    }

    /**
     * Codes 18, 19 and 20 each create an empty instance of one TL class. Any other code leaves
     * target as a plain Object and constructs a main-looper Handler whose callback receives this
     * wrapper.
     */
    public TelegramReflector(int code) {
        if (code == 18) {
            this.target = ReflectHelper.newInstance(ClassFinder.findClass("org.telegram.tgnet.TLRPC$TL_channels_readHistory"));
            return;
        }

        if (code == 19) {
            this.target = ReflectHelper.newInstance(ClassFinder.findClass("org.telegram.tgnet.TLRPC$TL_messages_affectedMessages"));
            return;
        }

        if (code != 20) {
            this.target = new Object();
            new Handler(Looper.getMainLooper(), new HandlerCallback(this));
        } else {
            this.target = ReflectHelper.newInstance(ClassFinder.findClass("org.telegram.tgnet.TLRPC$TL_messages_readHistory"));
        }
    }

    /**
     * Leaves target null; getUserConfig and queryFinalized assign it immediately after
     * construction.
     */
    public TelegramReflector() {
    }

    public TelegramReflector(Object target) {
        this.target = target;
    }

    /**
     * Builds an implementation of the host's OnButtonClickListener interface as a dynamic proxy in
     * the app class loader, forwarding invocations to ConfirmInvocationHandler with the callback.
     * When that interface cannot be loaded, a ConfirmListener wrapping the same callback is
     * returned instead.
     */
    public static Object createOnButtonClickListener(final ConfirmCallback callback) {
        Class<?> listenerType = ClassFinder.findClass("org.telegram.ui.ActionBar.AlertDialog$OnButtonClickListener");

        if (listenerType != null) {
            return Proxy.newProxyInstance(
                AppCompatHelper.appClassLoader,
                new Class[] { listenerType },
                new ConfirmInvocationHandler(0, callback)
            );
        }

        return new ConfirmListener(callback);
    }

    /**
     * Checks keys in fixed priority and returns the first non-zero value: dialog_id and user_id as
     * stored, chat_id forced negative, and enc_id mapped into a tagged range. A result of 0 means
     * none of the keys held a usable number.
     */
    public static long getDialogIdFromBundle(Bundle bundle) {
        long dialogId = getLongFromBundle(bundle, "dialog_id");

        if (dialogId != 0) {
            return dialogId;
        }

        long userId = getLongFromBundle(bundle, "user_id");

        if (userId != 0) {
            return userId;
        }

        long chatId = getLongFromBundle(bundle, "chat_id");

        if (chatId != 0) {
            // Both chat_id 1234 and -1234 give -1234, so a chat id taken from this key is always
            // negative.
            return -Math.abs(chatId);
        }

        long encryptedId = getLongFromBundle(bundle, "enc_id");

        if (encryptedId != 0) {
            // Only the low 32 bits of enc_id survive, and bit 62 is set: enc_id 5 gives
            // 0x4000000000000005, and enc_id -1 gives 0x40000000FFFFFFFF.
            return (0x4000000000000000L | (encryptedId & 0xFFFFFFFFL));
        }

        return 0L;
    }

    /**
     * The account index is read first because getInstance takes it as its argument; the result
     * wraps whatever instance that call returns.
     */
    public static TelegramReflector getMessagesController() {
        int accountIndex = getSelectedAccount();

        Object controller = ReflectHelper.invokeStaticMethod(
            ClassFinder.findClass("org.telegram.messenger.MessagesController"),
            TelevipUtils.resolveMethodName("MessagesController", "getInstance"),
            accountIndex
        );

        return new TelegramReflector(controller);
    }

    public static int getSelectedAccount() {
        String selectedAccountField = TelevipUtils.resolveFieldName("UserConfig", "selectedAccount");

        // This is a static field read on the UserConfig class, so no instance is needed.
        return ReflectHelper.getStaticIntField(ClassFinder.findClass("org.telegram.messenger.UserConfig"), selectedAccountField);
    }

    public static TelegramReflector getUserConfig() {
        int accountIndex = getSelectedAccount();

        Object userConfig = ReflectHelper.invokeStaticMethod(
            ClassFinder.findClass("org.telegram.messenger.UserConfig"),
            TelevipUtils.resolveMethodName("UserConfig", "getInstance"),
            accountIndex
        );

        TelegramReflector reflector = new TelegramReflector();
        reflector.target = userConfig;

        return reflector;
    }

    public static boolean isRtl() {
        Class<?> controllerClass = ClassFinder.findClass("org.telegram.messenger.LocaleController");
        String isRtlField = TelevipUtils.resolveFieldName("LocaleController", "isRTL");

        try {
            Field field = ReflectHelper.findField(controllerClass, isRtlField);
            // The field is static, so the receiver is null. An access failure is rethrown as
            // IllegalAccessError instead of being reported as false.
            return field.getBoolean(null);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    /**
     * Returns 0 for a missing key, a null value or any value that is not a Number, such as a
     * String. Integer, Long and other Number types are converted through longValue.
     */
    public static long getLongFromBundle(Bundle bundle, String key) {
        if (bundle.containsKey(key)) {
            Object value = bundle.get(key);

            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
        }

        return 0;
    }

    public void setTextAndCheck(String text, boolean checked, boolean divider) {
        ReflectHelper.invokeMethod(
            this.target,
            TelevipUtils.resolveMethodName("TextCheckCell", "setTextAndCheck"),
            text,
            checked,
            divider
        );
    }

    /**
     * The fixed false sits between value and divider in the host method's argument list, so only
     * the divider flag is left to the caller.
     */
    public void setTextAndValue(String text, String value, boolean divider) {
        ReflectHelper.invokeMethod(
            this.target,
            TelevipUtils.resolveMethodName("TextSettingsCell", "setTextAndValue"),
            text,
            value,
            false,
            divider
        );
    }

    public void setTextAndValueAndCheck(String text, String value, boolean checked, boolean divider) {
        Object target = this.target;
        String methodName = TelevipUtils.resolveMethodName("TextCheckCell", "setTextAndValueAndCheck");

        try {
            // A fixed true follows checked. On any failure the same call is made once more, and a
            // second failure propagates to the caller.
            ReflectHelper.invokeMethod(target, methodName, text, value, checked, true, divider);
        } catch (Throwable t) {
            ReflectHelper.invokeMethod(target, methodName, text, value, checked, true, divider);
        }
    }

    public void disposeCursor() {
        ReflectHelper.invokeMethod(
            this.target,
            TelevipUtils.resolveMethodName("SQLiteCursor", "dispose")
        );
    }

    /**
     * Scans only the fields declared directly on clazz and returns the first one whose type is
     * actionBarClass or a subtype and whose value, read from target, is a ViewGroup. Any
     * exception, such as target not being an instance of clazz, ends the scan and returns null.
     */
    public ViewGroup findViewGroupField(Class<?> clazz, Class<?> actionBarClass) {
        try {
            Field[] fields = clazz.getDeclaredFields();

            for (Field field : fields) {
                if (actionBarClass.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    Object actionBar = field.get(this.target);

                    if (actionBar instanceof ViewGroup) {
                        return (ViewGroup) actionBar;
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * Returns the first ViewGroup found, trying in order: getActionBar(), the fields declared on
     * BaseFragment, each superclass from nearest up to but excluding Object, and finally the
     * target's own class. Returns null if target is null or every step fails.
     */
    public ViewGroup findActionBar() {
        Object fragment = this.target;

        if (fragment == null) {
            return null;
        }

        // 1. Try BaseFragment.getActionBar() directly
        try {
            Object actionBar = ReflectHelper.invokeMethod(
                fragment,
                TelevipUtils.resolveMethodName("BaseFragment", "getActionBar")
            );

            if (actionBar instanceof ViewGroup) {
                return (ViewGroup) actionBar;
            }
        } catch (Throwable ignored) {
        }

        // 2. Try searching for field matching ActionBar class
        try {
            String actionBarClassName = TelevipUtils.resolveClassName("org.telegram.ui.ActionBar.ActionBar");
            // The class is resolved through the fragment's own class loader. If it is not found,
            // all field searches are skipped and null is returned.
            Class<?> actionBarClass = ClassFinder.findClass(actionBarClassName, fragment.getClass().getClassLoader(), false);

            if (actionBarClass != null) {
                // 2a. Try declared fields of BaseFragment class itself
                String baseFragmentClassName = TelevipUtils.resolveClassName("org.telegram.ui.ActionBar.BaseFragment");
                Class<?> baseFragmentClass = ClassFinder.findClass(baseFragmentClassName, fragment.getClass().getClassLoader(), false);

                if (baseFragmentClass != null) {
                    ViewGroup ab = findViewGroupField(baseFragmentClass, actionBarClass);
                    if (ab != null) return ab;
                }

                // 2b. Try matching ActionBar fields in the superclass hierarchy
                for (Class<?> clazz = fragment.getClass().getSuperclass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
                    ViewGroup ab = findViewGroupField(clazz, actionBarClass);
                    if (ab != null) return ab;
                }

                // 2c. Try declared fields of current class as final fallback
                ViewGroup ab = findViewGroupField(fragment.getClass(), actionBarClass);
                if (ab != null) return ab;
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    public Locale getCurrentLocale() {
        // This reads an instance field, so target must be a LocaleController instance. The cast
        // throws if the field holds something other than a Locale.
        return (Locale) ReflectHelper.getObjectField(
            this.target,
            TelevipUtils.resolveFieldName("LocaleController", "currentLocale")
        );
    }

    /**
     * Prefers the getDatabase() method. Any throwable from that call falls back to reading the
     * database field directly, and a failure there propagates to the caller.
     */
    public TelegramReflector getDatabase() {
        Object target = this.target;

        try {
            Object database = ReflectHelper.invokeMethod(
                target,
                TelevipUtils.resolveMethodName("MessagesStorage", "getDatabase")
            );

            return new TelegramReflector(database);
        } catch (Throwable t) {

        }

        Object database = ReflectHelper.getObjectField(
            target,
            TelevipUtils.resolveFieldName("MessagesStorage", "database")
        );

        return new TelegramReflector(database);
    }

    /**
     * Tries its sources in order and returns the first non-zero id. Chat ids are negated and
     * encrypted-chat ids are mapped the same way as in getDialogIdFromBundle. Returns 0 when
     * target is null or all seven steps fail.
     */
    public long getDialogId() {
        Object target = this.target;

        if (target == null) {
            return 0;
        }

        // 1. Try getDialogId() method
        try {
            Object dialogId = ReflectHelper.invokeMethod(
                target,
                TelevipUtils.resolveMethodName("ChatActivity", "getDialogId")
            );

            // A result that is not a Long, such as an Integer, is ignored, and the next source is
            // tried.
            if (dialogId instanceof Long && (Long) dialogId != 0) {
                return (Long) dialogId;
            }
        } catch (Throwable ignored) {
        }

        // 2. Try dialog_id field
        try {
            long dialogId = ReflectHelper.getLongField(
                target,
                TelevipUtils.resolveFieldName("ChatActivity", "dialog_id")
            );

            if (dialogId != 0) {
                return dialogId;
            }
        } catch (Throwable ignored) {
        }

        // 3. Try currentUser field
        try {
            Object user = ReflectHelper.getObjectField(
                target,
                TelevipUtils.resolveFieldName("ChatActivity", "currentUser")
            );

            if (user != null) {
                // The inner field name id is used as written, without going through TelevipUtils.
                long id = ReflectHelper.getLongField(user, "id");

                if (id != 0) {
                    return id;
                }
            }
        } catch (Throwable ignored) {
        }

        // 4. Try currentChat field
        try {
            Object chat = ReflectHelper.getObjectField(
                target,
                TelevipUtils.resolveFieldName("ChatActivity", "currentChat")
            );

            if (chat != null) {
                long id = ReflectHelper.getLongField(chat, "id");

                if (id != 0) {
                    return -Math.abs(id);
                }
            }
        } catch (Throwable ignored) {
        }

        // 5. Try arguments Bundle
        long dialogIdFromArgs = 0;
        try {
            // getArguments is called by its literal name, not through TelevipUtils.
            Object args = ReflectHelper.invokeMethod(target, "getArguments");

            if (args instanceof Bundle) {
                dialogIdFromArgs = getDialogIdFromBundle((Bundle) args);

                if (dialogIdFromArgs != 0) {
                    return dialogIdFromArgs;
                }
            }
        } catch (Throwable ignored) {
        }

        // 6. Search all fields in class hierarchy for Bundle
        long scanResult = 0;
        Class<?> clazz = target.getClass();
        
        // Traverse superclasses
        for (Class<?> c = clazz.getSuperclass(); c != null && c != Object.class; c = c.getSuperclass()) {
            scanResult = getDialogIdFromFields(c);
            if (scanResult != 0) break;
        }
        
        // Search current class if superclasses didn't find anything
        if (scanResult == 0) {
            scanResult = getDialogIdFromFields(clazz);
        }

        if (scanResult != 0) {
            return scanResult;
        }

        // 7. Try searching for any field that looks like a TLRPC.User, TLRPC.Chat or TLRPC.EncryptedChat
        try {
            // Only fields declared on the target's own class are checked, and they are matched by
            // exact type name, so fields typed as subclasses of these types are skipped.
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                String typeName = field.getType().getName();

                if ("org.telegram.tgnet.TLRPC$User".equals(typeName)) {
                    field.setAccessible(true);
                    Object user = field.get(target);
                    if (user != null) {
                        long id = ReflectHelper.getLongField(user, "id");
                        if (id != 0) return id;
                    }
                } else if ("org.telegram.tgnet.TLRPC$Chat".equals(typeName)) {
                    field.setAccessible(true);
                    Object chat = field.get(target);
                    if (chat != null) {
                        long id = ReflectHelper.getLongField(chat, "id");
                        if (id != 0) return -Math.abs(id);
                    }
                } else if ("org.telegram.tgnet.TLRPC$EncryptedChat".equals(typeName)) {
                    field.setAccessible(true);
                    Object encChat = field.get(target);
                    if (encChat != null) {
                        // The encrypted chat's id is read as an int and mapped like enc_id, so id
                        // 7 gives 0x4000000000000007.
                        long id = ReflectHelper.getIntField(encChat, "id");
                        if (id != 0) return (0x4000000000000000L | (id & 0xFFFFFFFFL));
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        return 0;
    }

    /**
     * Same pattern as getDatabase: the getter method is tried first, with a fallback to the
     * storageQueue field.
     */
    public TelegramReflector getStorageQueue() {
        Object target = this.target;

        try {
            Object storageQueue = ReflectHelper.invokeMethod(
                target,
                TelevipUtils.resolveMethodName("MessagesStorage", "getStorageQueue")
            );

            return new TelegramReflector(storageQueue);
        } catch (Throwable t) {

        }

        Object storageQueue = ReflectHelper.getObjectField(
            target,
            TelevipUtils.resolveFieldName("MessagesStorage", "storageQueue")
        );

        return new TelegramReflector(storageQueue);
    }

    public CharSequence getText() {
        return (CharSequence) ReflectHelper.invokeMethod(
            this.target,
            TelevipUtils.resolveMethodName("SimpleTextView", "getText")
        );
    }

    public TextView getTextView() {
        return (TextView) ReflectHelper.getObjectField(
            this.target,
            TelevipUtils.resolveFieldName("TextCheckCell", "textView")
        );
    }

    /**
     * Falls back through three reads: the host isChecked() method, then the boolean field h of the
     * object held in field e, then that object's own isChecked(). Returns false when field e is
     * null.
     */
    public boolean isChecked() {
        Object target = this.target;

        try {
            return (Boolean) ReflectHelper.invokeMethod(
                target,
                TelevipUtils.resolveMethodName("TextCheckCell", "isChecked")
            );
        } catch (Throwable t) {

        }

        Object checkBox = ReflectHelper.getObjectField(target, "e");

        if (checkBox == null) {
            return false;
        }

        // Read the checked state field "h" of the check box directly; fall back to its isChecked().
        try {
            try {
                Field checkedField = ReflectHelper.findField(checkBox.getClass(), "h");
                return checkedField.getBoolean(checkBox);
            } catch (IllegalAccessException e) {
                throw new IllegalAccessError(e.getMessage());
            }
        } catch (Throwable ignored) {
        }

        // Reached only when reading h fails. Any failure here propagates, and a null result throws
        // while unboxing.
        return (Boolean) ReflectHelper.invokeMethod(checkBox, "isChecked");
    }

    public void lazilyAddSubItem(String title, int itemId, int iconId) {
        String methodName = TelevipUtils.resolveMethodName("ActionBarMenuItem", "lazilyAddSubItem");
        // The argument order differs from this method's parameters: the host method receives
        // itemId, iconId, then title.
        ReflectHelper.invokeMethod(this.target, methodName, itemId, iconId, title);
    }

    public boolean next() {
        // The host result is unboxed directly, so a null return throws NullPointerException.
        return (Boolean) ReflectHelper.invokeMethod(
            this.target,
            TelevipUtils.resolveMethodName("SQLiteCursor", "next")
        );
    }

    public void setPosition(int position) {
        ReflectHelper.invokeMethod(
            this.target,
            TelevipUtils.resolveMethodName("NativeByteBuffer", "position"),
            position
        );
    }

    /**
     * target must be a database wrapper, such as the one returned by getDatabase. The returned
     * wrapper holds the cursor that next and disposeCursor act on.
     */
    public TelegramReflector queryFinalized(String sql, Object[] selectionArgs) {
        Object cursor = ReflectHelper.invokeMethod(
            this.target,
            TelevipUtils.resolveMethodName("SQLiteDatabase", "queryFinalized"),
            sql,
            selectionArgs
        );

        TelegramReflector reflector = new TelegramReflector();
        reflector.target = cursor;

        return reflector;
    }

    public void reuse() {
        ReflectHelper.invokeMethod(
            this.target,
            TelevipUtils.resolveMethodName("NativeByteBuffer", "reuse")
        );
    }

    /**
     * Reads the Bundle-typed fields declared on clazz from target and returns the first non-zero
     * id that getDialogIdFromBundle finds. Any exception, including target not being an instance
     * of clazz, yields 0.
     */
    public long getDialogIdFromFields(Class<?> clazz) {
        try {
            Field[] fields = clazz.getDeclaredFields();

            for (Field field : fields) {
                if (Bundle.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    Object value = field.get(this.target);

                    if (value instanceof Bundle) {
                        long dialogId = getDialogIdFromBundle((Bundle) value);

                        if (dialogId != 0) {
                            return dialogId;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        return 0;
    }

    public void scrollToMessageId(int messageId) {
        // Only messageId varies; the remaining five arguments are fixed values passed in the host
        // method's parameter order.
        ReflectHelper.invokeMethod(
            this.target,
            TelevipUtils.resolveMethodName("ChatActivity", "scrollToMessageId"),
            messageId,
            0,
            true,
            0,
            true,
            0
        );
    }

    public void setChecked(boolean checked) {
        ReflectHelper.invokeMethod(
            this.target,
            TelevipUtils.resolveMethodName("TextCheckCell", "setChecked"),
            checked
        );
    }

    /**
     * Looks up the field's declared type first. Byte fields receive the value truncated, so 300
     * becomes 44; any other type is written through setIntField.
     */
    public void setFieldValue(String field, int value) {
        Object target = this.target;
        Class<?> targetClass = target.getClass();
        Class<?> fieldClass = ReflectHelper.findField(targetClass, field).getType();

        if (fieldClass == byte.class) {
            try {
                Field f = ReflectHelper.findField(targetClass, field);
                f.setByte(target, (byte) value);
            } catch (IllegalAccessException e) {
                throw new IllegalAccessError(e.getMessage());
            }
        } else {
            ReflectHelper.setIntField(target, field, value);
        }
    }
}
