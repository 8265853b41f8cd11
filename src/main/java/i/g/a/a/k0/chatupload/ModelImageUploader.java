/*
 * Forwards the upload straight to ZhiyueModel.uploadImage and returns its ActionMessage unchanged,
 * narrowing the result type and throwing only HTTP and parse errors.
 */
package i.g.a.a.k0.chatupload;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import org.apache.http.HttpException;

public class ModelImageUploader implements ImageUploader {
    public ZhiyueModel model;

    public ModelImageUploader(ZhiyueModel model) {
        this.model = model;
    }

    @Override
    public ActionMessage upload(String receiverId, int senderId) throws HttpException, DataParserException {
        return this.model.uploadImage(receiverId, senderId);
    }
}
