/*
 * Turns an article draft into a posted article. Each local image is uploaded first, and its
 * returned message becomes an "[image=...]" tag appended to the post text. The article is
 * submitted only when every upload succeeds. The constructor points the image uploader at the
 * model's image directory and builds the submitter on the same model.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ArticleDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;

import i.g.a.a.k0.chatupload.ModelImageUploader;

import java.util.List;

public class ArticleDraftPoster implements DraftConverter<ActionMessage> {

	public ImageDraftUploader postAction;
	public ArticleSubmitter articleService;

	public ArticleDraftPoster(ZhiyueModel zhiyueModel) {
		String dir = zhiyueModel.getSystemManagers().getImageDir().getAbsolutePath();

		postAction = new ImageDraftUploader(dir, new ModelImageUploader(zhiyueModel));
		articleService = new ArticleSubmitter(zhiyueModel);
	}

	@Override
	public ActionMessage convert(Draft data) {
		// The cast throws ClassCastException for any other draft type. Images with a null path are
		// skipped. The first failed upload stops the whole post and returns that upload's message,
		// or null when it produced no result.
		ArticleDraft reDraft = (ArticleDraft) data;
		String imageTag = "";
		String metaTag = null;

		List<ImageDraftImpl> images = reDraft.getImages();
		if (images != null) {
			for (ImageDraftImpl image : images) {
				if (image.getPath() != null) {
					ImagePostResult relust = postAction.uploadDraftImage(image).result;
					if (relust != null && relust.getActionMessage().getCode() == 0) {
						// Example: uploads answering A then B give "[image=A]\n[image=B]\n", and
						// metaTag stays A. With no uploaded image, metaTag is null.
						imageTag += "[image=" + relust.getActionMessage().getMessage() + "]\n";
						if (metaTag == null)
							metaTag = relust.getActionMessage().getMessage();
					} else
						return relust != null ? relust.getActionMessage() : null;
				}
			}
		}

		String postText = reDraft.getPostText() + imageTag;
		ActionMessage message = articleService.postArticleDefault(metaTag, postText, reDraft.getClipId(), reDraft.getTitle(), reDraft.getNote(), String.valueOf(reDraft.getLoc()),
				reDraft.getTarget(), reDraft.getTagId(), reDraft.getEntry());
		return message;
	}
}
