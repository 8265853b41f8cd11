/*
 * Holds an inflated notice layout that activities can embed. bindNotice shows the notice once per
 * user id until that user closes it. The close button records the choice in UserPrefs. A 10-second
 * timer hides the notice without recording anything, so it shows again on the next bind.
 */
package app.ui.widget;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.UserPrefs;

public class NoticeView {
    public ViewGroup rootView;
    public Activity activity;

    public NoticeView(Activity activity) {
        this.activity = activity;
        this.rootView = (ViewGroup) View.inflate(activity, R.layout.layout_notice_view, null);
    }

    public View getHeadlineView() {
        return rootView.findViewById(R.id.lay_headline);
    }

    public ViewGroup getRootView() {
        return this.rootView;
    }

    /**
     * The show decision is keyed by model.getUserId(), so each user id on the device has its own
     * dismissed flag.
     */
    public void bindNotice(ZhiyueApplication application) {
        final UserPrefs prefs = application.getUserPrefs();
        final ZhiyueModel model = application.getZhiyueModel();
        if (prefs.isShowNoticeProduct(model.getUserId())) {
            rootView.findViewById(R.id.lay_show_notice).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.lay_show_notice).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.close_show_notice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    rootView.findViewById(R.id.lay_show_notice).setVisibility(View.GONE);
                    // Only this close path persists the flag; the timer below just hides the view.
                    prefs.setShowNoticeProduct(model.getUserId(), true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, normally the main thread. The 10000ms delay hides the notice after 10
            // seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootView.findViewById(R.id.lay_show_notice).setVisibility(View.GONE);
                }
            }, 10000);
        }
    }
}
