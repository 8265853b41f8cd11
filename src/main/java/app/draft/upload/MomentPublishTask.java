/*
 * Publishes a moment post once the media step is done. The constructor copies the post text,
 * pictures, location and target from the launching intent. onUploadComplete builds a
 * DraftUploadTask whose listener does the network work in send and the bookkeeping in onFinished.
 * send uploads the images, or takes the given video URL and tag, then either updates an existing
 * article or posts a new one, retrying up to three times. onFinished reports the outcome, records
 * a topic tips time and commits the click, or stops the video upload service when the post fails.
 * The static getters give that anonymous listener access to the fields.
 */
package app.draft.upload;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.TougaoActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;

import app.task.DraftUploadTask;
import app.util.StringUtils;
import app.util.UserPrefs;

import java.util.ArrayList;

import org.apache.http.HttpException;

public class MomentPublishTask extends VideoDraftAction {

    public ArrayList<CharSequence> pics;
    public String address;
    public String postStr;
    public String lbs;
    public int locationType;
    public String targetId;
    /**
     * Initialized once per task, after the super constructor has returned.
     */
    public final UserPrefs momentService = application.getUserPrefs();

    public MomentPublishTask(Context context, Intent intent) {
        super(context);
        // With a null intent every field keeps its Java default, so locationType is 0 rather than
        // the -1 used when only that extra is missing.
        if (intent != null) {
            pics = (ArrayList) intent
                    .getSerializableExtra("pics");
            postStr = intent.getStringExtra("postStr");
            address = intent.getStringExtra("address");
            lbs = intent.getStringExtra("lbs");
            locationType = intent.getIntExtra("locationType",
                    -1);
            targetId = intent.getStringExtra("targetId");
        }
    }

    @Override
    public void onUploadComplete(final TougaoDraft session, final boolean hasVideo, final String videoUrl, final String videoTag) {
        DraftUploadTask draftUploadTask = new DraftUploadTask(model, session, context, application.getDraftManager(), (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE), false, false, true, application.getDeviceInfo(),
                new DraftUploadTask.DraftUploadListener() {
                    @Override
                    public void onFinished(boolean success, ActionMessage msg) {
                        // Only a successful result of type TougaoActionMessage counts. A success
                        // of any other type falls to the else branch and stops the service, just
                        // like a failure.
                        if (success && msg instanceof TougaoActionMessage) {
                            final TougaoActionMessage.Data tougao = ((TougaoActionMessage) msg).getData();
                            if (tougao != null) {
                                String articleId = tougao.getArticleId();
                                if (null != model.getDraftAreaManager()) {
                                    model.getDraftAreaManager().onArticlePosted(articleId);
                                }
                                reportPostEvent(session, getTargetId(MomentPublishTask.this), articleId);
                                reportPostResult(getTargetId(MomentPublishTask.this), session.getSubjectId(), articleId, "success");

                                String hasFile = "0";
                                String hasVideoReport = "0";
                                // Both flags start at "0". When the draft has images, the video
                                // flag becomes "1" if hasVideo and the file flag otherwise, so the
                                // two are never both "1".
                                if (session.getImages() != null && session.getImages().size() > 0) {
                                    if (hasVideo)
                                        hasVideoReport = "1";
                                    else
                                        hasFile = "1";
                                }
                                postSuccessResultCommit("1", getTargetId(MomentPublishTask.this), tougao.getItemId() + "", hasFile, hasVideoReport);
                                reportButtonClick(getTargetId(MomentPublishTask.this), "success", "POST_MOMENT_PAGE");
                            } else {
                                reportPostResult(getTargetId(MomentPublishTask.this), session.getSubjectId(), "", "fail");
                                reportButtonClick(getTargetId(MomentPublishTask.this), "failed", "POST_MOMENT_PAGE");
                            }

                            // This runs whether or not the response carried data. When there are
                            // at least two picture entries, the last one must be a decimal number.
                            // It is parsed with Long.parseLong and stored as the user's topic tips
                            // time, and a non-numeric value throws NumberFormatException.
                            if (getPics(MomentPublishTask.this) != null && getPics(MomentPublishTask.this).size() > 1) {
                                CharSequence latitude = (CharSequence) getPics(MomentPublishTask.this).get(getPics(MomentPublishTask.this).size() - 1);
                                if (latitude != null) {
                                    getMomentService(MomentPublishTask.this).setTopicTipsTime(model.getUserId(), Long.parseLong(latitude
                                            .toString()));
                                }
                            }
                            commitUserClick(session, "0");

                        } else {
                            VideoDraftUploadService.stopService(context);
                        }
                    }

                    @Override
                    public ActionMessage send() throws HttpException, DataParserException {
                        ActionMessage msg = null;
                        // Up to three attempts. A failed image batch leaves its error message in
                        // msg and moves to the next attempt, so three failed batches return the
                        // last error. An exception on the first or second attempt is swallowed and
                        // retried, and one on the third is rethrown. Example: throw, throw, throw
                        // ends in the exception, while throw then success returns the second
                        // attempt's result.
                        for (int i = 0; i < 3; i++) {
                            try {
                                String imagesDesc = null;
                                String firstImage = null;
                                if (!hasVideo) {
                                    ImageBatchUploader uploader = new ImageBatchUploader();
                                    msg = uploader.uploadAsImageTags(model, session.getImages());
                                    if (msg != null)
                                        continue;
                                    imagesDesc = uploader.joinedMessages;
                                    firstImage = uploader.firstMessage;
                                } else {
                                    imagesDesc = videoTag;
                                    firstImage = videoUrl;
                                }
                                // A draft that already has an item id is an edit. The article is
                                // updated with the draft's own post text, and no new post is made.
                                if (StringUtils.hasText(session.getItemId())) {
                                    return model.updateArticle(session.getItemId(), session.getTitle(),
                                            session.getPostText() + imagesDesc,
                                            null, null, null, session.getAtUserIds());
                                }
                                String videoType = "";
                                if (hasVideo) {
                                    // The video type comes from the first image entry: PEEK gives
                                    // "1", TAKE gives "2", and anything else gives an empty
                                    // string.
                                    ImageDraftImpl imageDesc = (ImageDraftImpl) session.getImages().get(0);
                                    if (imageDesc.getVideoType() == ImageDraftImpl.VIDEO_TYPE.PEEK)
                                        videoType = "1";
                                    else if (imageDesc.getVideoType() == ImageDraftImpl.VIDEO_TYPE.TAKE)
                                        videoType = "2";
                                    else videoType = "";
                                }
                                // A new post uses the intent's postStr, not the draft's post text.
                                // It also turns an empty or null lbs or address into an empty
                                // string.
                                return model
                                        .postArticleWithAtUsers(
                                                postStr + imagesDesc,
                                                firstImage, "0",
                                                session.getTitle(),
                                                "",
                                                TextUtils.isEmpty(lbs) ? "" : lbs,
                                                targetId,
                                                "",
                                                0, null,
                                                session.getEntry(),
                                                session.getIssueId(),
                                                session.getItemLink() != null ? session.getItemLink()
                                                        .getLinkUrl() : null, locationType,
                                                TextUtils.isEmpty(address) ? "" : address,
                                                videoType,
                                                session.getAtUserIds(),
                                                session.getVoteUrl(),
                                                session.getIsAnonymity() == null ? "" : session.getIsAnonymity(), "", session.getTemplateId(), session.getEffectId());
                            } catch (Exception e) {
                                if (i < 2) {
                                    continue;
                                } else
                                    throw e;
                            }
                        }
                        return msg;
                    }
                });
        draftUploadTask.execute();
    }

    /**
     * Static accessors that the anonymous listener reaches through MomentPublishTask.this.
     */
    public static String getTargetId(MomentPublishTask task) {
        return task.targetId;
    }

    public static ArrayList getPics(MomentPublishTask task) {
        return task.pics;
    }

    public static UserPrefs getMomentService(MomentPublishTask task) {
        return task.momentService;
    }

    public static String getPostStr(MomentPublishTask task) {
        return task.postStr;
    }

    public static String getLbs(MomentPublishTask task) {
        return task.lbs;
    }

    public static int getLocationType(MomentPublishTask task) {
        return task.locationType;
    }

    public static String getAddress(MomentPublishTask task) {
        return task.address;
    }
}
