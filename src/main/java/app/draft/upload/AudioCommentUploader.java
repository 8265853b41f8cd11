/*
 * Turns an audio comment draft into an uploaded ArticleComment by passing its file, type,
 * duration, article, comment, text and area to the model in one call. The draft must be an
 * AudioCommentDraft, or the cast fails. HTTP and parse errors are logged and reported as a null
 * result.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.draft.AudioCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;

import app.util.AppLogger;

import org.apache.http.HttpException;

public class AudioCommentUploader implements DraftConverter<ArticleComment> {

    public final ZhiyueModel model;

    public AudioCommentUploader(ZhiyueModel model) {
        this.model = model;
    }

    @Override
    public ArticleComment convert(Draft draft) {
        AudioCommentDraft commentDraft = (AudioCommentDraft) draft;
        try {
            return model.uploadAudio(commentDraft.getAudioFile(),
                    commentDraft.getCommentType(),
                    commentDraft.getDuration(),
                    commentDraft.getArticleId(),
                    commentDraft.getCommentId(),
                    commentDraft.getPostText(),
                    commentDraft.getAreaId());
        } catch (HttpException e) {
            AppLogger.logWarning("AudioCommentActionImpl", "上传audio出错", e);
        } catch (DataParserException e) {
            AppLogger.logWarning("AudioCommentActionImpl", "上传audio出错", e);
        }
        // Reached only after one of the two logged errors, so null means the upload failed.
        return null;
    }
}
