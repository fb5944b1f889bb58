/*
 * Checks helper rules with plain JUnit and no Robolectric. It covers UtilClass's trimming,
 * case-insensitive and null-as-empty comparison, and parse fallbacks, then Utils's size, token,
 * URL and number formatting, and its file deletion and length checks in a temporary folder.
 */
package com.sylavio.did_alone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/** The rules of UtilClass and Utils that the screens rest on. */
public class HelpersTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void utilClassTrimsTreatsBlankAsNullAndFallsBack()
    {
        assertTrue(UtilClass.isNull("  "));
        assertEquals("", UtilClass.toStr(null));
        assertTrue(UtilClass.isEqual(" ok ", "OK"));
        assertTrue(UtilClass.isEqual(null, ""));
        assertEquals(42, UtilClass.toInt(" 42 ", -1));
        // A decimal is not an int, so the default -1 comes back rather than 4.
        assertEquals(-1, UtilClass.toInt("4.2", -1));
        assertEquals(-7L, UtilClass.toLong("x", -7L));
        assertEquals("boom", UtilClass.toErrorStr(new Exception("boom")));
        // With no message, the error text falls back to the exception's class name.
        assertEquals("java.lang.IllegalStateException", UtilClass.toErrorStr(new IllegalStateException()));
    }

    @Test
    public void utilsFormatsSizesTokensUrlsAndNumbers()
    {
        assertEquals("512", Utils.formatSize(512));
        // 1536 bytes gives 1KB, so the value is truncated, not rounded; 1234567890 / 1024 / 1024
        // is about 1177.4, shown as 1,177MB with a grouping comma.
        assertEquals("1KB", Utils.formatSize(1536));
        assertEquals("1,177MB", Utils.formatSize(1234567890));
        assertEquals("c.mp4", Utils.getLastToken("a/b/c.mp4", "/"));
        // A trailing separator is ignored, so the last non-empty token b comes back.
        assertEquals("b", Utils.getLastToken("a/b/", "/"));
        assertEquals("http://host.example:8080", Utils.getBaseUrl("http://host.example:8080/x/y"));
        assertEquals("https://host.example", Utils.getBaseUrl("https://host.example/x"));
        // Text with no scheme and host gives an empty base URL.
        assertEquals("", Utils.getBaseUrl("not a url"));
        assertEquals(-1, Utils.parseInt(null));
        assertEquals(-1L, Utils.parseLong("x"));
        assertEquals("d", Utils.verify("", "d"));
    }

    @Test
    public void utilsDeletesByExtensionOrAllButTheKeptNamesAndComparesLengths() throws Exception
    {
        for (String name : Arrays.asList("a.mp4", "b.MP4", "c.png", "keep.jpg"))
            folder.newFile(name);
        String path = folder.getRoot().getPath() + File.separator;

        // The extension match is case-sensitive, so b.MP4 survives the ".mp4" delete.
        Utils.deleteFiles(path, ".mp4");
        assertEquals(new TreeSet<>(Set.of("b.MP4", "c.png", "keep.jpg")), new TreeSet<>(Arrays.asList(folder.getRoot().list())));

        // Every file not named in the list is deleted, whatever its extension.
        Utils.deleteOtherFiles(path, Arrays.asList("keep.jpg"));
        assertEquals(Arrays.asList("keep.jpg"), Arrays.asList(folder.getRoot().list()));
        assertFalse(new File(path + "c.png").exists());
        // newFile makes empty files, so only length 0 matches.
        assertTrue(Utils.isFileLengthIdentical(path + "keep.jpg", 0));
        assertFalse(Utils.isFileLengthIdentical(path + "keep.jpg", 5));
    }
}
