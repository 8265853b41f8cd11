/*
 * Opens the controller's delete and review dialog when an image cell is tapped, handing it an
 * ItemDeleteCallback bound to this listener and the tapped view. position is fixed when
 * GridAdapter.getView builds the listener, and the callback reads it to drop the adapter entry.
 */
package app.image.upload;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ItemClickListener implements View.OnClickListener {

    public final GridImageUploadController2.GridAdapter gridAdapter;
    public final int position;

    public ItemClickListener(GridImageUploadController2.GridAdapter gridAdapter, int position) {
        this.gridAdapter = gridAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.gridAdapter.getController().showImageOptions(v, new ItemDeleteCallback(this, v));
        NBSActionInstrumentation.onClickEventExit();
    }
}
