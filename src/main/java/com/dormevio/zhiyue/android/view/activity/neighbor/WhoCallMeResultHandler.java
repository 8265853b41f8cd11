/*
 * Applies a finished call-me query to the fragment's list adapter. A refresh replaces the data and
 * a load-more appends it. An exception or a null response shows a load-failure toast instead.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.chatting.WhoCallMeMeta;
import app.util.ToastUtils2;
import app.task.QueryTask;

class WhoCallMeResultHandler implements QueryTask.QueryCallback {
    final CallMeRecordFragment owner;
    final boolean refresh;

    WhoCallMeResultHandler(CallMeRecordFragment owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, Object item, int operateCode) {
        // The callback is untyped, so the item is cast to WhoCallMeMeta; a null item reaches the
        // failure branch.
        this.handleResult(e, (WhoCallMeMeta) item, operateCode);
    }

    public void handleResult(Exception e, WhoCallMeMeta data, int operateCode) {
        // This runs first so the adapter leaves its loading state on every path, including
        // failure.
        this.owner.listAdapter.onLoadComplete();
        if (e != null || data == null) {
            ToastUtils2.showToast(this.owner.getActivity(), this.owner.getString(R.string.error_get_fail));
        } else {
            if (this.refresh) {
                this.owner.listAdapter.setData(data.getData());
            } else {
                this.owner.listAdapter.appendData(data.getData());
            }

            // On success, onLoadComplete runs a second time, after the new data is in place.
            this.owner.listAdapter.onLoadComplete();
        }
    }
}
