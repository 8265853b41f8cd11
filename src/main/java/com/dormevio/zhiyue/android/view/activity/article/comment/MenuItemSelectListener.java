/*
 * Runs the action picked from a comment's option dialog, chosen by the Integer tag on the selected
 * view: 0 replies, 1 copies text, 2 likes or unlikes, 3 reports and 4 deletes. Like reads the
 * holder's like icon to pick the direction. It then logs a tracking event built in the adapter's
 * shared event beans and sends the request with a callback holding the like layout. Delete starts
 * a task whose result goes to DeleteCommentCallback, which reaches the comment through this
 * listener's owner.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.action.CommentAgreeTask;
import com.dormevio.zhiyue.android.view.action.CommentDeleteTask;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.activity.articleinfo.OptionDialog;
import app.device.ClipboardHelper;
import app.event.CommentEvent;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.eventbus.EventBus;

@NBSInstrumented
class MenuItemSelectListener implements OptionDialog.OptionSelectListener {
    final MoreMenuClickListener owner;

    MenuItemSelectListener(MoreMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOptionSelected(View v) {
        // The tag is unboxed, so a view with no tag throws here; a tag outside 0 to 4 does
        // nothing.
        Integer tag = (Integer) v.getTag();
        if (tag == 0) {
            if (owner.holder.adapter.clickListener != null) {
                // Any earlier sticky CommentEvent is removed before the new one is posted, so only
                // one stays on the bus. Nothing happens for a reply when the adapter has no click
                // listener.
                EventBus.getDefault().removeStickyEvent(CommentEvent.class);
                EventBus.getDefault().postSticky(new CommentEvent(66, "", "", "", ""));
                owner.holder.adapter.clickListener.onReply(owner.comment.getId(),owner.comment.getUserName());
            }
        } else if (tag == 2) {
            final boolean isAgree;// 是否是点赞
            // The like control is disabled and made unclickable before the request so repeated
            // taps are ignored; the layout is handed to the callback.
            owner.holder.likeLayout.setEnabled(false);
            owner.holder.likeLayout.setClickable(false);
            // A selected icon means the comment is already liked, so this tap unlikes: action "2"
            // is logged and flag 1 is sent. Otherwise action "1" is logged and flag 0 is sent.
            if (owner.holder.likeIcon.isSelected()) {
                isAgree = false;
                // cleanData runs first so the shared beans carry no fields from an earlier event
                // before they are filled and serialised.
                owner.holder.adapter.cleanData();
                owner.holder.adapter.eiDataBean.setAction("2");
                owner.holder.adapter.eiDataBean.setComId(owner.comment.getId());
                owner.holder.adapter.eventInfoBean.setD(owner.holder.adapter.eiDataBean);
                owner.holder.adapter.eiSTData.setAgree("7");
                owner.holder.adapter.eventInfoBean.setSt(owner.holder.adapter.eiSTData);
                Gson mGson = new Gson();
                new ActionTracker().logOriginalView("10010", NBSGsonInstrumentation.toJson(mGson, owner.holder.adapter.eventInfoBean));
            } else {
                isAgree = true;
                owner.holder.adapter.cleanData();
                owner.holder.adapter.eiDataBean.setAction("1");
                owner.holder.adapter.eiDataBean.setComId(owner.comment.getId());
                owner.holder.adapter.eventInfoBean.setD(owner.holder.adapter.eiDataBean);
                owner.holder.adapter.eiSTData.setAgree("7");
                owner.holder.adapter.eventInfoBean.setSt(owner.holder.adapter.eiSTData);
                Gson mGson = new Gson();
                new ActionTracker().logOriginalView("10010", NBSGsonInstrumentation.toJson(mGson, owner.holder.adapter.eventInfoBean));
            }
            // isAgree maps to 0 for like and 1 for unlike, both in the request and in the
            // callback.
            new CommentAgreeTask(ZhiyueApplication.getInstance().getZhiyueModel()).agree(owner.comment.getId(), isAgree ? 0 : 1, owner.holder.adapter.areaId, owner.holder.adapter.new AgreeCallback(owner.comment,
                    owner.holder.likeLayout, isAgree ? 0 : 1));
        } else if (tag == 3) {
            InformActivity.start(owner.holder.adapter.activity, owner.comment.getId(), 2);
        } else if (tag == 1) {
            // Copies the comment's raw text and confirms with a toast.
            new ClipboardHelper(owner.holder.adapter.activity).copyText(owner.comment.getText());
            ToastUtils2.showToast(owner.holder.adapter.activity, R.string.copy_success);
        } else if (tag == 4) {

            // The callback keeps this listener so it can reach the comment and adapter after the
            // request finishes.
            new CommentDeleteTask(owner.holder.adapter.zhiyueModel, owner.comment.getId()).delete(new DeleteCommentCallback(this));
        }
    }
}
