package com.dormevio.zhiyue.android.view.activity.article.topic;

// Reschedules itself every 1.2 seconds and notifies the adapter's tick listener.
class PeriodicTicker implements Runnable {
    final TopicCardAdapter adapter;


    PeriodicTicker(TopicCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The repost happens before the listener check, so ticking goes on with no listener set.
        // It stops only when this callback is removed from the handler.
        this.adapter.handler.postDelayed(this, 1200);
        if (this.adapter.tickListener != null) {
            this.adapter.tickListener.onTick();
        }
    }
}
