/*
 * Submits a PostDraft: each attached image is uploaded in turn, the returned ids are joined, and
 * the text, ids and targets go to ContributeSubmitter. A failed image upload stops it and returns
 * an error message with code 1 instead.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;
import com.dormevio.zhiyue.android.model.meta.draft.PostDraft;

import i.g.a.a.k0.chatupload.ModelImageUploader;

import java.util.List;

public class PostDraftSubmitter implements DraftConverter<ActionMessage> {

    public ImageDraftUploader imagePoster;
    public ContributeSubmitter postSubmitter;

    public PostDraftSubmitter(ZhiyueModel zhiyueModel) {
        imagePoster = new ImageDraftUploader(zhiyueModel.getSystemManagers().getImageDir().getAbsolutePath(), new ModelImageUploader(zhiyueModel));
        postSubmitter = new ContributeSubmitter(zhiyueModel);
    }

    @Override
    public ActionMessage convert(Draft draft) {
        PostDraft post = (PostDraft) draft;
        List<ImageDraftImpl> images = post.getImages();
        // Each id is followed by a semicolon, so images with ids a and b give a;b; and a draft
        // without images sends no ids.
        String imageIds = "";
        if (images != null) {
            for (ImageDraftImpl image : post.getImages()) {
                ImagePostResult rs = imagePoster.uploadDraftImage(image).result;
                // A null result or a non-zero code ends the loop before anything is posted.
                if (rs == null || rs.getActionMessage().getCode() != 0) {
                    return new ActionMessage(1, "图片上传失败");
                } else {
                    imageIds += rs.getActionMessage().getMessage() + ";";
                }
            }
        }
        return postSubmitter.submitContribute(post.getId(), imageIds, post.getPostText(), post.getTargets());
    }

}
