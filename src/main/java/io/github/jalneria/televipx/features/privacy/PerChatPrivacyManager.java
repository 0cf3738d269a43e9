/*
 * Keeps per-chat privacy overrides, keyed by account and dialog id, in an in-memory map that
 * mirrors one JSON string preference. profiles() loads that map once via parseProfiles. getProfile
 * reads it, trying the account-specific key before the account-less one. saveProfile changes the
 * map and writes the whole map back through serializeProfiles. Profiles equal to DEFAULT are
 * dropped on load and on save, so the map holds only real overrides and a missing key means
 * DEFAULT.
 */
package io.github.jalneria.televipx.features.privacy;

import app.ui.toggle.TelegramReflector;

import app.compat.AppCompatHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import app.hook.ReflectHelper;

import logging.Logger;

import app.televip.util.TelevipUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class PerChatPrivacyManager {

    private static final String KEY_PER_CHAT_PRIVACY_PROFILES = "per_chat_privacy_profiles";
    /**
     * Null until the first profiles() call; volatile so the double-checked load in profiles()
     * publishes a fully filled map to other threads.
     */
    public static volatile ConcurrentHashMap<String, ChatPrivacyProfile> cache;

    /**
     * Builds the map key, e.g. account 5 and chat -100 give "5:-100"; account 0 marks a profile
     * not bound to any account.
     */
    public static String profileKey(long accountId, long chatId) {
        return accountId + ":" + chatId;
    }

    /**
     * Double-checked lazy load: the unlocked read is the fast path, and the null check is repeated
     * under the class lock so only one thread parses the preference. If reading or parsing fails,
     * an empty map is still stored, so loading is not retried.
     */
    public static ConcurrentHashMap<String, ChatPrivacyProfile> profiles() {
        ConcurrentHashMap<String, ChatPrivacyProfile> result = cache;
        if (result != null) {
            return result;
        }
        synchronized (PerChatPrivacyManager.class) {
            if (cache == null) {
                ConcurrentHashMap<String, ChatPrivacyProfile> loaded = new ConcurrentHashMap<>();
                try {
                    loaded.putAll(parseProfiles(AppCompatHelper.getStringPref(KEY_PER_CHAT_PRIVACY_PROFILES)));
                } catch (Throwable ignored) {
                }
                cache = loaded;
                return loaded;
            }
            return cache;
        }
    }

    /**
     * Reads clientUserId from the UserConfig instance by reflection, with the field name resolved
     * per client; returns 0, the account value profileKey uses for account-less entries, when the
     * instance is missing or any step throws.
     */
    public static long currentUserId() {
        try {
            Object userConfig = TelegramReflector.getUserConfig().target;
            if (userConfig != null) {
                return ReflectHelper.getLongField(userConfig, TelevipUtils.resolveFieldName("UserConfig", "clientUserId"));
            }
        } catch (Throwable ignored) {
        }
        return 0L;
    }

    public static ChatPrivacyProfile getProfile(long accountId, long dialogId) {
        // Dialog id 0 never has a profile; saveProfile likewise refuses to store one.
        if (dialogId == 0L) {
            return ChatPrivacyProfile.DEFAULT;
        }

        ConcurrentHashMap<String, ChatPrivacyProfile> profiles = profiles();
        ChatPrivacyProfile profile = profiles.get(profileKey(accountId, dialogId));
        if (profile != null) {
            return profile;
        }

        // Fall back to the profile stored without an account
        if (accountId != 0L) {
            profile = profiles.get(profileKey(0L, dialogId));
            if (profile != null) {
                return profile;
            }
        }

        return ChatPrivacyProfile.DEFAULT;
    }

    /**
     * Scans every stored profile of every account and chat, so the cost grows with the number of
     * overrides.
     */
    public static boolean hasSecondaryForceOn() {
        for (ChatPrivacyProfile profile : profiles().values()) {
            if (profile.secondaryPolicy == Policy.FORCE_ON) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPrimaryForceOn() {
        for (ChatPrivacyProfile profile : profiles().values()) {
            if (profile.primaryPolicy == Policy.FORCE_ON) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a root object whose members map profile keys to objects with optional int "g"
     * (primary), int "d" (secondary) and boolean "s". Null or blank input gives an immutable empty
     * map. A non-object root gives an empty map, and a throw mid-way gives whatever was parsed so
     * far, with the error logged.
     */
    public static Map<String, ChatPrivacyProfile> parseProfiles(String json) {
        if (json == null || json.trim().isEmpty()) {
            return Collections.emptyMap();
        }

        Map<String, ChatPrivacyProfile> result = new HashMap<>();
        try {
            JsonElement parsed = TelevipUtils.parseJsonString(json);
            if (!(parsed instanceof JsonObject)) {
                return result;
            }

            for (Map.Entry<String, JsonElement> entry : parsed.getAsJsonObject().entrySet()) {
                if (!(entry.getValue() instanceof JsonObject)) {
                    continue;
                }

                JsonObject object = entry.getValue().getAsJsonObject();
                boolean silent = false;

                // A missing code counts as 0; codes 1 and 2 match Policy.value for FORCE_ON and
                // FORCE_OFF, and any other number, e.g. 7, falls to INHERIT.
                int g = object.has("g") ? object.get("g").getAsInt() : 0;
                Policy primaryPolicy = g == 1 ? Policy.FORCE_ON : (g == 2 ? Policy.FORCE_OFF : Policy.INHERIT);

                int d = object.has("d") ? object.get("d").getAsInt() : 0;
                Policy secondaryPolicy = d == 1 ? Policy.FORCE_ON : (d == 2 ? Policy.FORCE_OFF : Policy.INHERIT);

                if (object.has("s")) {
                    silent = object.get("s").getAsBoolean();
                }

                ChatPrivacyProfile profile = new ChatPrivacyProfile(primaryPolicy, secondaryPolicy, silent);
                // Default profiles are skipped so the map keeps only overrides.
                if (!profile.isDefault()) {
                    result.put(entry.getKey(), profile);
                }
            }
        } catch (Throwable t) {
            Logger.log(t);
        }
        return result;
    }

    /**
     * The profile must not be null. Saving a default profile removes the key instead of storing
     * it. Every call rewrites the whole preference from the current map; calls run one at a time,
     * so the last write holds every saved change. A failed write is only logged, so the
     * in-memory change stays and memory and storage differ until the next successful save.
     */
    public static synchronized void saveProfile(long accountId, long dialogId, ChatPrivacyProfile profile) {
        if (dialogId == 0L) {
            return;
        }

        ConcurrentHashMap<String, ChatPrivacyProfile> profiles = profiles();
        String key = profileKey(accountId, dialogId);
        if (profile.isDefault()) {
            profiles.remove(key);
        } else {
            profiles.put(key, profile);
        }
        try {
            AppCompatHelper.putStringPref(KEY_PER_CHAT_PRIVACY_PROFILES, serializeProfiles(profiles));
        } catch (Throwable t) {
            Logger.log(t);
        }
    }

    /**
     * Writes each non-default profile as an object with "g", "d" and "s" under its key, the format
     * parseProfiles reads back; a null map yields an empty root object.
     */
    public static String serializeProfiles(ConcurrentHashMap<String, ChatPrivacyProfile> profiles) {
        JsonObject root = new JsonObject();
        if (profiles != null) {
            for (Map.Entry<String, ChatPrivacyProfile> entry : profiles.entrySet()) {
                ChatPrivacyProfile profile = entry.getValue();
                if (profile == null || profile.isDefault()) {
                    continue;
                }

                JsonObject object = new JsonObject();
                object.addProperty("g", profile.primaryPolicy.value);
                object.addProperty("d", profile.secondaryPolicy.value);
                object.add("s", new JsonPrimitive(Boolean.valueOf(profile.silent)));
                root.add(entry.getKey(), object);
            }
        }
        return root.toString();
    }

    /**
     * Each value is the code stored in the "g" and "d" fields.
     */
    public enum Policy {
        INHERIT(0),
        FORCE_ON(1),
        FORCE_OFF(2);

        public final int value;

        Policy(int value) {
            this.value = value;
        }
    }

    public static final class ChatPrivacyProfile {
        public static final ChatPrivacyProfile DEFAULT = new ChatPrivacyProfile(Policy.INHERIT, Policy.INHERIT, false);
        public final Policy primaryPolicy;
        public final Policy secondaryPolicy;
        public final boolean silent;

        public ChatPrivacyProfile(Policy primaryPolicy, Policy secondaryPolicy, boolean silent) {
            this.primaryPolicy = primaryPolicy;
            this.secondaryPolicy = secondaryPolicy;
            this.silent = silent;
        }

        /**
         * True only when all three fields match DEFAULT; such profiles are never kept in the map
         * or written out.
         */
        public final boolean isDefault() {
            return primaryPolicy == Policy.INHERIT && secondaryPolicy == Policy.INHERIT && !silent;
        }
    }
}
