/*
 * Counts splash events and fires a one-shot callback once the count passes 1, whether the callback
 * is registered before or after that point. splashCountPlus records the time and fires if a
 * callback is present. setCallback fires at once with the recorded time if the threshold was
 * already passed. isDone limits this to one firing until removeCallback resets it.
 */
package com.dormevio.zhiyue.android.model.manager;

public class SplashInitDataManager {

    public String TAG = "ZhiyueApplication1";
    public int splashCount = 0; // splash页计数
    public boolean isDone = false;
    public long doneTime;
    public Callback callback;

    public int getSplashCount() {
        return splashCount;
    }

    public interface Callback {
        void done(long time);
    }

    public void removeCallback () {
        isDone = false;
        callback = null;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        if (splashCount > 1 && !isDone && callback != null) {
            isDone = true;
            callback.done(doneTime);
        }
    }

    /**
     * Setting the count directly never fires the callback, even when the value is above 1.
     */
    public void setSplashCount(int splashCount) {
        this.splashCount = splashCount;
    }

    public void splashCountPlus(long time) {
        splashCount = splashCount + 1;
        //计数超过1时回调
        if (splashCount > 1 && !isDone) {
            // With no callback yet, each further call past the threshold overwrites doneTime; e.g.
            // calls at t2 and t3 leave t3 for a later setCallback.
            doneTime = time;
            if (callback != null) {
                isDone = true;
                callback.done(doneTime);
            }
        }
    }
}
