/*
 * Runs the anchor application request as a QueryTask. The three form values captured at
 * construction are sent through the activity's model. The response, or the error that was caught,
 * is stored in the Result for the callback to read.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import app.task.QueryTask;

import org.apache.http.HttpException;

class AnchorApplyQuery extends QueryTask<BaseResponse> {
    final LiveAnchorApplyActivity anchorApplyActivity;
    final String applicantName;
    final String contactPhone;
    final String applyNote;

    AnchorApplyQuery(LiveAnchorApplyActivity activity, String applicantName, String contactPhone, String applyNote) {
        this.anchorApplyActivity = activity;
        this.applicantName = applicantName;
        this.contactPhone = contactPhone;
        this.applyNote = applyNote;
    }

    @Override
    public void query(Result res) throws Exception {
        // HTTP and API failures are recorded in res.error and leave res.result unset. Any other
        // exception escapes query, which its throws clause allows.
        try {
            res.result = anchorApplyActivity.model.anchorApply(applicantName, contactPhone, applyNote);
        } catch (HttpException e) {
            res.error = e;
            e.printStackTrace();
        } catch (ApiException e) {
            res.error = e;
            e.printStackTrace();
        }
    }
}
