/*
 * Uploads a comment draft's images as one batch, then posts the comment with the joined image
 * result, returning the model's message, the batch's message, or null on failure.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.TextImageCommentDraft;

import org.apache.http.HttpException;

/**
 * 图文评论发送
 */
public class TextImageCommentSender implements DraftConverter<ActionMessage> {

    public final ZhiyueModel model;

    public TextImageCommentSender(ZhiyueModel model) {
        this.model = model;
    }

    @Override
    public ActionMessage convert(Draft _draft) {
        TextImageCommentDraft draft = (TextImageCommentDraft) _draft;
        try {
            ImageBatchUploader imageBatchUploader = new ImageBatchUploader();
            // A null return is taken as success, after which joinedMessages holds the value sent
            // as the comment's image argument; any non-null message stops the comment and is
            // returned as is.
            ActionMessage msg = imageBatchUploader.uploadJoinedBySemicolon(model, draft.getImages());

            if (msg == null) {
                // Sharing is always off for image comments, unlike the text sender, which uses the
                // draft's flag.
                return model.commentArticle(draft.getArticleId(), draft.getArticleItemId(), draft.getCommentId(),
                        draft.getPostText(), false, imageBatchUploader.joinedMessages,
                        draft.getCommentType(), _draft.getAreaId());
            }

            return msg;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (DataParserException e) {
            e.printStackTrace();
        }
        return null;
    }
}
