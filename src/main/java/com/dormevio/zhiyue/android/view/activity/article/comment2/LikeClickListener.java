/*
 * Toggles a like on a comment from the row's like button. It locks the like control, logs a
 * tracking event, then sends the like or unlike request. The request's callback receives the
 * layout, count view and text view to update. The direction comes from the like icon's selected
 * state at click time, not from the comment's stored liked flag.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.action.CommentAgreeTask;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LikeClickListener implements View.OnClickListener {
    final ArticleCommentAdapter.CommentHolder holder;
    final ArticleComment comment;

    LikeClickListener(ArticleCommentAdapter.CommentHolder holder, ArticleComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        final boolean isAgree;// 是否是点赞
        // Both enabled and clickable are turned off so further taps are ignored while the request
        // runs; the layout goes to the callback.
        holder.likeLayout.setEnabled(false);
        holder.likeLayout.setClickable(false);
        // A selected icon means already liked: action "2" is logged and flag 1 (unlike) is sent.
        // Otherwise action "1" is logged and flag 0 (like) is sent.
        if (holder.likeIcon.isSelected()) {
            isAgree = false;
            // The adapter's event beans are shared by every row, so they are cleared and refilled
            // before each serialisation, or fields from another comment's event could leak in.
            holder.adapter.cleanData();
            holder.adapter.eiDataBean.setAction("2");
            holder.adapter.eiDataBean.setComId(comment.getId());
            holder.adapter.eventInfoBean.setD(holder.adapter.eiDataBean);
            holder.adapter.eiSTData.setAgree("7");
            holder.adapter.eventInfoBean.setSt(holder.adapter.eiSTData);
            Gson mGson = new Gson();
            new ActionTracker().logOriginalView("10010", NBSGsonInstrumentation.toJson(mGson, holder.adapter.eventInfoBean));
        } else {
            isAgree = true;
            holder.adapter.cleanData();
            holder.adapter.eiDataBean.setAction("1");
            holder.adapter.eiDataBean.setComId(comment.getId());
            holder.adapter.eventInfoBean.setD(holder.adapter.eiDataBean);
            holder.adapter.eiSTData.setAgree("7");
            holder.adapter.eventInfoBean.setSt(holder.adapter.eiSTData);
            Gson mGson = new Gson();
            new ActionTracker().logOriginalView("10010", NBSGsonInstrumentation.toJson(mGson, holder.adapter.eventInfoBean));
        }
        // isAgree ? 0 : 1 is passed both to the request and to the callback so they agree on the
        // direction.
        new CommentAgreeTask(ZhiyueApplication.getInstance().getZhiyueModel()).agree(comment.getId(), isAgree ? 0 : 1,
                holder.adapter.areaId, holder.adapter.new AgreeWithHolderCallback(comment, holder.likeLayout, holder.likeCountView,
                        holder.likeTextView, isAgree ? 0 : 1));
        NBSActionInstrumentation.onClickEventExit();
    }
}
