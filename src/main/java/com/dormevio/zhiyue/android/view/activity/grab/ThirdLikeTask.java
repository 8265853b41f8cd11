/*
 * Sends a like for the third header row's winner in the background. query calls doLikeToGrabWinner
 * on the application's model and stores the reply in result.data for ThirdLikeCallback.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.task.ImageUploadTask2;

public class ThirdLikeTask extends ImageUploadTask2<ActionMessage> {

    public final ThirdLikeClickListener listener;

    public ThirdLikeTask(ThirdLikeClickListener listener) {

        this.listener = listener;
    }

    @Override
    public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult result) throws Exception {

        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();

        // "0" is the winner's agreed flag before the click. boardType is read when query runs.
        result.data = model.doLikeToGrabWinner("0", listener.activity.boardType, listener.winner.getUserId(), 0 + "");
    }
}
