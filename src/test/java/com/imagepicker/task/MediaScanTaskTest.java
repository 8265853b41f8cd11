/*
 * Checks two static steps of MediaScanTask on three in-memory files: sortNewestFirst orders them
 * by date token, then toFolders groups them into an "all" folder followed by one folder for each
 * bucket. Sorting runs first, so the expected covers and order of files come from the sorted list.
 */
package com.imagepicker.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.imagepicker.data.MediaFolder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.picker.model.MediaFile;

public class MediaScanTaskTest {

    /**
     * Sets only the path, the bucket id and name, and the date token.
     */
    private static MediaFile file(String path, String folderId, String folderName, long date) {
        MediaFile file = new MediaFile();
        file.setPath(path);
        file.setFolderId(folderId);
        file.setFolderName(folderName);
        file.setDateToken(date);
        return file;
    }

    @Test
    public void filesAreSortedNewestFirstAndGroupedAllThenByBucket() {
        // Dates 10, 30 and 20 sort to new.mp4 (30), mid.jpg (20), old.jpg (10).
        List<MediaFile> files = new ArrayList<>(Arrays.asList(
                file("/a/old.jpg", "1", "Camera", 10), file("/b/new.mp4", "2", "Video", 30), file("/a/mid.jpg", "1", "Camera", 20)));
        MediaScanTask.sortNewestFirst(files);
        List<MediaFolder> folders = MediaScanTask.toFolders(files, "all");

        // Three folders: "all" plus the buckets "2" (Video) and "1" (Camera); "all" holds every
        // file and takes the newest one as its cover.
        assertEquals(3, folders.size());
        assertEquals("all", folders.get(0).getFolderName());
        assertEquals("/b/new.mp4", folders.get(0).getFolderCover());
        assertEquals(3, folders.get(0).getMediaFileList().size());
        assertEquals("Video", folders.get(1).getFolderName());
        assertEquals("Camera", folders.get(2).getFolderName());
        // Within Camera, mid.jpg (20) comes before old.jpg (10).
        assertEquals("/a/mid.jpg", folders.get(2).getMediaFileList().get(0).getPath());
        // An empty list gives no folders at all, not even "all".
        assertTrue(MediaScanTask.toFolders(new ArrayList<MediaFile>(), "all").isEmpty());
    }
}
