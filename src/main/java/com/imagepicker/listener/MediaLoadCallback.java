package com.imagepicker.listener;

import java.util.List;

import com.imagepicker.data.MediaFolder;

/** Told the folders a media scan found (on the scanning thread); the first one lists all files. */
public interface MediaLoadCallback {
    void onFolderListLoaded(List<MediaFolder> folders);
}
