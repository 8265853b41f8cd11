/*
 * Shows a floating, draggable image that opens a link when tapped and can blink a small red dot in
 * its corner. loadImage drives the flow. It shows the view, loads the picture through Glide, sizes
 * the view from the picture's aspect ratio, re-adds it to the anchor parent chosen by setAnchor,
 * and installs a tap listener that calls openLink. One background thread changes alphaValue and
 * requests redraws, and onDraw paints the dot from that value. View and click events are reported
 * through logEvent when a page is set.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import app.util.ScreenUtils;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.DensityUtils;
import app.task.UserActionLogger;
import app.comment.LinkJumper;
import app.tracking.EventReporter;
import app.api.request.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;

public class FloatFixView extends DragGifImageView {
    public final String tag = "FloatFixView";
    public View anchorView;
    public int marginDp;
    /**
     * When true, layoutInParent measures the top margin from half the screen height instead of the
     * full height.
     */
    public boolean alignBottom;
    public long lastClickTime = 0L;
    public String clipId;
    public boolean showTip;
    public String page;

    /**
     * Written on the UI thread and read by the animation thread, hence volatile.
     */
    public volatile Thread animationThread;
    public volatile boolean running = true;
    public volatile boolean animating;
    /**
     * Field initialisers run after the superclass constructor, so getContext is already set here.
     * Wide images get 120 dp of width, and others a 60 dp square.
     */
    public final int expandedSize =  DensityUtils.dp2px(getContext(), 120.0F);
    public final int collapsedSize =  DensityUtils.dp2px(getContext(), 60.0F);
    public int currentWidth = collapsedSize;
    public int currentHeight = collapsedSize;
    public float alphaValue = 1.0f;
    /**
     * Counts steps of about 10 ms. Steps 0 to 199 keep the dot opaque, 200 to 299 fade it and 300
     * to 399 bring it back, after which the count resets, a cycle of roughly four seconds. At step
     * 250 the alpha is 1 - 50/100 = 0.5.
     */
    public int frameCount = 0;


    public FloatFixView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    public FloatFixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public FloatFixView(Context context) {
        super(context, null);
        initDefaults();
    }

    public void initDefaults() {
    }


    /**
     * Does nothing unless the anchor is a RelativeLayout or FrameLayout, so setAnchor must come
     * first. The view is pinned to the parent's right edge with a top margin of the chosen height
     * minus marginDp in pixels. For attachToBottom on a 1920 px screen at density 3, that is 960 -
     * 480 = 480 px.
     */
    public final void layoutInParent() {
        RelativeLayout.LayoutParams rlp = null;
        FrameLayout.LayoutParams rlp1 = null;
        int screenHeight = ScreenUtils.getScreenHeight(getContext());

        if (this.alignBottom) {
            screenHeight = screenHeight / 2;
        }

        if (this.anchorView instanceof RelativeLayout) {
            rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.width = currentWidth;
            rlp.height = currentHeight;
            rlp.topMargin = screenHeight - DensityUtils.dp2px(getContext(), this.marginDp);
            // The removal that follows lets repeat calls apply new params, since adding a view
            // that already has a parent throws an IllegalStateException.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            ((RelativeLayout) this.anchorView).removeView(this);
            ((RelativeLayout) this.anchorView).addView(this, rlp);
        } else if (this.anchorView instanceof FrameLayout) {
            rlp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp1.width = currentWidth;
            rlp1.height = currentHeight;
            rlp1.topMargin = screenHeight - DensityUtils.dp2px(getContext(), this.marginDp);
            rlp1.gravity = Gravity.RIGHT;
            ((FrameLayout) this.anchorView).removeView(this);
            ((FrameLayout) this.anchorView).addView(this, rlp1);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing both flags makes the loop exit within one 10 ms sleep, because it runs only
        // while running is true and it is still the current thread. A later setBln call starts a
        // fresh thread.
        if (animationThread != null) {
            running = false;
            animationThread = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws an 8 dp circle in the top-right corner over the image; an alphaValue of 0.5 gives
        // a paint alpha of 127.
        if (animating) {
            int width = getWidth();
            int height = getHeight();
            Paint paint = new Paint();
            paint.setColor(0xFFE74C3C);
            paint.setAlpha((int) (255 * alphaValue));

            RectF mRectf = new RectF();
            int ovalCirleWidth = DensityUtils.dp2px(getContext(), 8.0F);
            int mPadding = DensityUtils.dp2px(getContext(), 0.0F);
            mRectf.set(width - ovalCirleWidth - mPadding, mPadding, width - mPadding, mPadding + ovalCirleWidth);
            canvas.drawOval(mRectf, paint);
        }

    }

    /**
     * 相对底部偏移
     *
     * @param parentView
     */
    public void attachToBottom(View parentView) {
        // Uses half the screen height and a 160 dp offset.
        this.setAnchor(true, parentView, 160);
    }

    /**
     * 相对顶部偏移
     *
     * @param parentView
     * @param relativePx
     * @param animation
     */
    public void attachToTop(View parentView, int relativePx, boolean animation) {
        // relativePx is stored as marginDp and treated as dp when the view is laid out.
        this.setAnchor(false, parentView, relativePx);
    }

    /**
     * 设置父视图、偏移量及是否按屏幕一半高度计算
     *
     * @param alignBottom
     * @param parentView
     * @param relativePx
     */
    public void setAnchor(boolean alignBottom, View parentView, int relativePx) {
        this.anchorView = parentView;
        this.marginDp = relativePx;
        this.alignBottom = alignBottom;
    }

    public void openLink(String link, String title) {

        // Ignores clicks within 500 ms of the last accepted one; the time is updated even when the
        // link is empty.
        if (System.currentTimeMillis() - lastClickTime >= 500) {
            if (!TextUtils.isEmpty(link)) {
                StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.FLOAT_FIX_ICON, title, 0, ViewArticleCommiter.CatType.UNKNOW));
                if (StringUtils.hasText(clipId)) {
                    new UserActionLogger().commitView(UserActionLogger.ElementType2.CLIP, UserActionLogger.PositionType.CONFIRM, clipId, link, UserActionLogger.ClickType.EMPTY, title, "");
                }
                // Requires the view to have been created with an Activity context, or the cast
                // throws.
                LinkJumper.jump((Activity) getContext(), new LinkBvo(link, title));
            }
            lastClickTime = System.currentTimeMillis();
        }
    }


    /**
     * Only the first call, or the first after detaching, starts the thread; later calls just
     * switch the blink on or off while the thread keeps looping.
     */
    public void setBln(boolean animating) {
        this.animating = animating;
        if (animationThread == null) {
            animationThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (running && animationThread == Thread.currentThread()) {
                        if (FloatFixView.this.animating) {
                            frameCount++;
                            if (frameCount < 200) {
                                alphaValue = 1;
                            } else if (frameCount >= 200 && frameCount < 300) {
                                alphaValue = 1.0F - (float) ((frameCount - 200) * 1.0 / 100);
                            } else if (frameCount >= 300 && frameCount < 400) {
                                alphaValue = (float) ((frameCount - 300) * 1.0 / 100);
                            } else {
                                frameCount = 0;
                                alphaValue = 1;
                            }
                            SystemClock.sleep(10);
                            postInvalidate();
                        } else {
                            // While the blink is off the loop still waits, so it does not spin.
                            SystemClock.sleep(10);
                        }
                    }
                }
            });
            running = true;
            animationThread.start();
        }
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    @Override
    public void setVisibility(int visibility) {
        // Does not call the superclass, so the view's own visibility is unchanged. It only turns
        // the blink on when asked to become visible with showTip set. hide and show change the
        // real visibility.
        this.setBln(visibility == View.VISIBLE && showTip);
    }

    public void hide() {
        super.setVisibility(GONE);
    }

    public void show() {
        super.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(page)) {
            logEvent("VIEW_CARD", "SHQ_R_1628080314654", page);
        }
    }

    /**
     * 图片地址为空则隐藏；否则加载图片、显示视图并设置点击跳转
     */
    public void loadImage(final String imgUrl, final String link, final String title) {
        // An empty URL hides the view and leaves any earlier touch listener in place.
        if (TextUtils.isEmpty(imgUrl)) {
            hide();
            return;
        }
        String resolveUrl = ApiUrls.resolveImageUrl(imgUrl);
        final Activity activity = (Activity) getContext();
        // With no usable activity the image is not requested, but the view is still shown and the
        // tap listener installed.
        if (activity != null && !activity.isFinishing()) {
            try {
                Glide
                        .with(activity)
                        .load(resolveUrl)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable drawable,
                                                        Transition<? super Drawable> transition) {
                                // Empty or zero-sized results are skipped, which also keeps the
                                // ratio below from dividing by zero.
                                if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                                    float scale = drawable.getIntrinsicWidth() * 1.0f / drawable.getIntrinsicHeight();
                                    AppLogger.logVerbose(tag, "onResourceReady  scale: " + scale + "    Width: " + drawable.getIntrinsicWidth() + "   Height: " + drawable.getIntrinsicHeight());
                                    // Images less than 1.4 times wider than tall get the collapsed
                                    // square. Wider ones get the expanded width and a height from
                                    // the ratio: a 300 by 100 image (ratio 3) at density 3 becomes
                                    // 360 px wide and 120 px tall.
                                    if (scale < 1.4f) {
                                        currentHeight = collapsedSize;
                                        currentWidth = collapsedSize;
                                    } else {
                                        currentWidth = expandedSize;
                                        currentHeight = (int) (currentWidth / scale);
                                    }
                                    layoutInParent();
                                    if (drawable instanceof GifDrawable) {
                                        GifDrawable mCGifDrawable = (GifDrawable) drawable;
                                        // -1 is Glide's value for looping forever.
                                        mCGifDrawable.setLoopCount(-1);
                                        mCGifDrawable.start();
                                    }
                                    FloatFixView.this.setImageDrawable(drawable);
                                }
                            }
                        });
            } catch (Exception e) {
                AppLogger.logThrowable("FloatFixView glide", e);
            }
        }
        // Shown before the image arrives, since the load completes asynchronously.
        show();
        // Each call replaces the previous listener. It returns false so the drag handling in
        // onTouchEvent still runs.
        this.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private long downTime = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveY = motionEvent.getY();
                        float moveX = motionEvent.getX();
                        // A move of more than 10 px from the down point (squared distance over
                        // 100) cancels the tap by zeroing downTime. A move of 6 and 8 px gives
                        // exactly 100 and still counts.
                        if ((Math.pow((moveX - downX), 2) + Math.pow((moveY - downY), 2)) > 100) {
                            downTime = 0;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap is an up event within 200 ms of the down. After a cancelled tap
                        // downTime is 0, so the elapsed time is huge and the check fails.
                        if ((System.currentTimeMillis() - downTime) < 200) {
                            openLink(link, title);
                            if (!TextUtils.isEmpty(page)){
                                logEvent("CLICK_CARD", "SHQ_R_1628080466594", page);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    public final void logEvent(String action, String eventCode, String page) {
        try {
            // putOpt leaves out null values, so a missing page or clip id is simply omitted. JSON
            // errors are printed rather than thrown.
            JSONObject params = new JSONObject();
            params.putOpt("page", page);
            params.putOpt("from_id", clipId);

            JSONObject extraInfo = new JSONObject();
            JSONObject popupInfo = new JSONObject();
            popupInfo.putOpt("popup_name", "postaward_popup");
            popupInfo.putOpt("popup_id", "");
            extraInfo.put("popup_info", popupInfo);
            EventReporter.reportAction(eventCode, action, params, extraInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
