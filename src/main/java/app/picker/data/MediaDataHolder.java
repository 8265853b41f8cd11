/*
 * A single process-wide instance holds the media list given to setMediaFiles, so a later screen
 * reads the same list back.
 */
package app.picker.data;

import java.util.ArrayList;
import java.util.List;

import app.picker.model.MediaFile;

/** The media list the picker shows, kept for its preview screens. */
public class MediaDataHolder {

    private static final MediaDataHolder INSTANCE = new MediaDataHolder();

    private List<MediaFile> mediaFiles = new ArrayList<>();

    public static MediaDataHolder getInstance() {
        return INSTANCE;
    }

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(List<MediaFile> mediaFiles) {
        // Null becomes an empty list, so getMediaFiles never returns null; any other list is kept
        // as given.
        this.mediaFiles = mediaFiles != null ? mediaFiles : new ArrayList<MediaFile>();
    }
}
