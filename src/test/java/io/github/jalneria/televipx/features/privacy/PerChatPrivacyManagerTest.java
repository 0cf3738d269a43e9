/*
 * PerChatPrivacyManager storage: profiles survive a reload from the JSON preference, an account
 * falls back to the account-less entry, a default profile removes its entry, and bad or
 * mistyped JSON yields no profiles.
 */
package io.github.jalneria.televipx.features.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.compat.AppCompatHelper;

import hookframework.TestFrameworks;

import io.github.jalneria.televipx.features.privacy.PerChatPrivacyManager.ChatPrivacyProfile;
import io.github.jalneria.televipx.features.privacy.PerChatPrivacyManager.Policy;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PerChatPrivacyManagerTest {

    @Before
    public void setUp() {
        TestFrameworks.attach();
        // The cache is cleared so reads go to the stored JSON preference rather than to profiles
        // kept by an earlier test.
        PerChatPrivacyManager.cache = null;
    }

    @Test
    public void profilesRoundTripThroughJson() {
        PerChatPrivacyManager.saveProfile(7, -100, new ChatPrivacyProfile(Policy.FORCE_ON, Policy.FORCE_OFF, true));
        PerChatPrivacyManager.saveProfile(0, 300, new ChatPrivacyProfile(Policy.INHERIT, Policy.FORCE_ON, false));
        PerChatPrivacyManager.saveProfile(7, 400, new ChatPrivacyProfile(Policy.FORCE_OFF, Policy.INHERIT, false));
        // Saving DEFAULT over account 7, chat 400 removes that entry, which is why only two
        // profiles remain.
        PerChatPrivacyManager.saveProfile(7, 400, ChatPrivacyProfile.DEFAULT);

        // Clearing the cache again forces the next read to parse the saved JSON, so the asserts
        // test the round trip.
        PerChatPrivacyManager.cache = null;
        ChatPrivacyProfile p = PerChatPrivacyManager.getProfile(7, -100);
        assertEquals(Policy.FORCE_ON, p.primaryPolicy);
        assertEquals(Policy.FORCE_OFF, p.secondaryPolicy);
        assertTrue(p.silent);
        // Account 7 has no entry for chat 300, so the entry saved under account 0 answers for it.
        assertEquals(Policy.FORCE_ON, PerChatPrivacyManager.getProfile(7, 300).secondaryPolicy);
        // Account 9 has neither its own entry nor an account-0 entry for chat -100, so the shared
        // DEFAULT instance is returned.
        assertSame(ChatPrivacyProfile.DEFAULT, PerChatPrivacyManager.getProfile(9, -100));
        assertSame(ChatPrivacyProfile.DEFAULT, PerChatPrivacyManager.getProfile(7, 400));
        assertEquals(2, PerChatPrivacyManager.profiles().size());
        // Entries are keyed "account:chat"; from this profile, FORCE_ON is stored as 1 under "g",
        // FORCE_OFF as 2 under "d", and silent under "s".
        assertEquals("{\"g\":1,\"d\":2,\"s\":true}", com.google.gson.JsonParser.parseString(
                AppCompatHelper.getStringPref("per_chat_privacy_profiles")).getAsJsonObject().get("7:-100").toString());
    }

    @Test
    public void badJsonGivesNoProfiles() {
        // Truncated JSON and a top-level array both give an empty map rather than an exception.
        assertTrue(PerChatPrivacyManager.parseProfiles("{\"1:2\": {\"g\": ").isEmpty());
        assertTrue(PerChatPrivacyManager.parseProfiles("[1, 2]").isEmpty());
        // An out-of-range "g" of 7 and a non-object value both drop their entry, leaving only
        // "1:3", whose 2 reads back as FORCE_OFF.
        Map<String, ChatPrivacyProfile> parsed = PerChatPrivacyManager.parseProfiles(
                "{\"1:2\":{\"g\":7},\"1:3\":{\"g\":2},\"1:4\":5}");
        assertEquals(1, parsed.size());
        assertEquals(Policy.FORCE_OFF, parsed.get("1:3").primaryPolicy);
    }
}
