package com.dormevio.zhiyue.android.model.meta.draft;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import java.io.Serializable;

/**
 * The answer to one uploaded image and the size of the file that was sent.
 */
public class ImagePostResult implements Serializable {
    public ActionMessage actionMessage;
    public long originFileSize;

    public ActionMessage getActionMessage() {
        return actionMessage;
    }

    public ImagePostResult() {
    }

    public ImagePostResult(ActionMessage actionMessage, long originFileSize) {
        this.actionMessage = actionMessage;
        this.originFileSize = originFileSize;
    }

}
