/*
 * Handles the tag tree request for the tag selector: when data arrives, the first entry's children
 * fill both the tag list and the preselected tags; otherwise the retry state is shown.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import app.util.ToastUtils2;

import java.io.IOException;
import java.util.List;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

 class TagFilterLoadCallback extends BaseCallback<ClipTagFilterMeta> {
     final HelpTagSelectorActivity activity;

     TagFilterLoadCallback(HelpTagSelectorActivity activity) {
        this.activity = activity;
    }

     @Override
     public void onResponse(HttpInfo response) throws IOException {
         super.onResponse(response);


        // The data is cast to a list because the expected type is declared as a list of
        // ClipTagFilterMeta; a failed response counts as null.
        List<ClipTagFilterMeta> result = response.isSuccessful() ? (List<ClipTagFilterMeta>) response.getData() : null;
        if(result != null && result.size() > 0) {
            // Only the first top-level entry is used; any further entries are ignored.
            this.activity.bindTagList((( result.get(0)).getChildren()));
            this.activity.bindSelectedTags(((result.get(0)).getChildren()));

        } else {
            // A failed response or a null or empty list shows error_get_fail and brings the retry
            // button back in place of the progress bar.
            ToastUtils2.showToast(this.activity.getActivity(), this.activity.getString(R.string.error_get_fail));
            this.activity.retryButton.setClickable(true);
            this.activity.retryButton.setVisibility(View.VISIBLE);
            this.activity.progressBar.setVisibility(View.GONE);
            // This color change reverses the one TagRetryClickListener makes when a retry starts.
            this.activity.retryButton.setTextColor(this.activity.getResources().getColor(R.color.iOS7_h0__district));
        }
    }

    /**
     * Together with parserResultBean, declares the expected data as a list of ClipTagFilterMeta,
     * which onResponse relies on for its cast.
     */
    @Override
    public Class parserResultListOrMap() {
        return List.class;
    }
    @Override
    public Class<ClipTagFilterMeta> parserResultBean() {
        return ClipTagFilterMeta.class;
    }
}
