/*
 * Turns a text comment draft into a comment request through the model, returning the model's
 * message, or null when the request fails.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.TextCommentDraft;

import org.apache.http.HttpException;

/**
 * 文本评论发送
 */
public class TextCommentSender implements DraftConverter<ActionMessage> {

    public final ZhiyueModel model;

    public TextCommentSender(ZhiyueModel model) {
        this.model = model;
    }

    @Override
    public ActionMessage convert(Draft _draft) {
        // Throws ClassCastException for any other draft type, so only text comment drafts may be
        // routed here.
        TextCommentDraft draft = (TextCommentDraft) _draft;
        try {
            // An empty string goes where the image variant passes its joined image list; the share
            // flag comes from the draft.
            return model.commentArticle(draft.getArticleId(), draft.getArticleItemId(), draft.getCommentId(),
                    draft.getPostText(), draft.isShare(), "", draft.getCommentType(), _draft.getAreaId());
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (DataParserException e) {
            e.printStackTrace();
        }
        // Unlike the submitters, failures give null rather than a coded message.
        return null;
    }
}
