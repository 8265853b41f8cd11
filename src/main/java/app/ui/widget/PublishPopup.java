package app.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.dormevio.zhiyue.android.view.activity.article.SelectPublishActivity;

import app.topic.community.TopicPostPopup;
import app.util.AppLogger;

/**
 * The home page's publish choices as a popup at the bottom of the screen (the "popup" show style;
 * the page style is SelectPublishActivity). A post or a video goes on to the publish picker, a
 * call for help to the help post screen. The window dims while it shows.
 */
public class PublishPopup {

    /** The help post's request code, the same as the topic page's. */
    public static final int HELP_REQUEST_CODE = 18113;

    public final Activity activity;
    public final TopicPostPopup popup;

    public PublishPopup(Activity activity) {
        this.activity = activity;
        this.popup = new TopicPostPopup(activity);
        popup.setListener(new TopicPostPopup.PopupItemListener() {
            @Override
            public void onItemClick(View view, int id) {
                if (id == 1) {
                    openHelpPost();
                } else {
                    SelectPublishActivity.launch(PublishPopup.this.activity);
                }
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup.setWindowAlpha(PublishPopup.this.activity, 1.0F);
            }
        });
    }

    public void show() {
        if (popup.isShowing() || activity.isFinishing()) {
            return;
        }
        popup.setWidth(activity.getResources().getDisplayMetrics().widthPixels);
        popup.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWindowAlpha(activity, 0.7F);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void openHelpPost() {
        try {
            PublishActivityFactory.startHelpPost(activity,
                    new TougaoDraft(System.currentTimeMillis(), "", 0, "", "20001", null), "", 0, HELP_REQUEST_CODE);
        } catch (Exception e) {
            AppLogger.logWarning("PublishPopup", "open help post failed", e);
        }
    }
}
