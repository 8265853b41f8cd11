/*
 * Binds a list position to a click handler. Each click reports the fixed position and the clicked
 * view to an ItemClickCallback, wrapped between the NBS instrumentation enter and exit calls.
 */
package app.order.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public final class ItemClickListener implements View.OnClickListener {
    public final ItemClickCallback callback;
    /**
     * Fixed at construction, so a reused view keeps reporting this position until a new listener
     * is set on it.
     */
    public final int position;

    public ItemClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        callback.onItemClick(this.position, view);
        NBSActionInstrumentation.onClickEventExit();
    }


    public interface ItemClickCallback {
        void onItemClick(int pos, View view);
    }
}
