package com.imagepicker.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.guanquan.R;
import com.imagepicker.data.MediaFolder;
import com.imagepicker.listener.MediaLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.picker.model.MediaFile;

/**
 * Lists the pictures and videos the media store holds, newest first, and hands them to the callback
 * as folders: all files first, then one folder per media store bucket.
 */
public class MediaScanTask implements Runnable {

    public final Context context;
    public final MediaLoadCallback callback;

    public MediaScanTask(Context context, MediaLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<MediaFile> files = new ArrayList<>(queryImages(context));
        files.addAll(queryVideos(context));
        sortNewestFirst(files);
        callback.onFolderListLoaded(toFolders(files, context.getString(R.string.imagepicker_all_media)));
    }

    public static List<MediaFile> queryImages(Context context) {
        return query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
    }

    public static List<MediaFile> queryVideos(Context context) {
        return query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
    }

    /** Rows of one media table, newest first; a video's duration is its length in ms. */
    public static List<MediaFile> query(Context context, Uri uri, boolean video) {
        List<MediaFile> files = new ArrayList<>();
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                MediaFile file = new MediaFile();
                file.setPath(path);
                file.setMime(cursor.getString(1));
                file.setDateToken(cursor.getLong(2) * 1000L);
                file.setFolderId(cursor.getString(3));
                file.setFolderName(cursor.getString(4));
                file.setDuration(video ? Math.max(1, cursor.getLong(5)) : 0);
                files.add(file);
            }
        } catch (RuntimeException e) {
            Log.w("MediaScanTask", "query " + uri + " error ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }

    public static void sortNewestFirst(List<MediaFile> files) {
        Collections.sort(files, new Comparator<MediaFile>() {
            @Override
            public int compare(MediaFile a, MediaFile b) {
                return Long.compare(b.getDateToken(), a.getDateToken());
            }
        });
    }

    /** The folder of all files (named allName) first, then the buckets in order of their newest file. */
    public static List<MediaFolder> toFolders(List<MediaFile> files, String allName) {
        MediaFolder all = new MediaFolder("-1", allName);
        Map<String, MediaFolder> buckets = new LinkedHashMap<>();
        for (MediaFile file : files) {
            all.getMediaFileList().add(file);
            String id = file.getFolderId() == null ? "" : file.getFolderId();
            MediaFolder folder = buckets.get(id);
            if (folder == null) {
                folder = new MediaFolder(id, file.getFolderName());
                buckets.put(id, folder);
            }
            folder.getMediaFileList().add(file);
        }
        List<MediaFolder> folders = new ArrayList<>();
        if (files.isEmpty()) {
            return folders;
        }
        folders.add(all);
        folders.addAll(buckets.values());
        return folders;
    }
}
