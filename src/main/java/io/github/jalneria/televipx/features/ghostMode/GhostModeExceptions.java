/*
 * Decides, per chat, whether ghost-mode behaviour applies to an outgoing request object. peerIdOf
 * pulls a peer or channel field out of the request by reflection and turns it into a signed ID:
 * users are positive, while chats and channels are negative. isHidden lets a per-chat privacy
 * policy decide first, then falls back to isExcepted, which matches the ID against the
 * "GhostExceptions" preference list and inverts the answer in whitelist mode. Field lookups are
 * cached per runtime class, and noField marks a lookup that already failed. The parsed ID set and
 * the whitelist flag are computed on first use and reused afterwards.
 */
package io.github.jalneria.televipx.features.ghostMode;

import app.compat.AppCompatHelper;

import app.hook.ReflectHelper;

import app.televip.util.TelevipUtils;

import io.github.jalneria.televipx.features.privacy.PerChatPrivacyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lookup.ClassFinder;

// Shared resolver for GhostMode "Exceptions" mode.

public abstract class GhostModeExceptions {

    // A field of this class used as a no-field sentinel for the caches — ConcurrentHashMap
    // rejects null values, so we store this instead to mean "lookup already done,
    // nothing found".
    public static final Field noField;

    // Cached "peer" field per request class.
    public static final ConcurrentHashMap<Class<?>, Field> peerFields = new ConcurrentHashMap<>();

    // Cached "channel" field per request class.
    public static final ConcurrentHashMap<Class<?>, Field> channelFields = new ConcurrentHashMap<>();

    // Cached "channel_id" long field per TLRPC$InputChannel class; value is either the
    // resolved Field or noField.
    public static final ConcurrentHashMap<Class<?>, Field> longFields = new ConcurrentHashMap<>();

    // Parsed exception IDs; looked up by name for the noField sentinel.
    public static volatile Set a;
    /**
     * Null until isWhitelistMode first reads the preference; after that the cached value is
     * returned.
     */
    public static volatile Boolean whitelistCache;

    static {
        try {
            // Failing here is fatal to class initialisation, because every cache check compares
            // against this exact Field instance with ==.
            noField = GhostModeExceptions.class.getDeclaredField("a");
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    // Reads the "channel_id" long field directly off a TLRPC$InputChannel instance
    public static long readChannelId(Object input_channel) {
        // Entries are keyed by the concrete runtime class, so each subclass does its own lookup
        // once.
        Class<?> cls = input_channel.getClass();
        Field f = longFields.get(cls);
        if (f == noField) return 0;
        if (f != null) {
            try {
                return f.getLong(input_channel);
            } catch (Throwable t) {
                return 0;
            }
        }

        // The mapped name is tried first; the literal "channel_id" is only retried when the
        // mapping produced something different.
        String name = TelevipUtils.resolveFieldName("TLRPC$InputChannel", "channel_id");
        Field found = null;
        try {
            found = ReflectHelper.findField(cls, name);
        } catch (Throwable ignored) {
        }
        if (found == null && !"channel_id".equals(name)) {
            try {
                found = ReflectHelper.findField(cls, "channel_id");
            } catch (Throwable ignored) {
            }
        }
        // Walks from cls up to, but not including, Object and takes the first non-static long
        // field, stopping at the first class that has one.
        if (found == null) {
            // Obfuscation fallback: no name resolved, so just take the first long field on
            // this class or any superclass.
            Class<?> k = cls;
            while (k != null && k != Object.class && found == null) {
                for (Field candidate : k.getDeclaredFields()) {
                    if (Modifier.isStatic(candidate.getModifiers())) continue;
                    if (candidate.getType() == long.class) {
                        candidate.setAccessible(true);
                        found = candidate;
                        break;
                    }
                }
                k = k.getSuperclass();
            }
        }

        // Failures are cached too, so a class with no usable field is never scanned again and
        // always yields 0.
        longFields.put(cls, found != null ? found : noField);
        if (found == null) return 0;
        try {
            return found.getLong(input_channel);
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * Tries the "peer" field first. With user_id 5 the result is 5; with chat_id 7 and user_id 0
     * it is -7. The channel field is consulted only when the peer is missing or all three IDs are
     * 0. Any throwable gives 0, which callers treat as "unknown".
     */
    public static long peerIdOf(Object request) {
        try {
            // If ClassFinder returns null, findObjectField only tries the name and skips its
            // type-based scan.
            Object peer = findObjectField(request, peerFields, ClassFinder.findClass("org.telegram.tgnet.TLRPC$InputPeer"), "peer");
            if (peer != null) {
                long uid = ReflectHelper.getLongField(peer, TelevipUtils.resolveFieldName("TLRPC$InputPeer", "user_id"));
                long chid = ReflectHelper.getLongField(peer, TelevipUtils.resolveFieldName("TLRPC$InputPeer", "chat_id"));
                long chanid = ReflectHelper.getLongField(peer, TelevipUtils.resolveFieldName("TLRPC$InputPeer", "channel_id"));
                if (uid != 0) return Math.abs(uid);
                if (chid != 0) return -Math.abs(chid);
                if (chanid != 0) return -Math.abs(chanid);
            }
            Object channel = findObjectField(request, channelFields, ClassFinder.findClass("org.telegram.tgnet.TLRPC$InputChannel"), "channel");
            if (channel != null) {
                long cid = readChannelId(channel);
                // The channel ID is only negated, not given a -100 prefix; parseExceptions adds
                // that plain negated form so both spellings match.
                if (cid != 0) return -Math.abs(cid);
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }

    // Generic cached field lookup used by peerIdOf.
    public static Object findObjectField(Object host, ConcurrentHashMap<Class<?>, Field> cache, Class<?> declaredType, String name) {
        // Tries the named field first. Otherwise it takes the first non-static field whose type is
        // assignable either way with declaredType, so a field typed as a supertype, even Object,
        // also matches.
        Class<?> cls = host.getClass();
        Field f = cache.get(cls);
        if (f == noField) return null;
        if (f != null) {
            try {
                return f.get(host);
            } catch (Throwable t) {
                return null;
            }
        }
        Field found = null;
        try {
            found = ReflectHelper.findField(cls, name);
        } catch (Throwable ignored) {
        }
        if (found == null && declaredType != null) {
            Class<?> k = cls;
            while (k != null && k != Object.class && found == null) {
                for (Field candidate : k.getDeclaredFields()) {
                    if (Modifier.isStatic(candidate.getModifiers())) continue;
                    Class<?> t = candidate.getType();
                    if (declaredType.isAssignableFrom(t) || t.isAssignableFrom(declaredType)) {
                        candidate.setAccessible(true);
                        found = candidate;
                        break;
                    }
                }
                k = k.getSuperclass();
            }
        }
        // Like readChannelId, the result, found or not, is cached permanently for this class.
        cache.put(cls, found != null ? found : noField);
        if (found == null) return null;
        try {
            return found.get(host);
        } catch (Throwable t) {
            return null;
        }
    }

    // Returns how many parseable numeric IDs are currently in the Exceptions list.
    public static int getCount() {
        // Splits on commas, semicolons and whitespace and counts every token that parses as a
        // long. For "12, abc;-5" the result is 2. Unlike parseExceptions it counts 0 and does not
        // add derived IDs, so the count can differ from the set size.
        String raw = AppCompatHelper.getStringPref("GhostExceptions");
        String s = raw == null ? "" : raw;
        s = s.trim();
        if (s.isEmpty()) return 0;
        String[] parts = s.split("[,;\\s]+");
        int count = 0;
        for (String part : parts) {
            part = part.trim();
            if (part.isEmpty()) continue;
            try {
                Long.parseLong(part);
                count++;
            } catch (NumberFormatException ignored) {
            }
        }
        return count;
    }

    public static boolean isExcepted(long peerId) {
        // A peer that could not be resolved is never excepted, whatever the mode.
        if (peerId == 0) return false;
        Set exceptions = a != null ? a : parseExceptions();
        // An empty list returns false even in whitelist mode, rather than treating every peer as
        // unlisted.
        if (exceptions.isEmpty()) return false;
        // The set holds Long values; peerId is autoboxed to Long, so equals-based lookup matches.
        boolean listed = exceptions.contains(peerId);
        // In whitelist mode listed peers give false and every other peer gives true.
        return isWhitelistMode() ? !listed : listed;
    }

    public static boolean isHidden(Object peer) {
        // When peerId is 0, the profile lookup is skipped and isExcepted(0) returns false.
        long peerId = peerIdOf(peer);
        if (peerId != 0) {
            // The profile is read for the current account, so the same chat can have different
            // policies per logged-in user.
            PerChatPrivacyManager.Policy policy = PerChatPrivacyManager.getProfile(PerChatPrivacyManager.currentUserId(), peerId).primaryPolicy;
            if (policy == PerChatPrivacyManager.Policy.FORCE_ON) return false;
            if (policy == PerChatPrivacyManager.Policy.FORCE_OFF) return true;
        }
        return isExcepted(peerId);
    }

    public static boolean isWhitelistMode() {
        // Read once into a local, so the null check and the return use the same value of the
        // volatile field.
        Boolean cached = whitelistCache;
        if (cached != null) return cached;
        boolean value = AppCompatHelper.getBooleanPref("GhostExceptions_whitelist");
        whitelistCache = value;
        return value;
    }

    /**
     * Non-numeric tokens and 0 are dropped. A token like "-1001234" adds both -1001234 and -1234,
     * the second matching the negated channel ID from peerIdOf. The result is unmodifiable and
     * stored in a so isExcepted can reuse it.
     */
    public static Set parseExceptions() {
        String s = AppCompatHelper.getStringPref("GhostExceptions");
        Set result;
        if (s == null || s.trim().isEmpty()) {
            result = Collections.emptySet();
        } else {
            Set temp = new HashSet();
            for (String part : s.split("[,;\\s]+")) {
                part = part.trim();
                if (part.isEmpty()) continue;
                try {
                    long id = Long.parseLong(part);
                    if (id == 0) continue;
                    temp.add(id);

                    // The length check skips "-100" itself, which is kept only as the plain ID
                    // -100.
                    if (part.startsWith("-100") && part.length() > 4) {
                        long raw = Long.parseLong(part.substring(4));
                        // For "-1000" the remainder parses to 0 and is not added.
                        if (raw > 0) temp.add(-raw);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            result = Collections.unmodifiableSet(temp);
        }
        a = result;
        return a;
    }
}
