/*
 * Shows a full-width popup anchored to the bottom of a parent view with a notification's title,
 * optional icon and text. It reports each display, close and link click through UserActionLogger,
 * tagged with the current link id. The constructor inflates the layout, wires the close button and
 * sizes the swipe threshold; show then binds a NotifyDataMeta, installs a touch listener and
 * schedules auto-dismissal. A touch that lifts at least swipeThreshold pixels sideways from where
 * it went down closes the popup, and a shorter one follows the link if there is one.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.utils.im.NotifyDataMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;
import app.task.UserActionLogger;
import app.comment.LinkJumper;

public class SnackPopupWindow extends PopupWindow {
    private final TextView titleView;
    private final ImageView iconView;
    private final TextView contentTextView;
    private LinearLayout snackLayout;
    private View rootView;
    private Activity activity;
    /**
     * Set on each ACTION_DOWN and recomputed on ACTION_UP; the touch listener returns its current
     * value.
     */
    private boolean linkEnabled = false;
    private int touchDownX;
    private int touchDownY;
    // 滑动距离达到此阀值时视作关闭，不足时视作点击
    private int swipeThreshold = 200;
    /**
     * Id of the bound link, or empty; included in every UserActionLogger report.
     */
    private String linkId = "";

    public SnackPopupWindow(Activity activity) {
        this.activity = activity;
        rootView = ((LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_snack, null);

        snackLayout = (LinearLayout) rootView.findViewById(R.id.snack_pop_layout);

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so key events such as back stay with the activity.
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.SnackPopAnimation);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The close button reports a CLOSE view before dismissing.
                new UserActionLogger().commitView(UserActionLogger.ElementType2.REPLY_COMMENT, "", linkId, UserActionLogger.ViewType.CLOSE, "", "","");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        iconView = (ImageView) rootView.findViewById(R.id.iv_content_icon);
        contentTextView = (TextView) rootView.findViewById(R.id.tv_content);

        // 动态设置阀值
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Screens up to 800px wide keep 200; wider ones use a quarter of the width, e.g. 1080
        // gives 270.
        if (screenWidth > 800) {
            swipeThreshold = screenWidth / 4;
        }
    }

    /**
     * Null data is ignored, and nothing happens when the activity is destroyed or finishing;
     * popTop is the y offset passed to showAtLocation with bottom gravity.
     */
    public void show(View parent, NotifyDataMeta data, final int popTop) {
        if (data == null) {
            // fail fast
            return;
        }

        try {
            if (activity != null && !activity.isDestroyed()&&!activity.isFinishing()) {
                String title = data.getTitle();
                titleView.setText(StringUtils.hasText(title) ? title : "");
                String imageId = data.getImageId();
                if (StringUtils.isBlank(imageId)) {
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImageFixedSize(iconView, imageId, 0, 0);
                }
                String text = data.getText();
                contentTextView.setText(StringUtils.hasText(text) ? text : "");
                final NotifyDataMeta.LinkBean link = data.getLink();
                // Taken from this call's data, so the reports and the jump below use the link
                // bound now.
                linkId=link!=null?link.getId():"";
                rootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                // Returning true after DOWN keeps the rest of the gesture,
                                // including UP, coming to this listener.
                                linkEnabled = true;
                                touchDownX = x;
                                touchDownY = y;
                                break;
                            case MotionEvent.ACTION_UP:
                                // UP is acted on only when both x values are positive. E.g. down
                                // at 100 and up at 400 with a threshold of 270 is a 300 move, so
                                // the popup closes as a swipe. Vertical movement is not
                                // considered.
                                if (touchDownX > 0 && x > 0) {
                                    linkEnabled = Math.abs(touchDownX - x) >= swipeThreshold ? false : true;
                                    if (!linkEnabled) {
                                        new UserActionLogger().commitView(UserActionLogger.ElementType2.REPLY_COMMENT, "", linkId, UserActionLogger.ViewType.CLOSE, "", "","");
                                        dismiss();
                                    } else {
                                        // A short touch with no link leaves the popup open.
                                        if (link != null) {
                                            LinkJumper.jump(activity, new LinkBvo(link.getType(), link.getId()));
                                            new UserActionLogger().commitView(UserActionLogger.ElementType2.REPLY_COMMENT, "", linkId, UserActionLogger.ViewType.CLICK_LINK, "", "","");
                                            dismiss();
                                        }
                                    }
                                }
                                break;
                        }
                        return linkEnabled;
                    }
                });
                // If already showing, the new content is bound but the popup is dismissed instead
                // of shown again.
                if (!isShowing()) {
                    showAtLocation(parent, Gravity.BOTTOM, 0, popTop);
                    // The delayed dismiss runs even if the popup was already closed by touch or
                    // the close button.
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, SnackBarQueue.getFloatTime2());
                    new UserActionLogger().commitView(UserActionLogger.ElementType2.REPLY_COMMENT, "", linkId, UserActionLogger.ViewType.TOAST, "", "","");

                } else {
                    dismiss();
                }
            }
        } catch (Exception e) {
            // Errors while binding or showing are logged through AppLogger rather than thrown to
            // the caller.
            AppLogger.logWarning("SnackPopupWindow", "show error ", e);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
