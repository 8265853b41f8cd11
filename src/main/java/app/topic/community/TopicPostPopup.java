/*
 * Shows a popup of post options, each of which reports a fixed id to a PopupItemListener and then
 * dismisses the popup. The constructor inflates the layout and finds its views, then setupContent
 * configures the window and wires the clicks. A cue point on the btnSp option shows until that
 * option is first tapped, which PreferenceStore remembers across popups. setWindowAlpha lets a
 * caller dim the host activity's window.
 */
package app.topic.community;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.guanquan.R;

import app.util.PreferenceStore;

public class TopicPostPopup extends PopupWindow {
    private Context context;
    private RelativeLayout contentLayout;
    private LinearLayout btnSp, btnDt, btnHelp;
    private ImageView cuePointSp;

    public interface PopupItemListener {
        public void onItemClick(View view, int id);
    }

    private PopupItemListener listener;

    public void setListener(PopupItemListener listener) {
        this.listener = listener;
    }

    public TopicPostPopup(Context context) {
        super();
        this.context = context;
        initViews();
    }


    /**
     * The context must be an Activity or the cast throws; alpha 1 is fully opaque and 0 fully
     * transparent.
     */
    public void setWindowAlpha(Context context, float al) {
        Activity ac = (Activity) context;
        WindowManager.LayoutParams lp = ac.getWindow().getAttributes();
        lp.alpha = al;
        ac.getWindow().setAttributes(lp);
    }

    private void setupContent(View contentView) {
        setContentView(contentView);
        // 设置popupwindow背景
        // 填空的颜色
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        // 点击外部popupwindow消失
        setOutsideTouchable(true);
        setTouchable(true);
        // 设置动画
        setAnimationStyle(R.style.order_window_animation);

        // The flag defaults to false, so the cue point shows until btnSp has been tapped once;
        // after that it stays hidden.
        final PreferenceStore store = new PreferenceStore(context);
        boolean value = store.getBoolean("is_video_btn_clicked", false);
        if (!value) {
            cuePointSp.setVisibility(View.VISIBLE);
        }
        // Ids reported: 2 for btnSp, 0 for btnDt and 1 for btnHelp, while a tap on the root layout
        // reports the same 1 as btnHelp.
        btnSp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, 2);
                }
                cuePointSp.setVisibility(View.GONE);
                store.putBoolean("is_video_btn_clicked", true);
                dismiss();

            }
        });
        btnDt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, 0);
                }
                dismiss();

            }
        });
        btnHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, 1);
                }
                dismiss();

            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, 1);
                }
                dismiss();

            }
        });
    }

    /**
     * The views must be found before setupContent runs, because it attaches listeners to them.
     */
    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_topic_post_pop, null);
        contentLayout = (RelativeLayout) contentView
                .findViewById(R.id.rl_root);
        btnSp = (LinearLayout)contentView.findViewById(R.id.ltpp_ll_btn_sp);
        btnDt = (LinearLayout)contentView.findViewById(R.id.ltpp_ll_btn_dt);
        btnHelp = (LinearLayout)contentView.findViewById(R.id.ltpp_ll_btn_help);
        cuePointSp = (ImageView) contentView.findViewById(R.id.cue_point_sp);
        setupContent(contentView);
    }
}
