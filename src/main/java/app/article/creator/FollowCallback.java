/*
 * Handles the result of a follow request started by FollowClickListener, reaching the header view
 * and activity through that listener. onBegin puts the follow button into loading. On any failure,
 * handle toasts and restores the follow state. On success it posts a FollowChangeEvent, offers the
 * notification prompt or a success toast, and switches to the chat button. It then notifies the
 * listener, marks the card's creator as followed and shows any pending red packet.
 */
package app.article.creator;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;

import app.event.FollowChangeEvent;
import app.util.RedPacketDialog;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.task.FollowTasks;
import app.ui.widget.DialogHelper;

import io.rong.eventbus.EventBus;
import androidx.core.app.NotificationManagerCompat;

public class FollowCallback extends FollowTasks.FollowCallbackAdapter {

    /**
     * Package-private, so PopupOpenListener and PopupDismissListener reach the view and activity
     * through it.
     */
    final FollowClickListener clickListener;

    public FollowCallback(final FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Failure is an exception, a null message or a non-zero code. All three show a toast, show the
     * follow container again, hide the chat button and stop loading.
     */
    @Override
    public void handle(Exception e, ActionMessage msg) {
        // update UI
        if (e != null) {
            ToastUtils2.showCenteredText(clickListener.activity,
                    "关注失败，请重新关注");

            clickListener.infoView.getContactLayout().setVisibility(View.VISIBLE);
            clickListener.infoView.getCallCreatorLayout().setVisibility(View.GONE);
            clickListener.infoView.getFollowButton().setLoading(false);
            return;
        }

        if (msg == null) {
            ToastUtils2.showCenteredText(clickListener.activity,
                    "关注失败，请重新关注");

            clickListener.infoView.getContactLayout().setVisibility(View.VISIBLE);
            clickListener.infoView.getCallCreatorLayout().setVisibility(View.GONE);
            clickListener.infoView.getFollowButton().setLoading(false);
            return;
        } else {
            if (msg.getCode() == 0) {
                // Code 0 is success; the event carries the author id with state 1.
                EventBus.getDefault().post(new FollowChangeEvent(clickListener.infoView.getUserId(), 1));

                // The notification prompt appears only when app notifications are off and the
                // model allows a popup. The show time and a notify event are recorded before the
                // dialog opens; otherwise a success toast shows.
                if (!NotificationManagerCompat.from(clickListener.activity).areNotificationsEnabled()
                        && clickListener.infoView.getModel().isCanShowPop()) {
                    clickListener.infoView.getModel().saveShowPopTime();
                    clickListener.infoView.getModel().onNotifyCommit("","0","2");
                    DialogHelper
                            .showNotificationDialog(
                                    clickListener.activity,
                                    1,
                                    0,
                                    new PopupOpenListener(this),
                                    new PopupDismissListener(this));
                } else
                    ToastUtils2.showCenteredText(clickListener.activity,
                            "关注成功");

                clickListener.infoView.getCallCreatorLayout().setVisibility(View.VISIBLE);
                clickListener.infoView.getContactLayout().setVisibility(View.GONE);
                clickListener.infoView.getFollowButton().setLoading(false);
                if (clickListener.infoView.getListener() != null) {
                    clickListener.infoView.getListener().onFollowed();
                }

                // Sets following to 1 on the card's creator only when the card, article and
                // creator are all present.
                if (clickListener.infoView.getCardAtom() != null
                        && clickListener.infoView.getCardAtom().getArticle() != null
                        && clickListener.infoView.getCardAtom().getArticle().getCreator() != null) {
                    clickListener.infoView.getCardAtom().getArticle().getCreator().setFollowing(1);
                }


                // A red packet stored through setRedPacketData is shown only after a successful
                // follow. On the forum page its inline view is hidden first.
                if (clickListener.infoView.redPacket != null) {
                    if (clickListener.activity instanceof ArticleForumActivity) {
                        ((ArticleForumActivity) clickListener.activity).redPacketView.setVisibility(View.GONE);
                    }
                    RedPacketDialog redPacketDialog = new RedPacketDialog(clickListener.activity);
                    redPacketDialog.show(clickListener.infoView.redPacket);
                }
            } else {
                ToastUtils2.showCenteredText(
                        clickListener.activity,

                        (StringUtils
                                .hasText(msg.getMessage()) ?
                                msg.getMessage()
                                : "关注失败，请重新关注"));
                clickListener.infoView.getContactLayout().setVisibility(View.VISIBLE);
                clickListener.infoView.getCallCreatorLayout().setVisibility(View.GONE);
                clickListener.infoView.getFollowButton().setLoading(false);
            }
        }
    }

    /**
     * Runs before the request, so the button shows loading until handle clears it.
     */
    @Override
    public void onBegin() {
        clickListener.infoView.getFollowButton().setLoading(true);
    }

}
