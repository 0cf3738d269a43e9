/*
 * AssetReader reads an entry of the module archive once and caches it; a missing entry or archive
 * gives null.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.compat.AppCompatHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AssetReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // The open archive, the text cache and the module path are static, so clearing them stops
        // cached text or an open file from carrying into the next test.
        AssetReader.closeZipFile();
        AssetReader.textCache.clear();
        AppCompatHelper.modulePath = null;
    }

    /**
     * Writes a single entry, "assets/data.json", encoded as UTF-8, into a fresh zip and returns
     * its absolute path.
     */
    private String archive(String name, String text) throws Exception {
        File zip = tmp.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("assets/data.json"));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return zip.getAbsolutePath();
    }

    @Test
    public void readAssetReadsEntryFromModuleArchiveAndCachesIt() throws Exception {
        AppCompatHelper.modulePath = archive("module.apk", "{\"name\":\"caf\u00e9\"}");
        // The leading slash is dropped before the entry lookup, and the é round-trips, so the
        // entry is decoded as UTF-8.
        String text = AssetReader.readAsset("/assets/data.json", true);
        assertEquals("{\"name\":\"caf\u00e9\"}", text);
        // modulePath now names an archive holding "changed", yet the same String instance comes
        // back. The cache is keyed so that the names with and without the slash match.
        AppCompatHelper.modulePath = archive("other.apk", "changed");
        assertSame(text, AssetReader.readAsset("assets/data.json", true));
    }

    @Test
    public void missingEntryOrPathGivesNull() throws Exception {
        // With no module path set, the read gives null.
        assertNull(AssetReader.readAsset("assets/data.json", true));
        AppCompatHelper.modulePath = archive("module.apk", "x");
        // A missing entry in an existing archive also gives null.
        assertNull(AssetReader.readAsset("assets/none.json", true));
        // A read with false as its second argument still returns the entry's text.
        assertEquals("x", AssetReader.readAsset("assets/data.json", false));
    }
}
