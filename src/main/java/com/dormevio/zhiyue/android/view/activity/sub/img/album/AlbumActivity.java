package com.dormevio.zhiyue.android.view.activity.sub.img.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures (or, videoOnly, videos) from the device, newest first, up to "max". The pictures
 * already chosen ("image" extra, a ZhiyueBundle key) start selected. "Done" returns the chosen
 * drafts as a ZhiyueBundle key under "image", which is what ImagePicker2 reads.
 */
public class AlbumActivity extends ContentScreenActivity {
    private final List<String> paths = new ArrayList<>();
    private final List<String> selected = new ArrayList<>();
    private int max;
    private int min;
    private boolean videoOnly;
    private BaseAdapter adapter;

    public static void startAlbum(Activity activity, int max, int min, int maxHeight, List<ImageDraftImpl> images,
                                  boolean allowEdit, boolean videoOnly, int requestCode) {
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
            intent.putExtra("image", ZhiyueBundle.getInstance().put(images));
        }
        return intent;
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        max = Math.max(1, getIntent().getIntExtra("max", 9));
        min = getIntent().getIntExtra("min", 0);
        videoOnly = getIntent().getBooleanExtra("videoOnly", false);
        Object chosen = ZhiyueBundle.getInstance().peek(getIntent().getLongExtra("image", 0));
        if (chosen instanceof List) {
            for (Object draft : (List<?>) chosen) {
                if (draft instanceof ImageDraftImpl && ((ImageDraftImpl) draft).getPath() != null) {
                    selected.add(((ImageDraftImpl) draft).getPath());
                }
            }
        }
        setHeaderTitle(videoOnly ? "视频" : "相册");
        setHeaderAction("完成", v -> done());
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        int gap = dp(2);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        adapter = new ThumbAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(paths.get(position)));
        setContent(grid);
        runInBackground(this::queryMedia, (error, found) -> {
            if (found != null) {
                paths.addAll(found);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** The files of the device's pictures or videos, newest first. */
    List<String> queryMedia() {
        List<String> found = new ArrayList<>();
        android.net.Uri uri = videoOnly ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    found.add(path);
                }
            }
        }
        return found;
    }

    final void toggle(String path) {
        if (selected.remove(path)) {
            adapter.notifyDataSetChanged();
        } else if (selected.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "个", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
            adapter.notifyDataSetChanged();
        }
    }

    final void done() {
        if (selected.size() < min) {
            Toast.makeText(this, "至少选择" + min + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        List<ImageDraftImpl> drafts = new ArrayList<>();
        for (String path : selected) {
            drafts.add(videoOnly || path.endsWith(".mp4")
                    ? new ImageDraftImpl(path, 0, 0, 0, path, 0, 0, ImageDraftImpl.TYPE.VIDEO, true,
                    ImageDraftImpl.VIDEO_TYPE.PEEK)
                    : new ImageDraftImpl(path, 0, true, 0, 0));
        }
        Intent data = new Intent();
        data.putExtra("image", ZhiyueBundle.getInstance().put(drafts));
        setResult(RESULT_OK, data);
        finish();
    }

    final class ThumbAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(AlbumActivity.this);
                int size = parent.getWidth() / 3;
                cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : dp(110)));
                ImageView image = new ImageView(AlbumActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            }
            String path = paths.get(position);
            Glide.with(AlbumActivity.this).load(new File(path)).into((ImageView) cell.getChildAt(0));
            cell.setBackgroundColor(selected.contains(path) ? Color.rgb(0, 120, 255) : Color.TRANSPARENT);
            cell.setPadding(selected.contains(path) ? dp(4) : 0, selected.contains(path) ? dp(4) : 0,
                    selected.contains(path) ? dp(4) : 0, selected.contains(path) ? dp(4) : 0);
            return cell;
        }
    }
}
