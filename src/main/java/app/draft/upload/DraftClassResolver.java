/*
 * Maps each draft type to the concrete draft class that represents it, returning a raw Class so
 * that one method covers all seven subclasses.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.model.meta.draft.ArticleDraft;
import com.dormevio.zhiyue.android.model.meta.draft.ArticlePostDraft;
import com.dormevio.zhiyue.android.model.meta.draft.AudioCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.DraftType;
import com.dormevio.zhiyue.android.model.meta.draft.PostDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TextCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TextImageCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;

public class DraftClassResolver {
    @SuppressWarnings("rawtypes")
    public static Class getDraftClass(DraftType type) {
        // Any type not listed falls to default and yields null, so callers must check the result;
        // a null type makes the enum switch throw NullPointerException before any case is tried.
        switch (type) {
            case post:
                return PostDraft.class;
            case audio_comment:
                return AudioCommentDraft.class;
            case text_comment:
                return TextCommentDraft.class;
            case text_image_comment:
                return TextImageCommentDraft.class;
            case article_post:
                return ArticlePostDraft.class;
            case article:
                return ArticleDraft.class;
            case tougao:
                return TougaoDraft.class;
            default:
                return null;
        }
    }
}
