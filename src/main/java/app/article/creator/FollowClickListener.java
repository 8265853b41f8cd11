/*
 * Click handler for the follow button. It records the tap and sends anonymous users to login
 * tagged with the author id. Otherwise it starts FollowTasks.follow2 for the author, with a
 * FollowCallback that holds this listener.
 */
package app.article.creator;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.task.FollowTasks;

@NBSInstrumented
public class FollowClickListener implements View.OnClickListener {

    /**
     * FollowCallback and the popup listeners use this activity for toasts, dialogs and settings.
     */
    final Activity activity;
    final ArticleCreatorInfoView infoView;

    public FollowClickListener(final ArticleCreatorInfoView infoView, final Activity activity) {
        this.infoView = infoView;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // On the forum page the tap is logged with action "7" and the view's source type.
        if (activity instanceof ArticleForumActivity) {
            ((ArticleForumActivity) activity).commitAction("",
                    "7", infoView.getSourceType() + "");
        }
        // Without a model the click only passes through the instrumentation hooks.
        if (infoView.getModel() != null) {
            infoView.trackChatEntry(infoView.getUserId());
            if (infoView.getModel().isUserAnonymous()) {
                VipLoginActivity.launchWithEvent(activity,
                        TraceActionCommiterBuilder.RegEntryType.MESSAGE, infoView.getUserId());
            } else {

                new FollowTasks(infoView.getModel()).follow2(infoView.getUserId(),
                        new FollowCallback(this));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
