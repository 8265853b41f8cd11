/*
 * Count target with no view: each change is handed to O2OCountUtil.updateCount with the
 * application context held in a static field.
 */
package app.badge;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.util.count.O2OCountUtil;

/**
 * 保存数字counter
 */
public class SavedCounter implements CountTarget {
    public int count;
    public static Context appContext = ZhiyueApplication.getInstance();

    @Override
    public void addCount(int count) {

        // addCount saves even for a zero delta, unlike setCount.
        this.count = this.count + count;
        saveCount();
    }

    @Override
    public void setCount(int count) {
        //数量变化时才刷新
        if (this.count != count) {
            this.count = count;
            saveCount();
        }
    }

    public final void saveCount() {

        O2OCountUtil.updateCount(appContext, count);
    }

}
