/*
 * Posts a second-hand trade draft through ArticleSubmitter.postSecondHand. Images that have a path
 * are uploaded in order, each returned id is appended to the text as an image tag, and the first
 * id becomes the cover. Trade, price, location and quality fields are passed along, numeric ones
 * converted to strings.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;

import app.util.StringUtils;
import i.g.a.a.k0.chatupload.ModelImageUploader;

import java.util.List;

public class SecondHandTougaoSubmitter implements DraftConverter<ActionMessage> {

    public ImageDraftUploader imagePoster;
    public ArticleSubmitter tougaoPoster;

    public SecondHandTougaoSubmitter(ZhiyueModel zhiyueModel) {
        imagePoster = new ImageDraftUploader(zhiyueModel.getSystemManagers().getImageDir().getAbsolutePath(), new ModelImageUploader(zhiyueModel));
        tougaoPoster = new ArticleSubmitter(zhiyueModel);
    }

    @Override
    public ActionMessage convert(Draft draft) {
        SecondHandTougaoDraft tougao = (SecondHandTougaoDraft) draft;
        List<ImageDraftImpl> images = tougao.getImages();
        String coverImgId = null;
        String imgIds = "";
        if (images != null) {
            for (ImageDraftImpl image : images) {
                // Images without a path are skipped, adding neither a tag nor a cover.
                if (image.getPath() != null) {
                    ImagePostResult rs = imagePoster.uploadDraftImage(image).result;
                    if (rs == null || rs.getActionMessage().getCode() != 0) {
                        // On failure the upload's own ActionMessage (null when the upload gave no
                        // result) is returned and nothing is posted.
                        return rs != null ? rs.getActionMessage() : null;
                    } else {
                        // Each tag takes its own line: ids x and y append [image=x] and [image=y],
                        // each ending in a newline.
                        imgIds += "[image=" + rs.getActionMessage().getMessage() + "]\n";
                        if (coverImgId == null) {
                            coverImgId = rs.getActionMessage().getMessage();//首张图片作为封面
                        }
                    }
                }
            }
        }
        String text = tougao.getPostText();
        // Set to 1 only when a contact exists and its name has text.
        int hasInfo = 0;
        if (tougao.getContact() != null && StringUtils.hasText(tougao.getContact().getName())) {
            hasInfo = 1;
        }
        // coverImgId is still null if no image was uploaded; the image tags follow the post text
        // directly.
        return tougaoPoster.postSecondHand(text + imgIds, coverImgId, "0", tougao.getTitle(), "", String.valueOf(tougao.getLoc()), tougao.getTarget(), hasInfo, tougao.getTagId(), tougao.getEntry(),
                tougao.getIssueId(), tougao.getTypeId(), String.valueOf(tougao.getTradeType()), tougao.getSalePrice(),
                tougao.getOldPrice(), String.valueOf(tougao.getQualityLevel()));
    }

}
