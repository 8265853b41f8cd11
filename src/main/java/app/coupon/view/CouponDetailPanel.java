/*
 * Drives a coupon detail screen. applyCoupon, or one of its two wrappers, fills in the name,
 * description, validity range and image pager, and stores the start and end times the countdown
 * reads. start renders the countdown and, while the current time is before either time, posts a
 * Handler tick each second that re-renders until both have passed. The start and end listeners
 * fire at most once each, from start or from a tick, and are cleared after firing. stop cancels
 * the pending tick, and resume simply calls start again.
 */
package app.coupon.view;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.guanquan.R;

import app.ui.widget.ImagePager;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponDetailPanel {
    public Activity activity;
    public DisplayMetrics metrics;
    public interface StartListener {
        void onStart();
    }

    public interface EndListener {
        void onEnd();
    }

    /**
     * Epoch milliseconds stored by applyCoupon. bindCoupon sets both to -1, and an endTime of -1
     * keeps the end listener and the ended layout from ever showing.
     */
    public long startTime;
    public long endTime;
    /**
     * Only affects the phase between start and end; before the start the waiting block is always
     * shown.
     */
    public boolean suppressWaiting = false;
    /**
     * Set by cancelTick and cleared by start before it builds a new tick; a tick that runs while
     * it is true returns without rendering or reposting.
     */
    public boolean ended;

    public Handler handler;
    public Runnable tickRunnable;

    public StartListener startListener;
    public EndListener endListener;

    public CouponDetailPanel(Activity activity) {
        this.activity = activity;
        metrics = ((ZhiyueApplication) activity.getApplication()).getDisplayMetrics();
    }

    /**
     * Returns null for a null list and skips null entries, so the result can be shorter than the
     * input.
     */
    public static List<ImageDraftImpl> toDrafts(List<ImageInfo> images) {
        if (images == null)
            return null;
        List<ImageDraftImpl> drafts = new ArrayList<ImageDraftImpl>(images.size());
        for (ImageInfo image : images) {
            if (image == null)
                continue;
            drafts.add(new ImageDraftImpl(image));
        }
        return drafts;
    }

    public void start() {
        long now = System.currentTimeMillis();
        renderCountdown(now);

        // A tick is only needed while some boundary is still ahead; with both times at -1, now is
        // past both and nothing is scheduled. An earlier tick is cancelled first, so calling start
        // twice does not leave two runnables posting.
        if (now < startTime || now < endTime) {
            cancelTick();

            ended = false;
            handler = new Handler();
            tickRunnable = new Runnable() {

                @Override
                public void run() {
                    if (ended)
                        return;
                    long now = System.currentTimeMillis();
                    renderCountdown(now);
                    // The next tick is posted before the listeners run, so a listener that calls
                    // stop removes it through cancelTick.
                    if (now < startTime || now < endTime) {
                        postTick();
                    }
                    if (startListener != null && now >= startTime) {
                        startListener.onStart();
                        startListener = null;
                    }
                    if (endListener != null && now >= endTime && endTime != -1) {
                        endListener.onEnd();
                        endListener = null;
                    }
                }
            };
            postTick();
        }

        // Covers times that had already passed when start ran, which no tick would reach; with
        // startTime -1 the start listener fires immediately.
        if (startListener != null && now >= startTime) {
            startListener.onStart();
            startListener = null;
        }
        if (endListener != null && now >= endTime && endTime != -1) {
            endListener.onEnd();
            endListener = null;
        }
    }

    /**
     * The pager spans the parent's width at the given height; its page, image and contact
     * callbacks do nothing.
     */
    public final void addImages(LinearLayout root, List<ImageDraftImpl> drafts,
                           int width, int height) {
        ImagePager coverDisplay = new ImagePager(
                activity.getApplicationContext(), width, height,
                ((ZhiyueApplication) activity.getApplication()).getImageRequestManager(), null,
                new ImagePager.ImagePagerListener() {

                    @Override
                    public void onPageStateChanged(int state, int position) {
                    }

                    @Override
                    public void onImageClick(int position) {
                    }

                    @Override
                    public void onContactClick() {
                    }
                });

        coverDisplay.setImages(drafts);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, height);
        root.addView(coverDisplay.getView(), lp);
    }

    public void bindCoupon(String name, String desc, String from, String to,
                           List<ImageInfo> couponImages, List<ImageDraftImpl> images) {
        applyCoupon(name, desc, from, to, couponImages, images, -1, -1, false);
    }

    public void bindCouponWithTimes(String name, String desc, String from, String to,
                                    List<ImageInfo> couponImages, List<ImageDraftImpl> images, long startTime, long endTime) {
        applyCoupon(name, desc, from, to, couponImages, images, startTime, endTime, false);
    }

    /**
     * With tempImages true the image section is left as it is. The times are only stored here; the
     * countdown and listeners use them once start is called.
     */
    public void applyCoupon(String name, String desc, String from, String to,
                     List<ImageInfo> couponImages, List<ImageDraftImpl> images, long startTime, long endTime, boolean tempImages) {
        TextView tvCouponName = (TextView) activity.findViewById(R.id.text_coupon_name);

        tvCouponName.setText(name);

        // desc
        if (StringUtils.hasText(desc)) {
            TextView tvcoupondesc = (TextView) activity.findViewById(R.id.text_coupon_desc);
            tvcoupondesc.setText(desc);
        } else {
            activity.findViewById(R.id.lay_coupon_desc).setVisibility(View.GONE);
        }

        // The row is hidden only when both bounds are blank; if either is set, both are written,
        // even a blank one.
        if (StringUtils.isBlank(from) && StringUtils.isBlank(to)) {
            activity.findViewById(R.id.lay_coupon_valid_time).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.text_coupon_valid_time_all).setVisibility(View.GONE);
            ((TextView) activity.findViewById(R.id.text_coupon_valid_time_begin)).setText(from);
            ((TextView) activity.findViewById(R.id.text_coupon_valid_time_end)).setText(to);
        }

        if (!tempImages) {
            // Non-empty coupon image metadata replaces the drafts passed in.
            if (couponImages != null && couponImages.size() > 0)
                images = toDrafts(couponImages);
            if (images != null && images.size() > 0) {
                // Keeps a 640:540 shape at full screen width, multiplying before dividing: 1080 px
                // wide gives 583200 / 640 = 911 px tall.
                int height = metrics.widthPixels * 540
                        / 640;
                LinearLayout imagesRoot = (LinearLayout) activity.findViewById(R.id.images_root);
                addImages(imagesRoot, images, metrics.widthPixels, height);
            } else {
                activity.findViewById(R.id.images_root).setVisibility(View.GONE);
                activity.findViewById(R.id.line_for_none_image).setVisibility(View.VISIBLE);
            }
        }

        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Three phases: before startTime it counts down to the start, between start and end it counts
     * down to the end, and afterwards it hides the waiting block and, unless endTime is -1, shows
     * the ended layout.
     */
    public final void renderCountdown(long now) {
        activity.findViewById(R.id.lay_end_rush).setVisibility(
                View.GONE);

        long day = 0;
        long hour = 0;
        long minite = 0;
        long second = 0;
        if (now < startTime) {
            activity.findViewById(R.id.lay_waiting_coupon)
                    .setVisibility(View.VISIBLE);

            // Whole seconds are split into days, hours, minutes and seconds: 93,784,000 ms gives
            // 93784 s, which is 1 day, then 7384 s for 2 hours, 184 s for 3 minutes and 4 seconds,
            // shown as 01 02 03 04.
            long leaveSeconds = (startTime - now) / 1000;
            day = leaveSeconds / 86400;
            hour = leaveSeconds % 86400 / 3600;
            minite = leaveSeconds % 3600 / 60;
            second = leaveSeconds % 60;

            ((TextView) activity.findViewById(R.id.text_wait_title))
                    .setText(R.string.coupon_start_time_title);
        } else if (now >= startTime && now < endTime) {

            long leaveSeconds = (endTime - now) / 1000;
            day = leaveSeconds / 86400;
            hour = leaveSeconds % 86400 / 3600;
            minite = leaveSeconds % 3600 / 60;
            second = leaveSeconds % 60;

            ((TextView) activity.findViewById(R.id.text_wait_title))
                    .setText(R.string.coupon_end_time_title);

            if (suppressWaiting) {
                activity.findViewById(R.id.lay_waiting_coupon).setVisibility(View.GONE);
            } else {
                activity.findViewById(R.id.lay_waiting_coupon).setVisibility(View.VISIBLE);
            }

        } else {
            activity.findViewById(R.id.lay_waiting_coupon)
                    .setVisibility(View.GONE);

            if (endTime != -1) {
                activity.findViewById(R.id.lay_end_rush).setVisibility(
                        View.VISIBLE);
            }
        }

        // Values under 10 get a leading zero; after the end all four stay 0 and show as 00.
        TextView textWaitDay = (TextView) activity.findViewById(R.id.text_wait_day);
        textWaitDay.setText(day < 10 ? "0" + Long.toString(day) : Long
                .toString(day));

        TextView textWaitHour = (TextView) activity.findViewById(R.id.text_wait_hour);
        textWaitHour.setText(hour < 10 ? "0" + Long.toString(hour) : Long
                .toString(hour));

        TextView textWaitMinite = (TextView) activity.findViewById(R.id.text_wait_minite);
        textWaitMinite.setText(minite < 10 ? "0" + Long.toString(minite) : Long
                .toString(minite));

        TextView textWaitSecond = (TextView) activity.findViewById(R.id.text_wait_second);
        textWaitSecond.setText(second < 10 ? "0" + Long.toString(second) : Long
                .toString(second));
    }

    public void stop() {
        cancelTick();
    }

    public final void postTick() {
        if (handler != null && tickRunnable != null)
            handler.postDelayed(tickRunnable, 1000);
    }

    public void resume() {
        start();
    }

    /**
     * Re-renders at once, so the change appears without waiting for the next tick.
     */
    public void setSuppressWaiting(boolean suppressWaiting) {
        this.suppressWaiting = suppressWaiting;
        renderCountdown(System.currentTimeMillis());
    }

    public void setEndListener(EndListener listener) {
        this.endListener = listener;
    }

    public void setStartListener(StartListener listener) {
        this.startListener = listener;
    }

    /**
     * The flag is set even when nothing is scheduled; dropping the references makes postTick a
     * no-op until start builds a new tick.
     */
    public final void cancelTick() {
        ended = true;
        if (handler != null && tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
            handler = null;
            tickRunnable = null;
        }
    }

}
