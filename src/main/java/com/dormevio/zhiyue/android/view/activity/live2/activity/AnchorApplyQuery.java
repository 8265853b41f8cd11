package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.view.action.AsyncQuery;

import org.apache.http.HttpException;

/**
 * Sends the anchor application with the entered name, phone and note.
 */
class AnchorApplyQuery extends AsyncQuery<ArticleComments> {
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
    protected void query(Result res) throws Exception {
        try {
            res.result = anchorApplyActivity.zhiyueModel.anchorApply(applicantName, contactPhone, applyNote);
        } catch (HttpException e) {
            res.e = e;
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
