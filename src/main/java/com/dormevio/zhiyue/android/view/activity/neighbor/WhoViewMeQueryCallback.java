/*
 * Handles the result of one page query for the fragment. It ends the adapter's loading state and
 * shows a toast on failure. Otherwise it replaces or appends the rows, depending on the refresh
 * flag given at creation, and stores the next cursor.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.model.meta.chatting.WhoViewMeMeta;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.task.QueryTask;

class WhoViewMeQueryCallback implements QueryTask.QueryCallback {
    final LookMeRecordFragment fragment;
    /**
     * True for a refresh query, so the results replace the list.
     */
    final boolean refresh;

    WhoViewMeQueryCallback(LookMeRecordFragment lookMeRecordFragment, boolean isAsc) {
        this.fragment = lookMeRecordFragment;
        this.refresh = isAsc;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, Object result, int count) {
        handleResult(e, (WhoViewMeMeta) result, count);
    }

    public void handleResult(Exception e, WhoViewMeMeta meta, int count) {
        try {
            // The loading state ends first, so a failed query clears it as well.
            fragment.adapter.onLoadComplete();
            if (e != null || meta == null) {
                ToastUtils2.showToast(fragment.getActivity(), "获取数据失败");
                return;
            }
            if (refresh) {
                fragment.adapter.setData(meta.getItems());
            } else {
                fragment.adapter.appendData(meta.getItems());
            }
            // Saved so the next load-more task continues from this page.
            fragment.next = meta.getNext();
            // A next equal to "-1" turns load-more off; any other string, such as "40", leaves it
            // on.
            boolean has = !StringUtils.equals(meta.getNext(), String.valueOf(-1));
            fragment.adapter.setLoadMoreEnabled(has);

        } catch (Exception zhiyueException) {
            LogUtils2.e("LookMeRecordFragment", "loadData handle error ", zhiyueException);
        }

    }
}
