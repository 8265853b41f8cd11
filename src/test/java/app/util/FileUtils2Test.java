/*
 * Checks that FileUtils2's write helpers return true on success and return false, rather than
 * throwing, when the target's parent directory does not exist.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileUtils2Test {

    @Test
    public void aFailedWriteReportsFalse() throws Exception {
        File dir = Files.createTempDirectory("fu2").toFile();
        assertTrue(FileUtils2.writeBytes(new byte[] {1, 2}, new File(dir, "ok")));
        // The missing directory is never created, so opening a file inside it for writing fails.
        assertFalse(FileUtils2.writeBytes(new byte[] {1, 2}, new File(new File(dir, "missing"), "x")));
        assertFalse(FileUtils2.writeStringToFile("x", new File(new File(dir, "missing"), "y")));
    }
}
