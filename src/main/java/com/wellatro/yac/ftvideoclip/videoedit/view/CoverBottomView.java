/*
 * Builds a frame strip and a close/confirm bar in code. initData() then fills the strip from an
 * ExtractFrameWorkThread, whose messages reach the adapter on the main thread through
 * frameHandler. Tapping a strip item decodes that item's time again into cover and shows it in the
 * preview. Confirm passes cover, or a frame at 0 ms, to the listener. removeSelf() stops the
 * thread, drops pending frame messages and deletes the thumbnail directory.
 */
package com.wellatro.yac.ftvideoclip.videoedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.wellatro.yac.ftvideoclip.videoedit.adapter.VideoEditAdapter;
import com.wellatro.yac.ftvideoclip.videoedit.listener.OnCoverBottomOperateListener;
import com.wellatro.yac.ftvideoclip.videoedit.model.VideoEditInfo;
import com.wellatro.yac.ftvideoclip.videoedit.util.ExtractFrameWorkThread;
import com.wellatro.yac.ftvideoclip.videoedit.util.PictureUtils;

import java.io.File;

import me.minetsh.imaging.view.IMGView;

/**
 * The cover panel: a strip of frames of the video; the tapped frame shows in the preview, and
 * confirm makes it the cover (the first frame if none was tapped).
 */
public class CoverBottomView extends BaseBottomView {

    /**
     * Number of strip items; it sets both the thumbnail count and each item's width, which is the
     * screen width divided by it.
     */
    private static final int FRAME_COUNT = 10;

    private RecyclerView frameList;
    private VideoEditAdapter adapter;
    private OnCoverBottomOperateListener listener;
    private String videoPath;
    private IMGView preview;
    /**
     * Frame of the last tapped item, decoded from the video; null until a tap decodes one.
     */
    private Bitmap cover;
    private String thumbDir;
    private ExtractFrameWorkThread extractThread;

    /**
     * Bound to the main looper, so adapter changes made from worker messages run on the UI thread;
     * the null check guards against messages arriving with no adapter.
     */
    private final Handler frameHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ExtractFrameWorkThread.MSG_SAVE_SUCCESS && adapter != null) {
                adapter.addItemVideoInfo((VideoEditInfo) msg.obj);
            }
        }
    };

    public CoverBottomView(Context context) {
        super(context, null, 0);
        // init() runs from the constructor, so initData() can rely on frameList existing.
        init();
    }

    @Override
    public void init() {
        setBackgroundColor(Color.BLACK);
        LinearLayout column = new LinearLayout(mContext);
        column.setOrientation(LinearLayout.VERTICAL);
        frameList = new RecyclerView(mContext);
        frameList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        column.addView(frameList, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(60)));

        FrameLayout bar = new FrameLayout(mContext);
        TextView close = label("✕");
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCoverClose();
            }
        });
        bar.addView(close, new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.START | Gravity.CENTER_VERTICAL));
        TextView ok = label("✓");
        ok.setOnClickListener(v -> {
            // With no tap yet, frame 0 is decoded now, on the click thread; if that fails too, the
            // listener is not called.
            Bitmap chosen = cover != null ? cover : frameAt(0);
            if (listener != null && chosen != null) {
                listener.onCoverSave(chosen);
            }
        });
        bar.addView(ok, new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.END | Gravity.CENTER_VERTICAL));
        column.addView(bar);
        addView(column);
    }

    /**
     * Reads the frames of the video at path; the chosen one is previewed in preview.
     */
    public void initData(PLShortVideoEditor editor, String path, IMGView preview) {
        this.videoPath = path;
        this.preview = preview;
        // For example, a 1080 px wide screen gives 108 px items and thumbnails 108 px by 55 dp.
        int itemWidth = getResources().getDisplayMetrics().widthPixels / FRAME_COUNT;
        adapter = new VideoEditAdapter(mContext, itemWidth);
        adapter.itemClickListener = info -> {
            // Decodes again from the video rather than reusing the small thumbnail; a failed
            // decode sets cover to null, so confirm falls back to frame 0.
            cover = frameAt(info.time);
            if (cover != null && this.preview != null) {
                this.preview.setImageBitmap(cover);
            }
        };
        frameList.setAdapter(adapter);
        // An unreadable duration gives 0, and the thread then takes every frame at 0 ms.
        long duration = durationMs();
        thumbDir = PictureUtils.getSaveEditThumbnailDir();
        extractThread = new ExtractFrameWorkThread(itemWidth, dp(55), frameHandler, path, thumbDir, 0,
                duration, FRAME_COUNT);
        extractThread.start();
    }

    public void setCoverOperateListener(OnCoverBottomOperateListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeSelf() {
        super.removeSelf();
        if (extractThread != null) {
            // stopExtract() only sets a flag; messages already posted before the flag is seen are
            // then cleared by removeCallbacksAndMessages(null).
            extractThread.stopExtract();
        }
        frameHandler.removeCallbacksAndMessages(null);
        if (thumbDir != null) {
            PictureUtils.deleteFile(new File(thumbDir));
        }
    }

    private long durationMs() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a decimal string of milliseconds; a missing value or a
            // failing read yields 0.
            return value == null ? 0 : Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    private Bitmap frameAt(long timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Opens a separate retriever on each call, so each tap or confirm pays for opening the
            // video.
            return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    private TextView label(String text) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels with the display density and truncates, e.g. 60 dp at density 2.75
        // gives 165.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
