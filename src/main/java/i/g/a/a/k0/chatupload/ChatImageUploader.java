/*
 * Sends a chat image in two steps. The upload manager first uploads with the call's arguments,
 * then the service posts the returned message text as a chat image between the sender and receiver
 * fixed at construction. A null result and an unsuccessful one both become a DataParserException,
 * so callers handle one exception type for both.
 */
package i.g.a.a.k0.chatupload;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.model.manager.QiniuUploadManager;

import app.config3.ZhiyueFacade;
import app.util.AppLogger;
import app.util.StringUtils;

import java.io.IOException;

import org.apache.http.HttpException;

public class ChatImageUploader implements ImageUploader {
    public final ZhiyueFacade service;
    public final QiniuUploadManager uploadManager;
    public final String senderId;
    public final String receiverId;

    public ChatImageUploader(ZhiyueFacade service, QiniuUploadManager uploadManager, String senderId, String receiverId) {
        this.service = service;
        this.uploadManager = uploadManager;
        this.senderId = senderId;
        this.receiverId = receiverId;
    }

    @Override
    public MpMessageBvo upload(String senderId, int receiverId) throws HttpException, DataParserException, IOException, NetworkUnusableException {
        ActionMessage uploadResult = this.uploadManager.upload(senderId, receiverId);
        AppLogger.logVerbose("Qiniu", "uploaded image for chat");
        if (uploadResult == null) {
            throw new DataParserException("");
        } else if (uploadResult.getCode() == 0 && StringUtils.hasText(uploadResult.getMessage())) {
            MpMessageBvo mpMessageBvo = this.service.sendChatImage(uploadResult.getMessage(), this.senderId, this.receiverId);
            AppLogger.logVerbose("Qiniu", "uploaded imageid for chat");
            return mpMessageBvo;
        } else {
            throw new DataParserException(uploadResult.getMessage());
        }
    }
}
