/*
 * Publishes an article draft, with or without video, and keeps the per-user local draft store,
 * notifications and broadcasts in step with the result. The constructor reads clip id, location
 * and address from the intent and opens a store scoped to the current user. onUploadComplete then
 * runs an UploadTask: its upload step uploads images as tags when there is no video, then edits an
 * existing item or posts a new one. The listener callbacks mark the stored draft, send broadcasts
 * keyed by clipId and stop VideoDraftUploadService after success or failure. On failure the draft
 * is saved locally unless the server code is 0.
 */
package app.draft.upload;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.TougaoActionMessage;
import com.dormevio.zhiyue.android.model.meta.article.Reward;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ItemLink;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;

import app.db2.PostInfoDao;
import app.db.model.ArticleDraft2;
import app.util.AppLogger;
import app.util.StringUtils;
import app.json.JsonWriter;
import app.task.UploadTask;
import app.userhome.DraftNavigator;

import org.apache.http.HttpException;

public class ArticleUploadTask extends VideoDraftAction {
    public String clipId;
    public String lbs;
    public String itemId;
    /**
     * Filled from the reward in onSuccess and copied into both broadcasts, where null or empty is
     * sent as "".
     */
    public String exp;
    public String score;
    public String userId;
    public String address;
    /**
     * Defaults to -1 when the intent lacks the extra, but stays 0 when the intent itself is null.
     */
    public int locationType;

    /**
     * Opened for the user id read at construction, so every lookup, insert and delete below is
     * scoped to that user.
     */
    public PostInfoDao draftStore;

    public ArticleUploadTask(Context context, Intent intent) {
        super(context);
        userId = model.getUserId();
        draftStore = new PostInfoDao(application.getApplicationContext(), userId);

        if (intent != null) {
            clipId = intent.getStringExtra("clipId");
            lbs = intent.getStringExtra("lbs");
            locationType = intent.getIntExtra("locationType", -1);
            address = intent.getStringExtra("address");
        }
    }

    /**
     * True only if a contact exists and at least one of address, name or phone has text; a contact
     * with all three blank counts as none.
     */
    public final boolean hasContactInfo(TougaoDraft draft) {
        return draft.getContact() != null
                && (StringUtils.hasText(draft.getContact().getAddress())
                        || StringUtils.hasText(draft.getContact().getName())
                        || StringUtils.hasText(draft.getContact().getPhone()));
    }

    /**
     * Checks the clip id first, so the store is never queried for a missing or blank id.
     */
    public final boolean isSavedInDraft() {
        return StringUtils.hasText(clipId) && draftStore.exists(clipId);
    }

    /**
     * 当上传失败时，将草稿 保存至本地
     */
    public final void saveDraftLocally() {
        // Without a draft there is nothing to save, and the call does nothing.
        if (tougaoDraft != null) {
            ArticleDraft2 draft = new ArticleDraft2();
            TougaoDraft tougaoDraft = this.tougaoDraft;
            draft.content = tougaoDraft.getPostText();// 文本内容
            draft.title = tougaoDraft.getTitle();
            try {
                // Images are stored as JSON only when the list is non-empty; if serialising fails
                // the trace is printed and imageIds stays unset while the rest is still saved.
                if (tougaoDraft.getImages() != null && tougaoDraft.getImages().size() > 0) {
                    draft.imageIds = JsonWriter.toJson(tougaoDraft.getImages());
                }
            } catch (JsonFormaterException e) {
                e.printStackTrace();
            }
            if (tougaoDraft.getContact() != null) {// 通讯方式
                Contact contact = tougaoDraft.getContact();
                if (StringUtils.hasText(contact.getName())) {
                    draft.contactName = contact.getName();
                }
                if (StringUtils.hasText(contact.getAddress())) {
                    draft.contactAddr = contact.getAddress();
                }
                if (StringUtils.hasText(contact.getPhone())) {
                    draft.contactTel = contact.getPhone();
                }
                // Set to 1 whenever a contact object exists, even if all its fields are blank,
                // unlike hasContactInfo.
                draft.hasContact = 1;
            } else {
                draft.hasContact = 0;
            }
            if (tougaoDraft.getItemLink() != null) {
                ItemLink itemLink = tougaoDraft.getItemLink();
                if (StringUtils.hasText(itemLink.getLinkUrl())) {
                    draft.linkUrl = itemLink.getLinkUrl();
                }
                if (StringUtils.hasText(itemLink.getLinkTitle())) {
                    draft.linkTitle = itemLink.getLinkTitle();
                }
                if (StringUtils.hasText(itemLink.getLinkDesc())) {
                    draft.linkDesc = itemLink.getLinkDesc();
                }
                if (StringUtils.hasText(itemLink.getLinkImg())) {
                    draft.linkImg = itemLink.getLinkImg();
                }
                // The link type is copied even when every text field of the link is blank.
                draft.linkType = itemLink.getLinkType();
            }
            draft.clipId = clipId;
            draft.userId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();// 当前用户id
            draft.timeStamp = String.valueOf(System.currentTimeMillis());
            // Stored as 3, the same value that onComplete writes through updateStatus when the
            // upload fails.
            draft.uploadStat = String.valueOf(3);

            // 判断是否已经保存过草稿，如果已经保存了就去修改插入
            if (tougaoDraft.isSavedDB()) {
                // An earlier copy with the same clip id is deleted first, so re-saving replaces
                // the row rather than adding a second one.
                draftStore.deletePost(clipId);
                draftStore.insert(draft);
            } else {
                draftStore.insert(draft);
            }
        }
    }

    /**
     * The status and message go through DraftNavigator; score, exp and jsApi are always present as
     * extras, as "" when empty.
     */
    public final void sendSuccessBroadcast(int status, String msg, Reward reward, String jsApi) {
        Intent intent = DraftNavigator.buildSuccessIntent(clipId, status, msg, reward);
        intent.putExtra("score", TextUtils.isEmpty(score) ? "" : score);
        intent.putExtra("exp", TextUtils.isEmpty(exp) ? "" : exp);
        intent.putExtra("jsapi", TextUtils.isEmpty(jsApi) ? "" : jsApi);
        context.sendBroadcast(intent);
    }

    /**
     * Unlike the success broadcast, the message travels in the "fail" extra and is not turned into
     * "" when null.
     */
    public final void sendFailureBroadcast(String msg, int status, Reward reward) {
        Intent intent = DraftNavigator.buildFailureIntent(clipId, status, reward);
        intent.putExtra("score", TextUtils.isEmpty(score) ? "" : score);
        intent.putExtra("exp", TextUtils.isEmpty(exp) ? "" : exp);
        intent.putExtra("fail", msg);
        context.sendBroadcast(intent);
    }

    @Override
    public void onUploadFinished() {
        super.onUploadFinished();

        // After the parent's handling, receivers get a failure broadcast with status 3 and an
        // empty message.
        sendFailureBroadcast("", 3, null);
    }

    @Override
    public void onUploadComplete(final TougaoDraft draft, final boolean haveVideo,
            final String firstMessage, final String joinedMessages) {
        // UploadAction does the network work and reports the outcome through onComplete, while
        // UploadListener drives notifications, broadcasts and stopping the service.
        new UploadTask(new UploadTask.UploadAction() {
            @Override
            public ActionMessage upload() throws HttpException, DataParserException {
                String multiWebMessage = null;
                String first = null;
                // Without video, each image is uploaded here and turned into [image=...] tags;
                // with video, the messages already passed in are used as they are.
                if (!haveVideo) {
                    ImageBatchUploader uploader = new ImageBatchUploader();
                    ActionMessage imUploadMessage = uploader.uploadAsImageTags(model, draft.getImages());
                    // A non-null result means one image failed, so that message is returned and no
                    // article request is made.
                    if (imUploadMessage != null) {
                        return imUploadMessage;
                    }
                    multiWebMessage = uploader.joinedMessages;
                    first = uploader.firstMessage;
                } else {
                    multiWebMessage = joinedMessages;
                    first = firstMessage;
                }

                ActionMessage actionMessage = null;

                // Used only for a new post: the body text, one space, then the joined image tags.
                String content = draft.getPostText() + " " + multiWebMessage;

                // A draft that already carries an item id is an edit and goes to updateArticle;
                // otherwise it is a new post.
                if (StringUtils.hasText(draft.getItemId())) {/* 编辑 */
                    String contactName = null;
                    String contactPhone = null;
                    if (draft.getContact() != null) {
                        contactName = draft.getContact().getName();
                        draft.getContact().getAddress();
                        contactPhone = draft.getContact().getPhone();
                    }
                    // The edit passes the task's address and locationType rather than the contact
                    // address, and joins text and tags with no space.
                    actionMessage = model.updateArticle(draft.getItemId(), draft.getTitle(),
                            draft.getPostText() + multiWebMessage,
                            draft.getItemLink() != null ? draft.getItemLink().getLinkUrl() : null,
                            contactName, address, contactPhone, locationType, draft.getAtUserIds(), draft.getIdentify());
                } else {/* 新发 */
                    String videoType = "";
                    if (haveVideo) {
                        // Assumes the first entry of the image list is the video draft; PEEK maps
                        // to "1", TAKE to "2" and any other type to "".
                        ImageDraftImpl videoDraft = (ImageDraftImpl) draft.getImages().get(0);
                        if (videoDraft.getVideoType() == ImageDraftImpl.VIDEO_TYPE.PEEK) {
                            videoType = "1";
                        } else if (videoDraft.getVideoType() == ImageDraftImpl.VIDEO_TYPE.TAKE) {
                            videoType = "2";
                        }
                    }
                    // The contact flag is 1 only when hasContactInfo holds, and a null anonymity
                    // value is sent as "".
                    actionMessage = model.postArticleWithAtUsers(content, first, "0", draft.getTitle(),
                            null, lbs, clipId, draft.getTagInfoId(), hasContactInfo(draft) ? 1 : 0,
                            draft.getTagId(), draft.getEntry(), draft.getIssueId(),
                            draft.getItemLink() != null ? draft.getItemLink().getLinkUrl() : null,
                            locationType, address, videoType, draft.getAtUserIds(),
                            "", draft.getIsAnonymity() != null ? draft.getIsAnonymity() : "", draft.getIdentify());
                }

                return actionMessage;
            }

            @Override
            public void onComplete(boolean success, ActionMessage am) {
                // On success the stored copy is removed; when the reply carries article data, the
                // draft area manager is told the new article id and the post event is reported.
                if (success) {
                    draftStore.deletePost(clipId);

                    /* 更新稿件箱 */
                    if (am instanceof TougaoActionMessage) {
                        TougaoActionMessage tougaoActionMessage = (TougaoActionMessage) am;
                        TougaoActionMessage.Data data = tougaoActionMessage.getData();
                        if (data != null) {
                            String articleId = data.getArticleId();
                            if (model.getDraftAreaManager() != null) {
                                model.getDraftAreaManager().onArticlePosted(articleId);
                            }
                            reportPostEvent(draft, clipId, articleId);
                        }
                    }
                    commitUserClick(draft, clipId);
                } else {
                    // A failed upload marks the stored draft with status 3 and stops the upload
                    // service.
                    draftStore.updateStatus(3, clipId);
                    if (StringUtils.hasText(am.getMessage())) {
                    }
                    VideoDraftUploadService.stopService(context);
                }
            }
        }, new UploadTask.UploadListener() {
            @Override
            public void onStart() {
                // Status 1 is written only when a stored copy exists; a notification with tag
                // "10001" and id 10001 is then cleared before the in-progress one is shown.
                if (isSavedInDraft()) {
                    draftStore.updateStatus(1, clipId);
                }
                notificationManager.cancel("10001", 10001);
                showNotification(draft, 1, null);
                // Status 1 is broadcast with an empty message so receivers can show the upload as
                // running.
                sendFailureBroadcast("", 1, null);
            }

            @Override
            public void onFailure(final ActionMessage actionMessage) {
                // Saves the draft locally or deletes it depending on the code, then shows the
                // failure notification and reports "fail".
                handleUploadResult(actionMessage);
                showNotification(draft, 3, null);
                reportPostResult(draft.getTarget(), draft.getSubjectId(), "", "fail");

                // A server message is only relayed through the handler when the code is non-zero;
                // otherwise a plain status-3 broadcast is sent at once.
                if (actionMessage.getCode() != 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendFailureBroadcast(actionMessage.getMessage(), 3, null);
                        }
                    });
                } else {
                    sendFailureBroadcast("", 3, null);
                }
                VideoDraftUploadService.stopService(context);
            }

            @Override
            public void onSuccess(ActionMessage actionMessage) {
                // Any exception in this block is logged with a warning, and the service is still
                // stopped afterwards.
                try {
                    if (isSavedInDraft()) {
                        draftStore.deletePost(clipId);
                    }
                    Reward reward = null;
                    String jsApi = "";
                    // itemId, exp, score and jsApi are taken from the reply only when it is a
                    // TougaoActionMessage; otherwise itemId keeps its earlier value.
                    if (actionMessage != null && actionMessage instanceof TougaoActionMessage) {
                        TougaoActionMessage tougaoActionMessage = (TougaoActionMessage) actionMessage;
                        TougaoActionMessage.Data data = tougaoActionMessage.getData();
                        if (data != null) {
                            itemId = data.getItemId();
                            reward = data.getReward();
                            if (reward != null) {
                                exp = reward.getExp();
                                score = reward.getScore();
                            }
                        }

                        jsApi = actionMessage.getJsapi();
                    }
                    // Status 2 is sent with the item id as the message, so receivers can open the
                    // new item.
                    sendSuccessBroadcast(2, itemId, reward, jsApi);
                    showNotification(draft, 2, actionMessage.getExtra());
                    reportPostResult(draft.getTarget(), draft.getSubjectId(), itemId, "success");
                } catch (Exception e) {
                    AppLogger.logWarning("VideoTougaoPreviewActionIml", "uploadSuccess error ", e);
                }
                VideoDraftUploadService.stopService(context);
            }
        }).execute();
    }

    /**
     * Code 0 drops the stored draft; any other code writes the current draft to the store so it
     * can be retried.
     */
    public final void handleUploadResult(ActionMessage am) {
        if (am.getCode() == 0) {
            deleteDraft();
        } else {
            saveDraftLocally();
        }
    }

    public final void deleteDraft() {
        draftStore.deletePost(clipId);
    }
}
