/*
 * Acts on the choice made in a comment's option dialog, keyed by the Integer tag on the chosen
 * view. Reply posts a fresh sticky comment event and hands the comment id and user name to the
 * adapter's reply listener. Copy puts the text on the clipboard, report opens the inform screen,
 * and delete starts a delete task whose callback updates the adapter. Agree toggling disables the
 * agree control, logs a tracking event built from beans shared on the adapter, then submits the
 * new state with a callback that receives the agree views.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import app.device.ClipboardHelper;
import app.event.CommentEvent;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.action.CommentAgreeTask;
import com.dormevio.zhiyue.android.view.action.CommentDeleteTask;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.activity.articleinfo.OptionDialog;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.eventbus.EventBus;

@NBSInstrumented
class CommentOptionListener implements OptionDialog.OptionSelectListener {
    /**
     * Menu holder that supplies both the comment being acted on and its row's view holder.
     */
    final CommentMenuOpenListener holder;

    CommentOptionListener(CommentMenuOpenListener h) {
        this.holder = h;
    }

    // option tags: 0 reply, 1 copy, 2 agree toggle, 3 report, 4 delete
    @Override
    public void onOptionSelected(View optionView) {
        // 1 when the agree button was already selected, else 0
        int newState;
        // The tag must be a non-null Integer, since unboxing a null tag would throw; tags outside
        // 0 to 4 fall through with no action.
        Integer code = (Integer) optionView.getTag();
        if (code.intValue() == 0) {
            if (this.holder.viewHolder.adapter.replyListener != null) {
                // Removing the old sticky event first leaves only the new one for subscribers that
                // register later.
                EventBus.getDefault().removeStickyEvent(CommentEvent.class);
                EventBus.getDefault().postSticky(new CommentEvent(66, "", "", "", ""));
                this.holder.viewHolder.adapter.replyListener.onReply(this.holder.comment.getId(), this.holder.comment.getUserName());
            }
        } else if (code.intValue() == 2) {
            // Turned off before the request so repeated taps cannot submit again; the same layout
            // is passed to AgreeCallback below.
            this.holder.viewHolder.agreeLayout.setEnabled(false);
            this.holder.viewHolder.agreeLayout.setClickable(false);
            if (this.holder.viewHolder.agreeCheck.isSelected()) {
                newState = 1;
                // The tracking beans live on the adapter and are reused by every row, so they are
                // cleared before being filled for this comment.
                this.holder.viewHolder.adapter.cleanData();
                // Action "2" is logged when agree was already selected and "1" in the else branch,
                // paired with newState 1 and 0 respectively.
                this.holder.viewHolder.adapter.eiDataBean.setAction("2");
                this.holder.viewHolder.adapter.eiDataBean.setComId(this.holder.comment.getId());
                this.holder.viewHolder.adapter.eventInfoBean.setD(this.holder.viewHolder.adapter.eiDataBean);
                this.holder.viewHolder.adapter.statBean.setAgree("7");
                this.holder.viewHolder.adapter.eventInfoBean.setSt(this.holder.viewHolder.adapter.statBean);
                Gson gson = new Gson();
                new ActionTracker().logOriginalView("10010", !(gson instanceof Gson) ? gson.toJson(this.holder.viewHolder.adapter.eventInfoBean) : NBSGsonInstrumentation.toJson(gson, this.holder.viewHolder.adapter.eventInfoBean));
            } else {
                this.holder.viewHolder.adapter.cleanData();
                newState = 0;
                this.holder.viewHolder.adapter.eiDataBean.setAction("1");
                this.holder.viewHolder.adapter.eiDataBean.setComId(this.holder.comment.getId());
                this.holder.viewHolder.adapter.eventInfoBean.setD(this.holder.viewHolder.adapter.eiDataBean);
                this.holder.viewHolder.adapter.statBean.setAgree("7");
                this.holder.viewHolder.adapter.eventInfoBean.setSt(this.holder.viewHolder.adapter.statBean);
                Gson gson = new Gson();
                new ActionTracker().logOriginalView("10010", !(gson instanceof Gson) ? gson.toJson(this.holder.viewHolder.adapter.eventInfoBean) : NBSGsonInstrumentation.toJson(gson, this.holder.viewHolder.adapter.eventInfoBean));
            }
            // Sends the comment id, newState and the adapter's area id. The callback gets the
            // comment, the agree layout, both count views and the same newState.
            new CommentAgreeTask(ZhiyueApplication.getInstance().getZhiyueModel()).submit(this.holder.comment.getId(), newState, this.holder.viewHolder.adapter.areaId, this.holder.viewHolder.adapter.new AgreeCallback(this.holder.comment, this.holder.viewHolder.agreeLayout, this.holder.viewHolder.agreeCount, this.holder.viewHolder.disagreeCount, newState));
        } else if (code.intValue() == 3) {
            InformActivity.start(this.holder.viewHolder.adapter.activity, this.holder.comment.getId(), 2);
        } else if (code.intValue() == 1) {
            new ClipboardHelper(this.holder.viewHolder.adapter.activity).copyText(this.holder.comment.getText());
            ToastUtils2.showToast(this.holder.viewHolder.adapter.activity, R.string.copy_success);
        } else if (code.intValue() == 4) {
            // The callback receives this listener and reaches the adapter and comment through
            // holder.
            new CommentDeleteTask(this.holder.viewHolder.adapter.zhiyueModel, this.holder.comment.getId()).delete(new CommentDeleteCallback(this));
        }
    }
}
