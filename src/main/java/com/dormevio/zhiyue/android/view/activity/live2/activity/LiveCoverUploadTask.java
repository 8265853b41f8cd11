/*
 * Uploads a local cover image for a new live room as a QueryTask. It measures the file, builds a
 * single image draft with size and rotation, and publishes it. It returns an ActionMessage, which
 * LiveImageUploadCallback reads.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.service.draft.DraftPublisher;
import app.task.QueryTask;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import java.util.Collections;

class LiveCoverUploadTask extends QueryTask<ActionMessage> {
    final LiveCreateRoomActivity createRoomActivity;
    final String imagePath;

    LiveCoverUploadTask(LiveCreateRoomActivity activity, String imagePath) {
        this.createRoomActivity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void query(Result res) {
        DraftPublisher publisher = new DraftPublisher();
        ImageDraftImpl draft = new ImageDraftImpl(imagePath, true);

        // Width and height come from probing the media file. The probe is released before the
        // publish call.
        PLMediaFile mPLMediaFile = new PLMediaFile(imagePath);
        int width = mPLMediaFile.getVideoWidth();
        int height = mPLMediaFile.getVideoHeight();
        mPLMediaFile.release();

        draft.setWidth(width);
        draft.setHeight(height);
        int rotate = createRoomActivity.getImageRotation(imagePath);
        draft.setRotate(rotate);
        ActionMessage actionMessage = publisher.publishImages(ZhiyueApplication.getInstance().getZhiyueModel(), Collections.singletonList(draft));
        // When publishImages returns null, a code-0 message carrying publisher.uploadedImageId is
        // built. LiveImageUploadCallback treats this as success and passes the message on as the
        // image id.
        if (actionMessage != null) {
            res.result = actionMessage;
        } else {
            res.result = new ActionMessage(0, publisher.uploadedImageId);
        }
    }
}
