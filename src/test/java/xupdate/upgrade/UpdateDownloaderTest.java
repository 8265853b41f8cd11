/*
 * Tests the update-download helpers on files inside a JUnit TemporaryFolder.
 * UpdateDownloader.Companion.md5 must hash a file, and unzip must extract an archive beneath a
 * target folder. unzip must also throw SecurityException for an entry whose path climbs out of
 * that folder. PathResolver.resolve must create the missing parent folders of a path. The zip
 * helper builds the archives that are given to unzip.
 */
package xupdate.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateDownloaderTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The arguments alternate entry name and UTF-8 text, so there must be an even number; an odd
     * count makes namesAndTexts[i + 1] throw ArrayIndexOutOfBoundsException. For example,
     * zip("index.html", "<p>", "js/app.js", "x()") writes two entries.
     */
    private File zip(String... namesAndTexts) throws Exception {
        File file = File.createTempFile("update", ".zip", temp.getRoot());
        // Closing the ZipOutputStream finishes the archive, so the file is complete only after
        // this block; that is why it is returned afterwards.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void aDownloadIsCheckedByMd5AndUnpackedInsideItsFolder() throws Exception {
        File text = temp.newFile("a.txt");
        Files.write(text.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        // md5 is expected to return the digest as 32 lower-case hex digits, here for the five
        // UTF-8 bytes of "hello".
        assertEquals("5d41402abc4b2a76b9719d911017c592", UpdateDownloader.Companion.md5(text));

        File target = temp.newFolder("www");
        // The entry js/app.js lies in a subfolder that does not exist under target yet, so unzip
        // must create it.
        UpdateDownloader.Companion.unzip(zip("index.html", "<p>", "js/app.js", "x()"), target);
        assertEquals("x()", new String(Files.readAllBytes(new File(target, "js/app.js").toPath()), StandardCharsets.UTF_8));

        File other = temp.newFolder("other");
        try {
            // "../evil.txt" resolves to the temp root, one level above other; the catch block also
            // checks that nothing was written there before the exception.
            UpdateDownloader.Companion.unzip(zip("../evil.txt", "boom"), other);
            fail("an entry leaving the folder must be refused");
        } catch (SecurityException expected) {
            assertFalse(new File(temp.getRoot(), "evil.txt").exists());
        }
    }

    @Test
    public void pathResolverMakesTheParentFolders() {
        // Neither a nor b exists under the temp root yet, so resolve must create both folders and
        // return a File named c.json inside them.
        File resolved = new PathResolver(new File(temp.getRoot(), "a/b/c.json").getPath()).resolve();
        assertTrue(resolved.getParentFile().isDirectory());
        assertEquals("c.json", resolved.getName());
    }
}
