/*
 * TelegramReflector against the host stand-in: dialog ids from bundles and chat screens, the
 * action bar, the account's UserConfig, the check cell it builds and a database cursor.
 */
package app.ui.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.SQLite.SQLiteDatabase;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.NativeByteBuffer;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.Cells.TextCheckCell;

@RunWith(RobolectricTestRunner.class)
public class TelegramReflectorTest {
    /**
     * Holds the database file for the cursor test and deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Tests set this static to 2, so it is reset to keep account 0 as the default for later
        // tests.
        UserConfig.selectedAccount = 0;
    }

    /**
     * Chooses putLong, putInt or putString from the value's runtime type, because these tests
     * check how the stored type changes the result. Any other type is cast to String.
     */
    private static Bundle bundle(String key, Object value) {
        Bundle b = new Bundle();
        if (value instanceof Long) b.putLong(key, (Long) value);
        else if (value instanceof Integer) b.putInt(key, (Integer) value);
        else b.putString(key, (String) value);
        return b;
    }

    @Test
    public void dialogIdFromBundleTakesKeysInOrderAndMapsChatsAndSecretChats() {
        // When dialog_id and user_id are both present, dialog_id is taken.
        Bundle both = bundle("user_id", 6L);
        both.putLong("dialog_id", 5L);
        assertEquals(5L, TelegramReflector.getDialogIdFromBundle(both));
        // user_id is read before chat_id, and an int-stored 6 still comes back as 6L.
        Bundle userAndChat = bundle("chat_id", 7L);
        userAndChat.putInt("user_id", 6);
        assertEquals(6L, TelegramReflector.getDialogIdFromBundle(userAndChat));
        // A chat id becomes negative whatever its stored sign: 7 gives -7, and -7 also gives -7.
        assertEquals(-7L, TelegramReflector.getDialogIdFromBundle(bundle("chat_id", 7L)));
        assertEquals(-7L, TelegramReflector.getDialogIdFromBundle(bundle("chat_id", -7L)));
        // enc_id goes into the low 32 bits under the fixed high word. An int -1 becomes 0xFFFFFFFF
        // in the low word and is not sign-extended.
        assertEquals(0x4000000000000005L, TelegramReflector.getDialogIdFromBundle(bundle("enc_id", 5)));
        assertEquals(0x40000000FFFFFFFFL, TelegramReflector.getDialogIdFromBundle(bundle("enc_id", -1)));
        // A dialog_id stored as a String is not read, and the result is 0.
        assertEquals(0L, TelegramReflector.getDialogIdFromBundle(bundle("dialog_id", "5")));
    }

    /** A screen that is not a ChatActivity: only a Bundle field, or only a secret chat field. */
    static class BundleScreen {
        /**
         * An object that is not a ChatActivity but has a Bundle field still yields a dialog id:
         * chat_id 12 gives -12.
         */
        Bundle saved = bundle("chat_id", 12L);
    }

    static class SecretScreen {
        /**
         * A lone EncryptedChat field maps its id into the secret-chat range: 7 gives
         * 0x4000000000000007.
         */
        TLRPC.EncryptedChat chat = new TLRPC.EncryptedChat();
    }

    @Test
    public void dialogIdOfAChatScreenTriesItsSourcesInOrder() {
        assertEquals(42L, new TelegramReflector(new ChatActivity(bundle("user_id", 42L))).getDialogId());

        // The bundle is empty, so the id comes from currentChat: 9 gives -9.
        ChatActivity group = new ChatActivity(new Bundle());
        group.currentChat = new TLRPC.Chat();
        group.currentChat.id = 9;
        assertEquals(-9L, new TelegramReflector(group).getDialogId());

        // An enc_id stored as a long is mapped the same way as an int one.
        assertEquals(0x4000000000000003L, new TelegramReflector(new ChatActivity(bundle("enc_id", 3L))).getDialogId());
        assertEquals(-12L, new TelegramReflector(new BundleScreen()).getDialogId());
        SecretScreen secret = new SecretScreen();
        secret.chat.id = 7;
        assertEquals(0x4000000000000007L, new TelegramReflector(secret).getDialogId());
        // With no usable source, or a null target, getDialogId gives 0.
        assertEquals(0L, new TelegramReflector(new Object()).getDialogId());
        assertEquals(0L, new TelegramReflector((Object) null).getDialogId());
    }

    static class Holder {
        /**
         * This field is located by its ActionBar type, not by its name.
         */
        ActionBar bar;
    }

    @Test
    public void actionBarComesFromTheFragmentOrAFieldOfActionBarType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity chat = new ChatActivity(bundle("user_id", 1L));
        chat.present(activity);
        // Once presented, the fragment's own getActionBar and the wrapper's lookup must return the
        // same instance.
        assertSame(chat.getActionBar(), new TelegramReflector(chat).findActionBar());
        Holder holder = new Holder();
        holder.bar = new ActionBar(activity);
        assertSame(holder.bar, new TelegramReflector(holder).findActionBar());
        assertNull(new TelegramReflector(new Object()).findActionBar());
    }

    @Test
    public void userConfigIsTheSelectedAccounts() {
        UserConfig.selectedAccount = 2;
        // The wrapped target is the UserConfig of whichever account selectedAccount names when the
        // call is made.
        assertSame(UserConfig.getInstance(2), TelegramReflector.getUserConfig().target);
    }

    @Test
    public void hostMembersReachedByNameActOnTheStandIns() {
        UserConfig.selectedAccount = 2;
        assertSame(MessagesController.getInstance(2), TelegramReflector.getMessagesController().target);
        MessagesStorage storage = new MessagesStorage(null);
        assertSame(storage.getStorageQueue(), new TelegramReflector(storage).getStorageQueue().target);
        NativeByteBuffer buffer = new NativeByteBuffer(16);
        TelegramReflector wrapper = new TelegramReflector(buffer);
        // setPosition and reuse act on the wrapped buffer: the position moves to 5, then goes back
        // to 0.
        wrapper.setPosition(5);
        assertEquals(5, buffer.buffer.position());
        wrapper.reuse();
        assertEquals(0, buffer.buffer.position());
    }

    @Test
    public void cellFactoryMakesATextCheckCellThatTheWrapperDrives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The two-argument constructor builds a TextCheckCell itself, and the wrapper's setters
        // and getters then drive that cell.
        TelegramReflector cell = new TelegramReflector(activity, 24);
        assertTrue(cell.target instanceof TextCheckCell);
        cell.setTextAndCheck("Ghost mode", true, false);
        assertTrue(cell.isChecked());
        assertEquals("Ghost mode", cell.getTextView().getText().toString());
        cell.setChecked(false);
        assertFalse(cell.isChecked());
        // The four-argument setter fills the cell's value text as well as the title and check
        // state.
        cell.setTextAndValueAndCheck("Stories", "Restart required", true, true);
        TextView value = ((TextCheckCell) cell.target).valueTextView;
        assertEquals("Restart required", value.getText().toString());
        assertTrue(cell.isChecked());
    }

    @Test
    public void cursorFromTheStoragesDatabaseStepsThroughTheRows() throws Exception {
        // The file is built with Android's own SQLite and closed before the host wrapper opens the
        // same path.
        String path = tmp.newFile("cache4.db").getPath();
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null);
        db.execSQL("CREATE TABLE users(uid INTEGER PRIMARY KEY)");
        db.execSQL("INSERT INTO users VALUES (1), (2), (3)");
        db.close();
        TelegramReflector storage = new TelegramReflector(new MessagesStorage(new SQLiteDatabase(path)));
        // The bound 1 filters to uids 2 and 3.
        TelegramReflector cursor = storage.getDatabase().queryFinalized("SELECT uid FROM users WHERE uid > ?", new Object[] {1});
        int rows = 0;
        while (cursor.next()) rows++;
        cursor.disposeCursor();
        assertEquals(2, rows);
    }
}
