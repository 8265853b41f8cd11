/*
 * Runs the trim panel of the video editor: a horizontal strip of extracted thumbnails under a
 * range seek bar, with a duration label, a moving playhead icon and OK/close buttons. initData
 * must run first. It reads the video length, lays out the strip and the seek bar, starts a
 * background thread that posts thumbnails back through MainHandler, and sets the initial
 * selection. Seek bar drags and strip scrolls both recompute leftProgress and rightProgress in
 * absolute milliseconds, seek the editor and restart the playhead, while a 500 ms polling loop on
 * handler wraps playback back to the left edge. OK trims the selection to a file and reports
 * through the listener, and removeSelf tears everything down.
 */
package com.wellatro.yac.ftvideoclip.videoedit.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoPlayerListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.wellatro.yac.ftvideoclip.R;
import com.wellatro.yac.ftvideoclip.videoedit.adapter.VideoEditAdapter;
import com.wellatro.yac.ftvideoclip.videoedit.listener.OnTrimBottomOperateListener;
import com.wellatro.yac.ftvideoclip.videoedit.model.VideoEditInfo;
import com.wellatro.yac.ftvideoclip.videoedit.util.EditSpacingItemDecoration;
import com.wellatro.yac.ftvideoclip.videoedit.util.ExtractFrameWorkThread;
import com.wellatro.yac.ftvideoclip.videoedit.util.PictureUtils;
import com.wellatro.yac.ftvideoclip.videoedit.util.Utils;

import java.io.File;
import java.lang.ref.WeakReference;

public class TrimBottomView extends BaseBottomView {
    public TextView tvDuration;
    public PLShortVideoTrimmer mShortVideoTrimmer;
    public RecyclerView mRecyclerView;
    public LinearLayout seekBarLayout;
    public ImageView positionIcon;
    public RangeSeekBar seekBar;
    public ImageView btnOk;
    public ImageView btnClose;
    public VideoEditAdapter videoEditAdapter;
    public OnTrimBottomOperateListener operateListener;
    /**
     * Built during field initialisation by casting mContext to Activity; it is handed to the
     * extraction thread so thumbnails reach the adapter, and destroy clears its queue.
     */
    public final MainHandler mUIHandler = new MainHandler((Activity) mContext);
    public PLShortVideoEditor shortVideoEditor;

    /**
     * Number of thumbnail cells across the visible strip; also the total thumbnail count when the
     * whole video fits within maxTrim.
     */
    public final static int MAX_COUNT_RANGE = 10;
    /**
     * Default bounds in ms, replaced by the values passed to initData; the OK button still checks
     * against MIN_CUT_DURATION itself.
     */
    public final static long MAX_CUT_DURATION = 60 * 1000L;
    public final static long MIN_CUT_DURATION = 3 * 1000L;
    public long maxTrim = MAX_CUT_DURATION, minTrim = MIN_CUT_DURATION;
    public ValueAnimator animator;
    /**
     * Milliseconds of video scrolled off the left of the strip; seek bar values are relative to
     * the visible window, so adding this gives absolute times.
     */
    public long scrollPos = 0;
    /**
     * Visible strip width in px: screen width minus 35dp of padding on each side.
     */
    public int mMaxWidth;
    public float averageMsPx;//每像素的时间长度
    public float averagePxMs;//每毫秒所占的px
    public String OutPutFileDirPath;
    public ExtractFrameWorkThread mExtractFrameWorkThread;

    /**
     * Absolute start and end of the selection in ms; they are the range given to the trimmer and
     * the bounds of looped playback.
     */
    public long leftProgress;
    public long rightProgress;

    public long duration;
    public String path;
    /**
     * Strip scroll changes smaller than this many px are ignored.
     */
    public int mScaledTouchSlop;
    /**
     * Strip offset at the last accepted scroll, compared against to apply the touch slop.
     */
    public int lastScrollX;
    public PLMediaFile mediaFile;


    public TrimBottomView(Context context) {
        this(context, null);
    }

    public TrimBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrimBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    public void init() {

        LayoutInflater.from(mContext).inflate(R.layout.layout_trim_bottom, this);

        initView();
    }

    private void initView() {
        tvDuration = findViewById(R.id.ave_tv_duration);

        seekBarLayout = findViewById(R.id.id_seekBarLayout);

        positionIcon = findViewById(R.id.positionIcon);

        mRecyclerView = findViewById(R.id.id_rv_id);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Each cell is one tenth of the strip width, matching MAX_COUNT_RANGE and the extraction
        // width used in initEditVideo.
        videoEditAdapter = new VideoEditAdapter(mContext, (Utils.getScreenSize(mContext).x - Utils.dip2px(mContext, 70)) / 10);
        mRecyclerView.setAdapter(videoEditAdapter);


        mRecyclerView.addOnScrollListener(mOnScrollListener);

        btnOk = findViewById(R.id.btn_ok);
        btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (operateListener != null) {
                    operateListener.onTrimClose();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // Rejects selections shorter than 3 s; for example 0 to 2999 ms shows a toast and
                // trims nothing.
                if (rightProgress - leftProgress < MIN_CUT_DURATION) {

                    Toast.makeText(mContext, "不能少于3s", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                if (operateListener != null) {
                    // Trimming starts only when a listener is registered; success and failure are
                    // forwarded to it, while cancel and progress callbacks are ignored.
                    mShortVideoTrimmer.trim(leftProgress, rightProgress, PLShortVideoTrimmer.TRIM_MODE.ACCURATE, new PLVideoSaveListener() {
                        @Override
                        public void onSaveVideoSuccess(String s) {

                            if (operateListener != null) {
                                operateListener.onSaveVideoSuccess(s);
                            }
                        }

                        @Override
                        public void onSaveVideoFailed(int i) {
                            if (operateListener != null) {
                                operateListener.onSaveVideoFailed(i);
                            }
                        }

                        @Override
                        public void onSaveVideoCanceled() {

                        }

                        @Override
                        public void onProgressUpdate(float v) {

                        }
                    });
                    // Called right after trim is requested, so the host learns trimming began
                    // while the result arrives later through the save listener.
                    operateListener.onTrimStart();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }


    public void initData(PLShortVideoEditor videoEditor, String videoPath, String outputDirPath, long maxTrim, long minTrim) {
        this.shortVideoEditor = videoEditor;
        this.path = videoPath;
        this.maxTrim = maxTrim;
        this.minTrim = minTrim;
        // The trimmer is created before the file check, so destroy still finds one to cancel and
        // release even when the path is missing.
        mShortVideoTrimmer = new PLShortVideoTrimmer(mContext, path, outputDirPath);
        File file = new File(path);
        // A missing file closes the panel and returns before duration, widths and the seek bar are
        // set up.
        if (!file.exists()) {
            Toast.makeText(mContext, "视频文件不存在", Toast.LENGTH_LONG).show();
            if (operateListener != null) {
                operateListener.onTrimClose();
            }
            return;
        }
        mediaFile = new PLMediaFile(videoPath);
        duration = mediaFile.getDurationMs();
        // Same width formula as the strip, so thumbnails, seek bar and playhead share one pixel
        // scale.
        mMaxWidth = (Utils.getScreenSize(mContext).x - Utils.dip2px(mContext, 70));
        mScaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        // When playback finishes, the playhead animation is restarted.
        this.shortVideoEditor.setVideoPlayerListener(new PLVideoPlayerListener() {
            @Override
            public void onCompletion() {
                startPositionAnim();
            }
        });

        initEditVideo();
    }

    private void initEditVideo() {
        boolean isOverMaxCutDuration = false;
        int withInSecond = MAX_COUNT_RANGE;
        int totalWidth = mMaxWidth;
        // Example: a 150 s video with maxTrim 60 s gives withInSecond = 2.5 × 10 = 25 thumbnails
        // and, with mMaxWidth 1000 px, totalWidth = 100 × 25 = 2500 px, so the visible strip
        // always shows maxTrim of video. A 20 s video keeps 10 thumbnails over 1000 px.
        if (duration <= maxTrim) {
            isOverMaxCutDuration = false;
            withInSecond = MAX_COUNT_RANGE;
        } else {
            isOverMaxCutDuration = true;
            withInSecond = (int) ((duration * 1.0f / (maxTrim * 1.0f)) * MAX_COUNT_RANGE);
            //裁剪的时间超过max
            totalWidth = mMaxWidth / MAX_COUNT_RANGE * withInSecond;
        }
        // 35dp edge spacing matches the padding taken out of mMaxWidth.
        mRecyclerView.addItemDecoration(new EditSpacingItemDecoration(Utils.dip2px(mContext, 35),
                withInSecond));

        // The seek bar covers only the visible window: 0 to maxTrim for a long video, otherwise
        // the whole duration.
        if (isOverMaxCutDuration) {
            seekBar = new RangeSeekBar(mContext, 0L, maxTrim);
            seekBar.setSelectedMinValue(0L);
            seekBar.setSelectedMaxValue(maxTrim);

        } else {
            seekBar = new RangeSeekBar(mContext, 0L, duration);
            seekBar.setSelectedMinValue(0L);
            seekBar.setSelectedMaxValue(duration);
        }

        // minTrim is the smallest gap in ms the thumbs may have.
        seekBar.setMin_cut_time(minTrim);
        seekBar.setNotifyWhileDragging(true);
        seekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
        seekBarLayout.addView(seekBar);

        // For the 150 s example, 150000 / 2500 = 60 ms per px; for the 20 s one, 20000 / 1000 = 20
        // ms per px. Used to turn strip scroll into scrollPos.
        averageMsPx = duration * 1.0f / (totalWidth * 1.0f);

        OutPutFileDirPath = PictureUtils.getSaveEditThumbnailDir();
        int extractW = (Utils.getScreenSize(mContext).x - Utils.dip2px(mContext, 70)) / 10;
        int extractH = Utils.dip2px(mContext, 55);
        // Extracts withInSecond frames spread over 0 to duration on its own thread, each posted to
        // mUIHandler as message 0.
        mExtractFrameWorkThread = new ExtractFrameWorkThread(extractW, extractH, mUIHandler, path,
                OutPutFileDirPath, 0, duration, withInSecond);
        mExtractFrameWorkThread.start();

        leftProgress = 0L;
        rightProgress = isOverMaxCutDuration ? maxTrim : duration;
        // Pixels per ms of the seek bar window: 1000 px over 60000 ms is about 0.0167, the inverse
        // of averageMsPx because the strip shows exactly this window.
        averagePxMs = (mMaxWidth * 1.0f / (rightProgress - leftProgress));
        updateTime(leftProgress, rightProgress);

    }

    @Override
    public void addedToShow() {
        startPositionAnim();
    }

    @Override
    public void removeSelf() {
        super.removeSelf();
        // Teardown follows the base removal so the player, trimmer, handlers and thumbnail files
        // are released with the panel.
        destroy();
    }

    /**
     * An exception in any step skips the remaining steps and is only printed.
     */
    public void destroy() {
        try {
            if (shortVideoEditor != null) {
                shortVideoEditor.setVideoPlayerListener(null);
            }

            if (mShortVideoTrimmer != null) {
                // Cancels a trim still running before releasing the trimmer.
                mShortVideoTrimmer.cancelTrim();
                mShortVideoTrimmer.destroy();
            }

            if (animator != null) {
                animator.cancel();
            }

            if (mediaFile != null) {
                mediaFile.release();
            }

            if (mRecyclerView != null) {
                mRecyclerView.removeOnScrollListener(mOnScrollListener);
            }

            if (mExtractFrameWorkThread != null) {
                mExtractFrameWorkThread.stopExtract();
            }
            // Drops queued thumbnail messages and the pending playhead and poll runnables so none
            // touch the view after teardown.
            mUIHandler.removeCallbacksAndMessages(null);
            handler.removeCallbacksAndMessages(null);

            // Deletes the thumbnail cache directory.
            if (!TextUtils.isEmpty(OutPutFileDirPath)) {
                File dirFile = new File(OutPutFileDirPath);
                PictureUtils.deleteFile(dirFile);
            }
            // Save callbacks check operateListener, so a trim finishing after this point reports
            // nothing.
            operateListener = null;
            mShortVideoTrimmer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTrimOperateListener(OnTrimBottomOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long min, long max, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            // min and max are relative to the visible window; min 5000 with scrollPos 30000 gives
            // leftProgress 35000.
            leftProgress = min + scrollPos;
            rightProgress = max + scrollPos;
            updateTime(leftProgress, rightProgress);
            switch (action) {
                // The playhead hides during a drag; on release the editor seeks to the new start
                // and the playhead restarts.
                case MotionEvent.ACTION_DOWN:
                    positionIcon.setVisibility(INVISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    shortVideoEditor.seekTo((int) leftProgress);
                    startPositionAnim();
                    break;
            }

        }
    };
    /**
     * Bound to the looper of the thread that constructs the view; it runs both the poll loop and
     * the delayed animation start.
     */
    public Handler handler = new Handler();
    public Runnable run = new Runnable() {
        @Override
        public void run() {
            videoProgressUpdate();
            // Re-posts itself every 500 ms until startPositionAnim or destroy removes it.
            handler.postDelayed(run, 500);
        }
    };
    private final Runnable startAnimRun = new Runnable() {
        @Override
        public void run() {
            // Starts the playhead from the editor's current position, then starts the poll loop.
            anim(shortVideoEditor.getCurrentPosition());
            handler.post(run);
        }
    };

    public final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // lastScrollX moves only when a change passes the slop, so slow drags still add up
            // until they exceed it.
            int scrollX = getScrollXDistance();
            //每次滚动的距离
            if (Math.abs(lastScrollX - scrollX) < mScaledTouchSlop) {
                return;
            }
            // At rest the first cell sits 35dp in, giving scrollX = -35dp and no offset.
            // Otherwise, with 35dp = 100 px, scrollX 400 and 60 ms/px, scrollPos = (400 + 100) ×
            // 60 = 30000 ms.
            if (scrollX == -Utils.dip2px(mContext, 35)) {
                scrollPos = 0;
            } else {
                long scrollW = (long) (averageMsPx * (scrollX + Utils.dip2px(mContext, 35)));
                scrollPos = (long) scrollW;
            }
            // The thumbs keep their window positions, so the whole selection shifts by the new
            // scrollPos.
            leftProgress = seekBar.getSelectedMinValue() + scrollPos;
            rightProgress = seekBar.getSelectedMaxValue() + scrollPos;
            updateTime(leftProgress, rightProgress);
            shortVideoEditor.seekTo((int) leftProgress);
            startPositionAnim();
            lastScrollX = scrollX;
        }
    };


    /**
     * Scroll offset is cells passed times cell width minus the first visible cell's left edge;
     * position 3, width 100, left -20 gives 320. It relies on equal cell widths and a visible
     * first child.
     */
    private int getScrollXDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemWidth = firstVisibleChildView.getWidth();
        return (position) * itemWidth - firstVisibleChildView.getLeft();
    }

    /**
     * Cancels the running animation and both runnables, then restarts after 200 ms, so repeated
     * calls within that delay collapse into one start.
     */
    private void startPositionAnim() {
        positionIcon.clearAnimation();

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        handler.removeCallbacks(run);
        handler.removeCallbacks(startAnimRun);
        handler.postDelayed(startAnimRun, 200);


    }

    private void anim(long startPosition) {
        positionIcon.setVisibility(VISIBLE);

        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) positionIcon.getLayoutParams();
        // The icon's left margin runs linearly from the left-thumb x to the right-thumb x, each
        // being 35dp plus (time − scrollPos) × averagePxMs.
        animator = ValueAnimator.ofInt((int) (Utils.dip2px(mContext, 35) + (leftProgress - scrollPos) * averagePxMs),
                (int) (Utils.dip2px(mContext, 35) + (rightProgress - scrollPos) * averagePxMs));
        // scrollPos cancels out, leaving the time from startPosition to rightProgress; position
        // 40000 with right 60000 gives 20000 ms.
        animator.setDuration((rightProgress - scrollPos) - (startPosition - scrollPos));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.leftMargin = (int) valueAnimator.getAnimatedValue();
                positionIcon.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * 选择区域时间发生变化
     *
     * @param leftProgress  左边时间
     * @param rightProgress 右边时间
     */
    public void updateTime(long leftProgress, long rightProgress) {
        // Rounds to whole seconds before formatting: 3499 ms gives 3.499, rounded to 3000; 3500 ms
        // gives 4000.
        double selectedVideoTime = (rightProgress - leftProgress) / 1000.0;
        long wrapTime = Math.round(selectedVideoTime) * 1000;
        String text = "选择视频时长" + Utils.formatTime(wrapTime);
        tvDuration.setText(text);
    }

    public void videoProgressUpdate() {

        // Once playback reaches the right edge, it seeks back to leftProgress and restarts the
        // playhead, so the selection loops; playback can pass the edge by up to one poll interval.
        if (shortVideoEditor.getCurrentPosition() >= rightProgress) {
            shortVideoEditor.seekTo((int) leftProgress);
            startPositionAnim();
        }
    }

    @Override
    public boolean isPlayerNeedZoom() {
        return false;
    }


    /**
     * Holds the activity weakly and drops messages once it is gone; message 0 carries one
     * VideoEditInfo that is appended to the strip adapter.
     */
    public class MainHandler extends Handler {

        public final WeakReference<Activity> mActivity;

        public MainHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Any other message code is ignored.
            switch (msg.what) {
                case 0:
                    if (videoEditAdapter != null) {
                        VideoEditInfo info = (VideoEditInfo) msg.obj;
                        videoEditAdapter.addItemVideoInfo(info);
                    }
                    break;
            }
        }
    }
}
