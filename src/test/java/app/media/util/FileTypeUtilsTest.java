/*
 * Checks FileTypeUtils by extension: upper-case .MP4 counts as video and .webp as an image, a name
 * with no extension is no image, and a null path is no video path.
 */
package app.media.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileTypeUtilsTest {

    @Test
    public void tellsVideosAndPicturesByExtension() {
        assertTrue(FileTypeUtils.isVideo("/sdcard/DCIM/a.MP4"));
        assertFalse(FileTypeUtils.isVideo("/sdcard/DCIM/a.jpg"));
        assertTrue(FileTypeUtils.isImageFile("x.webp"));
        assertFalse(FileTypeUtils.isImageFile("noext"));
        assertFalse(FileTypeUtils.isVideoPath(null));
    }
}
