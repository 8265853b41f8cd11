/*
 * Repeating tick: each run reposts itself on the owner's handler 1200 ms later and then calls the
 * tick target if one is set.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

class TopicRefreshTask implements Runnable {
    final TopicTimerHost owner;

    TopicRefreshTask( TopicTimerHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // The repost comes before the null check, so the cycle keeps running even while tickTarget
        // is null.
        owner.handler.postDelayed(this, 1200);

        if (owner.tickTarget != null) {
            owner.tickTarget.onTick();
        }
    }

}
