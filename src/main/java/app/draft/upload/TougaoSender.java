/*
 * Validates a submission draft, uploads its images one by one, appends each as an [image=url]
 * marker to the text, then updates an existing article or posts a new one through
 * ArticleSubmitter. Compressed images are written under the model's temp directory. Validation
 * failures use code -3; image and submit failures return the message of the step that failed.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;

import app.config3.ZhiyueFacade;
import app.util.StringUtils;

import i.g.a.a.k0.chatupload.ModelImageUploader;

public class TougaoSender implements DraftConverter<ActionMessage> {

    /**
     * Both helpers are built once in the constructor and reused for every draft this sender
     * converts.
     */
    public ImageDraftUploader imageUploader;
    public ArticleSubmitter articleSubmitter;

    public TougaoSender(ZhiyueModel model) {
        imageUploader = new ImageDraftUploader(model.getSystemManagers().getTempDir().getAbsolutePath(),
                new ModelImageUploader(model));
        articleSubmitter = new ArticleSubmitter(model);
    }

    /**
     * The first failing rule wins, checked in this order: a target or issue id, a non-blank title
     * of at most 50 characters, text of at most 10000 characters, and text or at least one image.
     * Lengths are String lengths in UTF-16 units; code 0 means the draft passed.
     */
    public final ActionMessage validateDraft(TougaoDraft draft) {

        if (StringUtils.isBlank(draft.getTarget())
                && StringUtils.isBlank(draft.getIssueId())) {
            return new ActionMessage(-3, "未选择栏目");
        }

        if (StringUtils.isBlank(draft.getTitle())) {
            return new ActionMessage(-3, "标题为空");
        }

        if (draft.getTitle().length() > 50) {
            return new ActionMessage(-3, "标题长度不能大于50字");
        }

        if (StringUtils.hasText(draft.getPostText()) && draft.getPostText().length() > 10000) {
            return new ActionMessage(-3, "内容长度不能大于1万字");
        }

        if (StringUtils.isBlank(draft.getPostText())
                && (draft.getImages() == null || draft.getImages().isEmpty())) {
            return new ActionMessage(-3, "内容为空");
        }

        return new ActionMessage(0, "");
    }

    @Override
    public ActionMessage convert(Draft _draft) {

        TougaoDraft draft = (TougaoDraft) _draft;

        ActionMessage msg = validateDraft(draft);
        if (msg.getCode() != 0) {
            return msg;
        }

        final StringBuilder imageJoinedBySemicolon = new StringBuilder();
        String firstImagePath = null;
        if (draft.getImages() != null) {
            // Images go up in list order and the first failure aborts the whole send; images
            // already uploaded have been switched to their web URL, so a retry reuses them.
            for (ImageDraftImpl imageDraft : draft.getImages()) {
                // Images without a path are skipped silently.
                if (imageDraft.getPath() != null) {
                    ImagePostResult result = imageUploader.uploadDraftImage(imageDraft).result;
                    if (result != null && result.getActionMessage().getCode() == 0) {
                        // Example: uploads returning u1 then u2 build "[image=u1]\n[image=u2]\n",
                        // appended after the text, and firstImagePath becomes u1.
                        imageJoinedBySemicolon.append("[image=" + result.getActionMessage().getMessage() + "]\n");
                        if (firstImagePath == null) {
                            firstImagePath = result.getActionMessage().getMessage();
                        }
                    } else {
                        // When the uploader returned raw output, result is null and so is this
                        // return.
                        return result != null ? result.getActionMessage() : null;
                    }
                }
            }
        }

        final String postText = draft.getPostText() == null ? "" : draft.getPostText();

        // A draft with an item id is an edit; contact fields stay empty strings when there is no
        // contact.
        if (StringUtils.hasText(draft.getItemId())) {
            String aname = "", addr = "", phone = "";
            if (draft.getContact() != null) {
                aname = draft.getContact().getName();
                addr = draft.getContact().getAddress();
                phone = draft.getContact().getPhone();
            }
            return articleSubmitter.updateArticle(draft.getItemId(), draft.getTitle(), postText + imageJoinedBySemicolon.toString(), aname, addr, phone);
        } else {
            // hasLetter becomes 1 only when the contact has a name with text.
            int hasLetter = 0;
            if (draft.getContact() != null && StringUtils.hasText(draft.getContact().getName())) {
                hasLetter = 1;
            }

            // An issue id takes precedence over the tag and anonymity settings; otherwise the
            // anonymity flag picks between the two tag-based calls. New posts always send "0" as
            // item id and the first image path as the first argument.
            if (StringUtils.hasText(draft.getIssueId())) {
                return articleSubmitter.postArticleSimple(firstImagePath, postText + imageJoinedBySemicolon.toString(),
                        "0",
                        draft.getTitle(), String.valueOf(draft.getLoc()), hasLetter, draft.getEntry(), draft.getIssueId());
            } else {
                if (StringUtils.hasText(draft.getIsAnonymity())) {
                    return articleSubmitter.postArticleWithAnonymity(firstImagePath, postText + imageJoinedBySemicolon.toString(),
                            "0",
                            draft.getTitle(), "", String.valueOf(draft.getLoc()), draft.getTarget(),
                            draft.getTagInfoId() == null ? "" : ZhiyueFacade.json(draft.getTagInfoId()), hasLetter, draft.getTagId(), draft.getEntry(), draft.getIsAnonymity());
                } else {
                    return articleSubmitter.postArticleWithTag(firstImagePath, postText + imageJoinedBySemicolon.toString(),
                            "0",
                            draft.getTitle(), "", String.valueOf(draft.getLoc()), draft.getTarget(),
                            draft.getTagInfoId() == null ? "" : ZhiyueFacade.json(draft.getTagInfoId()), hasLetter, draft.getTagId(), draft.getEntry());
                }
            }
        }
    }
}
