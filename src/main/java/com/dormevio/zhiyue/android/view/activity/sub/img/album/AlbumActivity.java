/*
 * Lets the user pick pictures or videos from the device's media store. It reads max, min,
 * videoOnly and a ZhiyueBundle key of drafts already chosen. The media query runs on a background
 * thread, and the PhotoGridController is then built on the main thread over the found drafts and
 * the shared selected list. The HeaderBar's confirm calls done, which enforces min and returns a
 * copy of the selection under a new ZhiyueBundle key. The grid is released when the activity is
 * destroyed.
 */
package com.dormevio.zhiyue.android.view.activity.sub.img.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.photo.grid.HeaderBar;
import app.photo.grid.PhotoGridController;

/**
 * Picks pictures (or, videoOnly, videos) from the device, newest first, up to "max", in the photo
 * grid (PhotoGridController under a HeaderBar). The pictures already chosen ("image" extra, a
 * ZhiyueBundle key) start selected. OK returns the chosen drafts as a ZhiyueBundle key under
 * "image", which is what ImagePicker2 reads.
 */
public class AlbumActivity extends ZhiyueSlideActivity {
    /**
     * Seeded from the incoming drafts and handed to the grid as its selection; done returns
     * whatever this list holds at that moment.
     */
    private final List<ImageDraftImpl> selected = new ArrayList<>();
    /**
     * The grid's selection limit, at least 1.
     */
    private int max;
    /**
     * The fewest items done accepts; the default of 0 lets an empty selection through.
     */
    private int min;
    private boolean videoOnly;
    private PhotoGridController grid;

    public static void startAlbum(Activity activity, int max, int min, int maxHeight, List<ImageDraftImpl> images,
                                  boolean allowEdit, boolean videoOnly, int requestCode) {
        // startAlbum is startGallery plus the min and maxHeight extras.
        Intent intent = intent(activity, max, images, allowEdit, videoOnly);
        intent.putExtra("min", min);
        intent.putExtra("maxHeight", maxHeight);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startGallery(Activity activity, int max, List<ImageDraftImpl> images, boolean allowEdit,
                                    boolean videoOnly, int requestCode) {
        activity.startActivityForResult(intent(activity, max, images, allowEdit, videoOnly), requestCode);
    }

    static Intent intent(Activity activity, int max, List<ImageDraftImpl> images, boolean allowEdit, boolean videoOnly) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("max", max);
        intent.putExtra("allowEdit", allowEdit);
        intent.putExtra("videoOnly", videoOnly);
        if (images != null) {
            // The list stays in the process-wide ZhiyueBundle, and only the long key returned by
            // put travels in the intent.
            intent.putExtra("image", ZhiyueBundle.getInstance().put(images));
        }
        return intent;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album);
        // A missing max gives 9; a value of 0 or below is raised to 1.
        max = Math.max(1, getIntent().getIntExtra("max", 9));
        min = getIntent().getIntExtra("min", 0);
        videoOnly = getIntent().getBooleanExtra("videoOnly", false);
        Object chosen = ZhiyueBundle.getInstance().peek(getIntent().getLongExtra("image", 0));
        // The instanceof checks cover a key with no list behind it and foreign entries in the
        // list.
        if (chosen instanceof List) {
            for (Object draft : (List<?>) chosen) {
                // Drafts without a path are dropped, so they start unselected.
                if (draft instanceof ImageDraftImpl && ((ImageDraftImpl) draft).getPath() != null) {
                    selected.add((ImageDraftImpl) draft);
                }
            }
        }
        new HeaderBar(this, videoOnly ? "视频" : "相册", this::done);
        // The media query runs on its own thread so the main thread is not blocked. The grid is
        // built back on the main thread, but not when the screen is already closing.
        new Thread(() -> {
            List<ImageDraftImpl> found = queryMedia();
            runOnUiThread(() -> {
                if (!isFinishing()) {
                    grid = new PhotoGridController(this, ZhiyueApplication.getInstance().getImageRequestManager(),
                            found, selected, max, null, 0, 0);
                }
            });
        }).start();
    }

    @Override
    protected void onDestroy() {
        // The grid is null when the screen closed before the query finished.
        if (grid != null) {
            grid.release();
        }
        super.onDestroy();
    }

    /** The device's pictures or videos, newest first, as local drafts. */
    List<ImageDraftImpl> queryMedia() {
        List<ImageDraftImpl> found = new ArrayList<>();
        // videoOnly chooses between the device's video collection and its image collection.
        android.net.Uri uri = videoOnly ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // try-with-resources closes the cursor; a null cursor skips the loop and yields an empty
        // list.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists are skipped.
                if (path != null && new File(path).exists()) {
                    // A video draft is built when videoOnly is set or the path ends in ".mp4", so
                    // "a.mp4" found among images becomes a video. The suffix check is
                    // case-sensitive, so ".MP4" does not match.
                    found.add(videoOnly || path.endsWith(".mp4")
                            ? new ImageDraftImpl(path, 0, 0, 0, path, 0, 0, ImageDraftImpl.TYPE.VIDEO, true,
                            ImageDraftImpl.VIDEO_TYPE.PEEK)
                            : new ImageDraftImpl(path, 0, true, 0, 0));
                }
            }
        }
        return found;
    }

    final void done() {
        // For example, with min 2 and one item chosen, a toast shows and the screen stays open.
        if (selected.size() < min) {
            Toast.makeText(this, "至少选择" + min + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        // The selection is copied before being stored, so later changes to selected do not reach
        // the result.
        data.putExtra("image", ZhiyueBundle.getInstance().put(new ArrayList<>(selected)));
        setResult(RESULT_OK, data);
        finish();
    }
}
