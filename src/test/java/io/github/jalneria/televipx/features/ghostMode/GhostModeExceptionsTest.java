/*
 * GhostModeExceptions rules: the peer id taken from user/group/channel requests, the exception
 * list with its "-100" channel spelling, whitelist inversion, the empty list, and a per-chat
 * profile overriding the list.
 */
package io.github.jalneria.televipx.features.ghostMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.compat.AppCompatHelper;

import hookframework.TestFrameworks;

import io.github.jalneria.televipx.features.privacy.PerChatPrivacyManager;
import io.github.jalneria.televipx.features.privacy.PerChatPrivacyManager.ChatPrivacyProfile;
import io.github.jalneria.televipx.features.privacy.PerChatPrivacyManager.Policy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;

@RunWith(RobolectricTestRunner.class)
public class GhostModeExceptionsTest {

    @Before
    public void setUp() {
        // Fresh preferences come first; whitelistCache and the privacy profile cache are then
        // cleared so each test reads the preferences it writes, not values cached by an earlier
        // test.
        TestFrameworks.attach();
        GhostModeExceptions.a = null;
        GhostModeExceptions.whitelistCache = null;
        PerChatPrivacyManager.cache = null;
        UserConfig.selectedAccount = 0;
        // Account 0 is user 42, the account under which chatProfileOverridesTheList saves its
        // profile.
        UserConfig.getInstance(0).clientUserId = 42;
    }

    /**
     * Builds a request with all three peer ids set as given; callers set only one of them, and
     * ChatScreenTest reuses this builder.
     */
    public static TLRPC.TL_messages_readHistory peerRequest(long userId, long chatId, long channelId) {
        TLRPC.TL_messages_readHistory req = new TLRPC.TL_messages_readHistory();
        req.peer = new TLRPC.InputPeer();
        req.peer.user_id = userId;
        req.peer.chat_id = chatId;
        req.peer.channel_id = channelId;
        return req;
    }

    static TLRPC.TL_channels_readHistory channelRequest(long channelId) {
        TLRPC.TL_channels_readHistory req = new TLRPC.TL_channels_readHistory();
        req.channel = new TLRPC.InputChannel();
        req.channel.channel_id = channelId;
        return req;
    }

    @Test
    public void peerIdsOfRequests() {
        // A user id keeps its sign, chat and channel ids are negated, a channel read request gives
        // -1234 for channel 1234, and a request with no peer gives 0.
        assertEquals(5, GhostModeExceptions.peerIdOf(peerRequest(5, 0, 0)));
        assertEquals(-7, GhostModeExceptions.peerIdOf(peerRequest(0, 7, 0)));
        assertEquals(-9, GhostModeExceptions.peerIdOf(peerRequest(0, 0, 9)));
        assertEquals(-1234, GhostModeExceptions.peerIdOf(channelRequest(1234)));
        assertEquals(0, GhostModeExceptions.peerIdOf(new TLRPC.TL_messages_affectedMessages()));
    }

    @Test
    public void listWithChannelSpellingAndWhitelistInversion() {
        // The list mixes comma, semicolon and space separators with a non-number token; getCount
        // reports 3 entries.
        AppCompatHelper.putStringPref("GhostExceptions", "5, -1001234;abc 0");
        assertEquals(3, GhostModeExceptions.getCount());
        assertTrue(GhostModeExceptions.isHidden(peerRequest(5, 0, 0)));
        // Channel 1234 has peer id -1234, yet it matches the listed -1001234, so the "-100"
        // spelling is read as that channel.
        assertTrue(GhostModeExceptions.isHidden(channelRequest(1234)));
        assertTrue(GhostModeExceptions.isExcepted(-1001234));
        assertFalse(GhostModeExceptions.isHidden(peerRequest(6, 0, 0)));
        // Peer id 0, what a request without a peer yields, is never excepted.
        assertFalse(GhostModeExceptions.isExcepted(0));

        AppCompatHelper.putBooleanPref("GhostExceptions_whitelist", true);
        // The whitelist flag is cached, so the cache is cleared after changing it; otherwise the
        // earlier false would keep applying.
        GhostModeExceptions.whitelistCache = null;
        // As a whitelist the meaning flips: listed peer 5 is no longer hidden and unlisted peer 6
        // is.
        assertFalse(GhostModeExceptions.isHidden(peerRequest(5, 0, 0)));
        assertTrue(GhostModeExceptions.isHidden(peerRequest(6, 0, 0)));
    }

    @Test
    public void emptyListExceptsNobodyEvenAsWhitelist() {
        // A blank list with the whitelist flag hides nobody, rather than everybody as a plain
        // inversion of an empty list would give.
        AppCompatHelper.putStringPref("GhostExceptions", "  ");
        AppCompatHelper.putBooleanPref("GhostExceptions_whitelist", true);
        assertEquals(0, GhostModeExceptions.getCount());
        assertFalse(GhostModeExceptions.isHidden(peerRequest(6, 0, 0)));
    }

    @Test
    public void chatProfileOverridesTheList() {
        AppCompatHelper.putStringPref("GhostExceptions", "5");
        // A profile for account 42 and chat 5 with primary policy FORCE_ON makes isHidden false
        // even though 5 is on the list, so the profile wins over the list.
        PerChatPrivacyManager.saveProfile(42, 5, new ChatPrivacyProfile(Policy.FORCE_ON, Policy.INHERIT, false));
        assertFalse(GhostModeExceptions.isHidden(peerRequest(5, 0, 0)));
    }
}
