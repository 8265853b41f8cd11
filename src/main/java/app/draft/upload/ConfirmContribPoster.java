/*
 * Confirms an existing contribution from an article-post draft in a single model call, with no
 * image upload beforehand.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ArticlePostDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;

import java.util.List;

import org.apache.http.HttpException;

public class ConfirmContribPoster implements DraftConverter<ActionMessage> {

    public ZhiyueModel zhiyueModel;

    public ConfirmContribPoster(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    @Override
    public ActionMessage convert(Draft data) {
        ArticlePostDraft reDraft = (ArticlePostDraft) data;
        try {
            String imageTag = "";
            List<ImageDraftImpl> images = reDraft.getImages();
            if (images != null) {
                for (ImageDraftImpl image : images) {
                    // Each tag carries the image's local path as it is, so "a.jpg" and "b.jpg"
                    // append "[image=a.jpg]\n[image=b.jpg]\n" to the post text.
                    imageTag += "[image=" + image.getPath() + "]\n";
                }
            }
            return zhiyueModel.confirmContrib(reDraft.getContribId(), reDraft.getClipId(), reDraft.getTitle(), reDraft.getPostText() + imageTag, reDraft.getNote(),
                    reDraft.getTagId());
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (DataParserException e) {
            e.printStackTrace();
        }
        return null;
    }
}
