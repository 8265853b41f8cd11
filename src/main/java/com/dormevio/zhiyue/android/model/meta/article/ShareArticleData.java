/*
 * Serializable wrapper around one Reward, the payload carried by ShareArticleMeta.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

public class ShareArticleData implements Serializable {

    public Reward reward;

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }
}
