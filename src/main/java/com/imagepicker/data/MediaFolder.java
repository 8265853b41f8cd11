package com.imagepicker.data;

import java.util.ArrayList;
import java.util.List;

import app.picker.model.MediaFile;

/** One folder of the media store (or the list of all media) with its files, newest first. */
public class MediaFolder {

    private final String folderId;
    private final String folderName;
    private final ArrayList<MediaFile> mediaFileList = new ArrayList<>();

    public MediaFolder(String folderId, String folderName) {
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    /** The newest file's path, shown as the folder's cover; null for an empty folder. */
    public String getFolderCover() {
        return mediaFileList.isEmpty() ? null : mediaFileList.get(0).getPath();
    }

    public List<MediaFile> getMediaFileList() {
        return mediaFileList;
    }
}
