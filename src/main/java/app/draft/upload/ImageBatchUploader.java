/*
 * Uploads a list of image drafts one at a time and joins the server messages in one of three
 * formats. Results pile up in the two public fields, which are never reset, so a fresh instance is
 * needed for each batch. Each method returns null on success or, on the first failed upload, that
 * upload's ActionMessage, which leaves the joined text partial.
 */
package app.draft.upload;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;

import i.g.a.a.k0.chatupload.ModelImageUploader;

import java.util.List;

/**
 * 将所有的照片都逐一上传，把上传结果拼成不同的格式：
 * 1）使用[image=...]
 * 2）使用逗号
 * 3）使用分号
 */
public class ImageBatchUploader {
    
    /** 第一张上传成功的照片的上传结果 */
    public String firstMessage = null;
    /** 所有照片的上传结果 */
    public String joinedMessages = "";
    
    /**
     * 结果以分号分隔，去掉末尾的分号
     */
    public ActionMessage uploadJoinedBySemicolon(ZhiyueModel model, List<ImageDraftImpl> images) {

        // A null list leaves joinedMessages empty and firstMessage null, and the call still
        // reports success.
        if (images != null) {
            ImageDraftUploader up = new ImageDraftUploader(
                    model.getSystemManagers().getImageDir().getAbsolutePath(),
                    new ModelImageUploader(model));
            for (ImageDraftImpl tempImage : images) {
                // Images without a path are skipped and add no separator.
                if (tempImage.getPath() == null)
                    continue;
                ImagePostResult ipr = up.uploadDraftImage(tempImage).result;
                if (ipr.getActionMessage().getCode() != 0) {
                    return ipr.getActionMessage();
                }
                joinedMessages += ipr.getActionMessage().getMessage() + ";";
                if (firstMessage == null) {
                    firstMessage = ipr.getActionMessage().getMessage();
                }
            }
        }
        // Example: messages A and B give "A;B;", trimmed to "A;B".
        if (joinedMessages.endsWith(";")) {
            joinedMessages = joinedMessages.substring(0, joinedMessages.length() - 1);
        }
        return null;
    }
    
    /**
     * 结果以逗号分隔，空的照片也占一个逗号，去掉末尾的逗号
     */
    public ActionMessage uploadJoinedByComma(ZhiyueModel model, List<ImageDraftImpl> images) {

        if (images != null) {
            ImageDraftUploader up = new ImageDraftUploader(
                    model.getSystemManagers().getImageDir().getAbsolutePath(),
                    new ModelImageUploader(model));
            for (ImageDraftImpl tempImage : images) {
                // A null entry still adds a comma, which keeps every position in the list.
                // Example: [null, A, B] gives ",A,B,", trimmed to ",A,B".
                if (tempImage == null) {
                    joinedMessages += ",";
                    continue;
                }
                // Unlike a null entry, an image with an empty path is skipped with no comma.
                if (TextUtils.isEmpty(tempImage.getPath()))
                    continue;
                ImagePostResult ipr = up.uploadDraftImage(tempImage).result;
                if (ipr.getActionMessage().getCode() != 0) {
                    return ipr.getActionMessage();
                }
                joinedMessages += ipr.getActionMessage().getMessage() + ",";
                if (firstMessage == null) {
                    firstMessage = ipr.getActionMessage().getMessage();
                }
            }
        }
        if (joinedMessages.endsWith(",")) {
            joinedMessages = joinedMessages.substring(0, joinedMessages.length() - 1);
        }
        return null;
    }
    
    /**
     * 每张照片拼成 [image=上传结果] 加换行的形式
     */
    public ActionMessage uploadAsImageTags(ZhiyueModel model, List<ImageDraftImpl> images) {
        if (images != null) {
            ImageDraftUploader up = new ImageDraftUploader(
                    model.getSystemManagers().getImageDir().getAbsolutePath(),
                    new ModelImageUploader(model));
            for (ImageDraftImpl tempImage : images) {
                if (tempImage.getPath() == null)
                    continue;
                ImagePostResult ipr = up.uploadDraftImage(tempImage).result;
                if (ipr.getActionMessage().getCode() != 0) {
                    return ipr.getActionMessage();
                }
                // Each tag ends in a newline, and the last one is not trimmed.
                joinedMessages += "[image=" + ipr.getActionMessage().getMessage() + "]\n";
                if (firstMessage == null) {
                    firstMessage = ipr.getActionMessage().getMessage();
                }
            }
        }
        return null;
    }
    
}
