/*
 * Click handler for a post's comment button: it opens the owning holder's article detail and then
 * reports the tap through the holder.
 */
package com.dormevio.zhiyue.android.holder;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CommentClickListener implements View.OnClickListener {

    private final SubjectArticleViewHolder owner;
    private final Context context;
    private final int commentCount;

    CommentClickListener(SubjectArticleViewHolder owner, Context context, int commentCount) {
        this.owner = owner;
        this.context = context;
        this.commentCount = commentCount;
    }

    @Override
    public void onClick(View v) {
        // Passes true only when the count captured at construction is positive, e.g. 3 gives true
        // and 0 gives false; a count that changes later is not seen.
        owner.openArticleDetail(context, owner.article, commentCount > 0);
        owner.onSummaryClick("6", "comment");
    }

}
