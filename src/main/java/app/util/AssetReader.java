/*
 * Reads whole text entries from a ZIP archive whose path is AppCompatHelper.modulePath, keeping one
 * ZipFile open between reads and caching each decoded entry by path. A lookup checks textCache
 * without locking, then takes lock, checks again and reads the entry; readAsset opens, reuses and
 * closes the shared ZipFile through openZipFile and closeZipFile while holding lock.
 */
package app.util;

import app.compat.AppCompatHelper;

import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads text entries (such as .json files) directly from the module APK
 * (ZIP) without extracting them to disk.
 *
 * <p>Features:
 * - Caches file contents in memory after first read
 * - Keeps the ZipFile open for the lifetime of a work session instead of reopening per read
 */
public abstract class AssetReader {

    /**
     * zipFile and zipPath are set and cleared together by openZipFile and closeZipFile.
     */
    public static ZipFile zipFile;
    public static String zipPath;

    /**
     * Keyed by the asset path without its leading slash, so "/a.json" and "a.json" share one
     * entry; missing entries and failed reads are not stored, so they are retried on every call.
     */
    public static final ConcurrentHashMap textCache = new ConcurrentHashMap();
    public static final ConcurrentHashMap assetCache = new ConcurrentHashMap();
    public static final Object lock = new Object();

    public static String readAsset(String assetPath, boolean logMissing) {
        // Normalize leading slash
        if (assetPath.startsWith("/")) assetPath = assetPath.substring(1);

        // Check cache first without locking
        String cached = (String)textCache.get(assetPath);
        if (cached != null) return cached;

        // The second check under the lock stops two threads that both missed from reading and
        // decoding the same entry twice.
        synchronized (lock) {
            // Double-check under lock
            cached = (String)textCache.get(assetPath);
            if (cached != null) return cached;

            try {
                ZipFile zip = openZipFile();
                ZipEntry entry = zip.getEntry(assetPath);

                if (entry == null) {
                    if (logMissing) {
                        Logger.error("JsonAssetReader: entry not found -> " + assetPath);
                    }
                    return null;
                }

                // Read the whole entry into memory
                try (InputStream is = zip.getInputStream(entry)) {
                    // Bytes are decoded as UTF-8 only after the whole entry is collected, so a
                    // multi-byte character split across two 4096-byte reads still decodes
                    // correctly.
                    byte[] buffer = new byte[4096];
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    String content = new String(baos.toByteArray(), StandardCharsets.UTF_8);

                    // Cache result
                    textCache.put(assetPath, content);
                    return content;
                }

            } catch (Throwable e) {
                // Closing on any failure makes the next call reopen the archive rather than reuse
                // a possibly broken handle.
                closeZipFile();
                Logger.log(e);
                return null;
            }
        }
    }

    public static ZipFile openZipFile() throws IOException {
        String currentModulePath = AppCompatHelper.modulePath;
        if (currentModulePath == null || currentModulePath.isEmpty()) {
            throw new IOException("Utils.modulePath is null or empty");
        }

        // If zipFile is already open and the path matches, reuse it
        if (zipFile != null && currentModulePath.equals(zipPath)) {
            return zipFile;
        }

        // Close previous file if needed
        closeZipFile();

        // Open new zip
        zipFile = new ZipFile(currentModulePath);
        zipPath = currentModulePath;
        return zipFile;
    }

    /** Call this when work session is done to free resources */
    public static void closeZipFile() {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Throwable ignored) {}
            zipFile = null;
            zipPath = null;
        }
    }
}
