/*
 * Posts a draft article or video whose media is ready, and keeps the per-user local draft store in
 * step with the outcome. The constructor reads the target, clip id, location and address from the
 * launching Intent. onUploadComplete then builds an UploadTask whose action uploads any images and
 * calls model.postArticle, while its listener updates the stored draft's status, notifications and
 * reports. clipId is the key of every draftStore call: success deletes the row, while failure sets
 * its status to 3 or rewrites it through saveDraftLocally.
 */
package app.draft.upload;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.TougaoActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ItemLink;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;

import app.task.UploadTask;
import app.db2.PostInfoDao;
import app.db.model.ArticleDraft2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.json.JsonWriter;

import org.apache.http.HttpException;

public class QueryTask extends VideoDraftAction {

    /**
     * Taken from the "locationType" extra, -1 when that extra is absent; stays 0 when the Intent
     * is null.
     */
    public int locationType;
    public String clipId;
    public String targetId;
    public String lbs;
    public String address;
    public String userId;
    /**
     * Draft store scoped to userId; every call on it uses clipId as the row key.
     */
    public PostInfoDao draftStore;

    public QueryTask(Context context, Intent intent) {
        super(context);
        // Relies on model being set once super(context) returns, since the store is built for this
        // user id right away.
        userId = model.getUserId();
        draftStore = new PostInfoDao(application.getApplicationContext(), userId);

        // With a null Intent, every string field stays null and is passed to postArticle that way.
        if (null != intent) {
            targetId = intent.getStringExtra("targetId");
            clipId = intent.getStringExtra("clipId");
            lbs = intent.getStringExtra("lbs");
            locationType = intent.getIntExtra("locationType", -1);
            address = intent.getStringExtra("address");

        }
    }


    @Override
    public void onUploadComplete(TougaoDraft draft, boolean isVideo, String firstImage, String joinedImage) {
        // 执行数据在本地端的上传、提交操作
        new UploadTask(new UploadTask.UploadAction() {

            @Override
            public ActionMessage upload() throws HttpException, DataParserException {
                String subitem = draft.getPostText();
                String allImages = "";
                String firstImageId;

                // Video media arrives already uploaded, with its joined ids and first id as
                // parameters; image drafts are uploaded here instead.
                if (isVideo) {
                    allImages = joinedImage;
                    firstImageId = firstImage;
                } else {
                    ImageBatchUploader imageUploader = new ImageBatchUploader();
                    ActionMessage failUr = imageUploader.uploadAsImageTags(
                            model, draft.getImages());
                    // A non-null message from the uploader marks a failure and becomes this
                    // upload's result, so postArticle is skipped.
                    if (failUr != null)
                        return failUr;

                    allImages = imageUploader.joinedMessages;
                    firstImageId = imageUploader.firstMessage;
                }
                String contentType = "";

                if (isVideo) {
                    // Assumes a video draft's first media item is an ImageDraftImpl. contentType
                    // becomes "1" for PEEK or "2" for TAKE, and stays empty for other types and
                    // for image posts.
                    ImageDraftImpl imageDraftImpl = (ImageDraftImpl) draft
                            .getImages().get(0);
                    if (imageDraftImpl.getVideoType() == ImageDraftImpl.VIDEO_TYPE.PEEK)
                        contentType = "1";
                    else if (imageDraftImpl.getVideoType() == ImageDraftImpl.VIDEO_TYPE.TAKE)
                        contentType = "2";
                }

                // The body is the post text followed directly by the joined media string;
                // hasContact is sent as 1 or 0.
                return model.postArticle(
                        subitem + allImages,
                        firstImageId,
                        "",
                        draft.getTitle(),
                        "",
                        lbs,
                        clipId,
                        draft.hasContact() ? 1 : 0,
                        targetId,
                        draft.getEntry(),
                        address,
                        locationType,
                        contentType,
                        draft.getAtUserIds());
            }

            @Override
            public void onComplete(boolean isSuccess, ActionMessage result) {
                if (isSuccess) {
                    // Draft-area cleanup, reports and the commit with the item id run only for a
                    // TougaoActionMessage carrying data. The local draft delete and
                    // commitUserClick below run for any successful upload.
                    if (result != null && result instanceof TougaoActionMessage) {
                        TougaoActionMessage tagMessage = (TougaoActionMessage) result;
                        TougaoActionMessage.Data resultData = tagMessage.getData();
                        if (resultData != null) {
                            String postId = resultData.getArticleId();
                            /** 删除对应草稿  */
                            if (model.getDraftAreaManager() != null)
                                model.getDraftAreaManager().onArticlePosted(postId);
                            reportPostEvent(draft, clipId, postId);
                            reportPostResult(draft.getTarget(), draft.getSubjectId(), postId, "success");
                            if (StringUtils.hasText(draft.getFromClipId())) {
                                reportButtonClick(draft.getFromClipId(), "success", "POST_HELP_PAGE");
                            } else {
                                reportButtonClick(clipId, "success", "POST_HELP_PAGE");
                            }
                            // A video post with media gives video "1" and image "0", and an image
                            // post the reverse; a draft with no media gives "0" for both.
                            String image, video;
                            if (null != draft.getImages() && draft.getImages().size() > 0) {
                                video = isVideo ? "1" : "0";
                                image = isVideo ? "0" : "1";
                            } else {
                                video = "0";
                                image = "0";
                            }
                            postSuccessResultCommit("2", draft.getTarget(), "" + resultData.getItemId(), image, video);
                        }
                    }
                    /** 删除本地草稿  */
                    draftStore.deletePost(clipId);
                    commitUserClick(draft, clipId);
                } else {
                    // Marks the row with status 3 and stops the upload service, without the exists
                    // check that onFailure makes.
                    draftStore.updateStatus(3, clipId);
                    VideoDraftUploadService.stopService(context);

                }
            }

        }, new UploadTask.UploadListener() {

            @Override
            public void onStart() {
                // Status 1 is written only when clipId is non-empty and already stored, so a fresh
                // post gets no row here.
                if (isClipSaved()) {
                    draftStore.updateStatus(1, clipId);
                }
                // Clears any notification under tag "10001" and id 10001 before showing the
                // state-1 notification.
                notificationManager.cancel("10001", 10001);
                showNotification(draft, 1, null);
            }

            @Override
            public void onSuccess(final ActionMessage message) {
                // Code 0 deletes the clip's row; any other code saves tougaoDraft back with status
                // 3.
                handlePostResult(message);
                /** 通知栏显示  */
                showNotification(draft, message.getCode() == 0 ? 2 : 3, message.getExtra());
                if (message.getCode() != 0) {
                    // The toast is posted through handler. It shows the server message, or a fixed
                    // text when that is empty.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(message.getMessage())) {
                                ToastUtils2.showToast(context,
                                        message.getMessage(),
                                        Gravity.CENTER, 0, 0);
                            } else {
                                ToastUtils2.showToast(context,
                                        "提交失败，请重试", Gravity.CENTER,
                                        0, 0);
                            }
                        }
                    });
                }
                VideoDraftUploadService.stopService(context);
                if (message.getCode() != 0)
                    reportPostResult(draft.getTarget(), draft.getSubjectId(), "", "fail");
                if (StringUtils.hasText(draft.getFromClipId())) {
                    reportButtonClick(draft.getFromClipId(), "success", "POST_HELP_PAGE");
                } else {
                    reportButtonClick(draft.getTarget(), "success", "POST_HELP_PAGE");
                }
            }

            @Override
            public void onFailure(ActionMessage message) {
                // The exists check keeps this update from running for a clip with no stored row.
                if (isClipSaved()) {
                    draftStore.updateStatus(3, clipId);
                }
                showNotification(draft, 3, null);
            }

        }).execute();

    }

    public final void handlePostResult(ActionMessage message) {
        if (message.getCode() == 0) {
            clearClipDraft();
        } else {
            saveDraftLocally();
        }
    }

    public final void clearClipDraft() {
        draftStore.deletePost(clipId);
    }

    /**
     * Checks text first, so draftStore.exists is never queried with a null or empty clipId.
     */
    public final boolean isClipSaved() {
        return StringUtils.hasText(clipId) && draftStore.exists(clipId);
    }

    /**
     * Works from the inherited tougaoDraft, not the draft passed to onUploadComplete; a null
     * tougaoDraft saves nothing.
     */
    public final void saveDraftLocally() {
        if (null != tougaoDraft) {
            ArticleDraft2 clip = new ArticleDraft2();
            clip.content = tougaoDraft.getPostText();
            clip.title = tougaoDraft.getTitle();

            try {
                if (tougaoDraft.getImages() != null
                        && tougaoDraft.getImages().size() > 0) {
                    // Images are stored as JSON only when present. A serialization error is
                    // printed, and the draft is still saved without imageIds.
                    clip.imageIds = JsonWriter.toJson(tougaoDraft.getImages());
                }
            } catch (JsonFormaterException e) {
                e.printStackTrace();
            }
            // hasContact is 1 whenever a Contact exists, even if none of its fields has text; only
            // fields with text are copied.
            if (tougaoDraft.getContact() != null) {
                Contact cc = tougaoDraft.getContact();
                if (StringUtils.hasText(cc.getName()))
                    clip.contactName = cc.getName();
                if (StringUtils.hasText(cc.getAddress()))
                    clip.contactAddr = cc.getAddress();
                if (StringUtils.hasText(cc.getPhone()))
                    clip.contactTel = cc.getPhone();
                clip.hasContact = 1;
            } else {
                clip.hasContact = 0;
            }
            if (tougaoDraft.getItemLink() != null) {
                ItemLink il = tougaoDraft.getItemLink();
                if (StringUtils.hasText(il.getLinkUrl()))
                    clip.linkUrl = il.getLinkUrl();
                if (StringUtils.hasText(il.getLinkTitle()))
                    clip.linkTitle = il.getLinkTitle();
                if (StringUtils.hasText(il.getLinkDesc()))
                    clip.linkDesc = il.getLinkDesc();
                if (StringUtils.hasText(il.getLinkImg()))
                    clip.linkImg = il.getLinkImg();
                // linkType is copied even when the other link fields are empty.
                clip.linkType = il.getLinkType();
            }

            clip.clipId = clipId;
            // The user id comes from the application model, not from the userId field read in the
            // constructor.
            clip.userId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
            clip.timeStamp = String.valueOf(System.currentTimeMillis());
            // Status 3, the same value the failure paths write through updateStatus.
            clip.uploadStat = String.valueOf(3);
            // A draft already in the database has its old clipId row deleted before the new row is
            // inserted; otherwise the row is only inserted.
            if (tougaoDraft.isSavedDB()) {
                draftStore.deletePost(clipId);
                draftStore.insert(clip);
            } else {
                draftStore.insert(clip);
            }
        }
    }
}
