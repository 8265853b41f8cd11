package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.article.Reward;
import java.io.Serializable;

/**
 * The answer to a new post: the post's ids and the reward for posting.
 */
public class TougaoActionMessage extends ActionMessage {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        public String articleId;
        public String itemId;
        public Reward reward;

        public String getArticleId() {
            return articleId;
        }

        public String getItemId() {
            return itemId;
        }

        public Reward getReward() {
            return reward;
        }

    }
}
