/*
 * Toggles a like on a comment when its like area is tapped. It disables the area and reads the
 * current state from the like icon's selection. It then logs an event built in the adapter's
 * shared tracking beans. Finally it sends the request through CommentAgreeTask, with an adapter
 * callback that receives the comment, the like area and the value sent.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.action.CommentAgreeTask;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LikeClickListener implements View.OnClickListener {

    final CommentAdapter.CommentHolder holder;

    final ArticleComment comment;

    LikeClickListener(CommentAdapter.CommentHolder holder, ArticleComment overlookComment) {

        this.holder = holder;
        comment = overlookComment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both enabled and clickable are turned off to block repeat taps while the request runs;
        // nothing in this method turns them back on, and the callback is given this layout.
        holder.likeLayout.setEnabled(false);
        holder.likeLayout.setClickable(false);
        final int currentAgree;
        // A selected icon means the comment is already liked, so the value sent is 1 to cancel; an
        // unselected icon sends 0 to like.
        if (holder.likeIcon.isSelected()) {
            currentAgree = 1;//取消
            //接口记录统计
            holder.commentAdapter.cleanData();
            holder.commentAdapter.eiDataBean.setAction("2");
            holder.commentAdapter.eiDataBean.setComId(comment.getId());
            holder.commentAdapter.eventInfoBean.setD(holder.commentAdapter.eiDataBean);
            holder.commentAdapter.eiSTData.setAgree("7");
            holder.commentAdapter.eventInfoBean.setSt(holder.commentAdapter.eiSTData);
            Gson gson = new Gson();
            ActionTracker actionTracker = new ActionTracker();
            EventInfoBean bean = holder.commentAdapter.eventInfoBean;
            // The instanceof test on a Gson variable is always true, so the JSON comes from
            // NBSGsonInstrumentation.toJson.
            actionTracker.logOriginalView("10010",
                    !(gson instanceof Gson) ? gson.toJson(bean) : NBSGsonInstrumentation.toJson((Gson) gson, bean));
        } else {
            currentAgree = 0;//喜欢
            //接口记录统计
            holder.commentAdapter.cleanData();
            // Same logging as the cancel branch except the action is "1".
            holder.commentAdapter.eiDataBean.setAction("1");
            holder.commentAdapter.eiDataBean.setComId(comment.getId());
            holder.commentAdapter.eventInfoBean.setD(holder.commentAdapter.eiDataBean);
            holder.commentAdapter.eiSTData.setAgree("7");
            holder.commentAdapter.eventInfoBean.setSt(holder.commentAdapter.eiSTData);
            Gson gson = new Gson();
            ActionTracker actionTracker = new ActionTracker();
            EventInfoBean bean = holder.commentAdapter.eventInfoBean;
            actionTracker.logOriginalView("10010",
                    !(gson instanceof Gson) ? gson.toJson(bean) : NBSGsonInstrumentation.toJson((Gson) gson, bean));
        }
        // AgreeCallback is an inner class of the adapter, hence the holder.commentAdapter.new
        // form; it gets the same currentAgree value sent with the request and the area id comes
        // from the adapter.
        new CommentAgreeTask(ZhiyueApplication.getInstance().getZhiyueModel()).agree(comment.getId(), currentAgree, holder.commentAdapter.areaId, holder.commentAdapter.new AgreeCallback(comment, holder.likeLayout, currentAgree));
        NBSActionInstrumentation.onClickEventExit();
    }

}
