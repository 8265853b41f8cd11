/*
 * Handles a tap on a filled photo cell by asking the adapter's enclosing PhotoGridView to show
 * image options. It passes a DeleteConfirmListener bound to this position and the tapped view, and
 * instrumentation enter and exit hooks wrap the call.
 */
package app.image.upload;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DeleteClickListener implements View.OnClickListener {

    public final PhotoGridView.PhotoAdapter adapter;
    public final int position;

    public DeleteClickListener(PhotoGridView.PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        adapter.getOuter().showImageOptions(v, new DeleteConfirmListener(this, v));
        NBSActionInstrumentation.onClickEventExit();
    }
}
