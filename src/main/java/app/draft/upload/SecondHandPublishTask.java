/*
 * Publishes a second-hand trade post once the media step is done, in the same shape as the moment
 * task but with a single attempt and no retry. onUploadComplete wraps that attempt in a
 * DraftUploadTask. Its send uploads the images or takes the video URL and tag, then posts the
 * draft's trade fields. Its onFinished reports the result, then either commits the click or shows
 * a toast and stops the video upload service. The constructor reads only the location extras from
 * the launching intent.
 */
package app.draft.upload;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandPostActionMessage;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;

import app.task.DraftUploadTask;
import app.image.cache.BaseAsyncTask;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

public class SecondHandPublishTask extends VideoDraftAction {

    public String address;
    public String lbs;
    public int locationType;


    /**
     * With a null intent the fields keep their Java defaults, so locationType is 0 instead of the
     * -1 default for a missing extra.
     */
    public SecondHandPublishTask(Context context, Intent intent) {
        super(context);
        if (intent != null) {
            address = intent.getStringExtra("address");
            lbs = intent.getStringExtra("lbs");
            locationType = intent.getIntExtra("locationType", -1);
        }
    }

    @Override
    public void onUploadComplete(final TougaoDraft session, final boolean hasVideo, final String videoUrl, final String videoTag) {
        BaseAsyncTask<Void, Void, Void> sendAction = new DraftUploadTask(model, session, context, application.getDraftManager(), (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE), false, application.getDeviceInfo(),
                new DraftUploadTask.DraftUploadListener() {
                    @Override
                    public void onFinished(boolean success, ActionMessage msg) {
                        if (success) {

                            // A success whose message is not a SecondHandPostActionMessage is
                            // reported as a failed post with an empty article id. A matching
                            // message with null data reports nothing.
                            if (null != msg
                                    && msg instanceof SecondHandPostActionMessage) {

                                SecondHandPostActionMessage m = (SecondHandPostActionMessage) msg;
                                SecondHandPostActionMessage.Share share = m.getData();
                                if (null != share) {
                                    String articleId = share.getId();
                                    if (null != model.getDraftAreaManager()) {
                                        model.getDraftAreaManager().onArticlePosted(articleId);
                                    }

                                    reportPostEvent(session, session.getTarget(), articleId);
                                    reportPostResult(session.getTarget(), session.getSubjectId(), articleId, "success");

                                }
                            } else {
                                reportPostResult(session.getTarget(), session.getSubjectId(), "", "fail");
                            }
                        }

                        // This check runs for both outcomes. Any non-zero code shows the server's
                        // message, or a fixed fallback when that message is empty, and stops the
                        // service. Code 0 commits the click.
                        if (msg.getCode() != 0) {
                            // 发布失败 直接出Toast
                            if (!TextUtils.isEmpty(msg.getMessage())) {
                                ToastUtils2.showToast(context, msg.getMessage(), Gravity.CENTER, 0, 0);
                            } else {
                                ToastUtils2.showToast(context, "提交失败，请重试", Gravity.CENTER, 0, 0);
                            }
                            VideoDraftUploadService.stopService(context);
                        } else {
                            commitUserClick(session, "0");
                        }
                    }

                    @Override
                    public ActionMessage send() throws HttpException, DataParserException {

                        String imagesDesc = null;
                        String firstImage = null;
                        if (!hasVideo) {
                            ImageBatchUploader uploader = new ImageBatchUploader();
                            // The images are copied into a fresh list before the batch upload. A
                            // non-null return is the upload error and ends send at once, without
                            // posting.
                            List imageDescriptions = new ArrayList<>();
                            imageDescriptions.addAll(session.getImages());
                            ActionMessage ret = uploader.uploadAsImageTags(application.getZhiyueModel(), imageDescriptions);
                            if (ret != null)
                                return ret;
                            imagesDesc = uploader.joinedMessages;
                            firstImage = uploader.firstMessage;
                        } else {
                            imagesDesc = videoTag;
                            firstImage = videoUrl;
                        }
                        String videoType = "";
                        if (hasVideo) {
                            // The first image entry decides the video type: PEEK gives "1", TAKE
                            // gives "2", and anything else gives an empty string.
                            ImageDraftImpl imageDesc = (ImageDraftImpl) session.getImages().get(0);
                            if (imageDesc.getVideoType() == ImageDraftImpl.VIDEO_TYPE.PEEK)
                                videoType = "1";
                            else if (imageDesc.getVideoType() == ImageDraftImpl.VIDEO_TYPE.TAKE)
                                videoType = "2";
                            else videoType = "";
                        }
                        // The draft must be a SecondHandTougaoDraft or this cast throws. Unlike
                        // the moment task, lbs and address are passed unchanged, so they may be
                        // null. The trade type is sent as its decimal string.
                        SecondHandTougaoDraft secondHand = (SecondHandTougaoDraft) session;
                        return application.getZhiyueModel().postSecondHand(
                                session.getPostText() + imagesDesc, firstImage, "0",
                                session.getTitle(), "", lbs,
                                session.getTarget(), 0, session.getTagId(),
                                session.getEntry(), session.getIssueId(),
                                secondHand.getTypeId(), String.valueOf(secondHand.getTradeType()), secondHand.getSalePrice(), secondHand.getOldPrice(),
                                secondHand.getQualityLevel(),
                                locationType, address, videoType, session.getAtUserIds());
                    }
                });
        sendAction.execute();
    }

    /**
     * Static accessors for the location fields.
     */
    public static String getLbs(SecondHandPublishTask task) {
        return task.lbs;
    }

    public static int getLocationType(SecondHandPublishTask task) {
        return task.locationType;
    }

    public static String getAddress(SecondHandPublishTask task) {
        return task.address;
    }
}
