package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.article.Reward;

/**
 * The answer to a new comment: the stored comment and the reward it earned, if any.
 */
public class ArticleCommentResult extends VoActionResult {
    public CommentBvo comment;
    public Reward reward;

    public CommentBvo getComment() {
        return comment;
    }

    public void setComment(CommentBvo comment) {
        this.comment = comment;
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

}
