/*
 * Starts the post-publishing flow for a clip named by the page. doJsApi looks up the clip id in
 * the model's clip list and stops quietly if the id is blank, the list is empty or the clip is
 * absent. With no subject id (blank or "0") it calls publishPost, which picks a publish screen by
 * clip type. Otherwise loadTopicAndPost fetches the topic first and opens the subject post screen
 * prefilled with it. Both paths replace any sticky ClipEvent on the EventBus with a new one that
 * carries the clip id and, on the topic path, the subject id.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;

import app.event.ClipEvent;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.StringUtils;

import io.rong.eventbus.EventBus;

import java.io.IOException;

public class PostJsApi extends JsApi {
    public Activity activity;
    /**
     * Parameter 0 is the clip id and parameter 1 is the subject id.
     */
    public static int paramCount = 2;
    /**
     * Passed, together with the fixed "20004", to every launch and draft in this class.
     */
    public static String pageParam = "page";

    /**
     * The four request codes are 300 to 303 in decimal, one for each kind of publish screen.
     */
    public int subjectRequestCode = 0x12c;// 话题发帖请求码
    public int publishRequestCode = 0x12d;// 稿件发布请求码
    public int draftRequestCode = 0x12e;// 模板稿件发布请求码
    public int secondHandRequestCode = 0x12f;// 二手发布请求码

    /**
     * Taken from the application once, in the constructor, and used for both the clip lookup and
     * the topic request.
     */
    public ZhiyueModel model;

    public PostJsApi(Activity activity) {
        super("post", paramCount);
        this.activity = activity;
        model = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void doJsApi() {
        String clipId = getClipId();
        if (StringUtils.isBlank(clipId)) {
            return;
        }
        ClipMetaList clipMetaList = model.getAppClips();
        if (clipMetaList == null || clipMetaList.size() == 0) {
            return;
        }
        ClipMeta clip = clipMetaList.getClip(clipId);
        if (clip == null) {
            return;
        }
        String subjectId = getSubjectId();
        // "0" counts as no subject, so a subject id of "0" goes straight to publishPost just as a
        // blank one does.
        if (StringUtils.isBlank(subjectId) || StringUtils.nullSafeEquals(subjectId, "0")) {
            publishPost(clip, clipId);
        } else {
            loadTopicAndPost(clipId, subjectId);
        }
    }

    /**
     * 根据话题ID 查询话题详情后进入发帖页
     */
    public void loadTopicAndPost(final String clipId, final String subjectId) {
        // The request is asynchronous and the screen opens only from onResponse, so nothing
        // happens if the request fails or the data is not a TopicListHeadMainBean.
        model.subjectDetail(activity, subjectId, new ResponseCallback<TopicListHeadMainBean>() {
            @Override
            public Class<TopicListHeadMainBean> parserResultBean() {
                return TopicListHeadMainBean.class;
            }

            @Override
            public void onResponse(HttpResponse<TopicListHeadMainBean> response) throws IOException {

                super.onResponse(response);

                if (!response.isSuccess() || response.getData() == null || !((response.getData()) instanceof TopicListHeadMainBean)) {

                    return;

                }

                TopicListHeadMainBean topicListMainBean = response.getData();

                if (topicListMainBean == null) {

                    SubjectPostActivity.launchWithPlaceholderAndType(activity, null, null,
                            clipId, true, subjectRequestCode,
                            false, null, false,
                            "20004", pageParam, null);

                    return;
                }

                // With a blank title the post screen opens without prefilled text and without the
                // subject id. Otherwise the title is wrapped as #title# (a title of Food becomes
                // "#Food#") and the subject id is passed. In both cases getMustHaveImage() == 1
                // sets the image-required flag.
                if (StringUtils.isBlank(topicListMainBean.getTitle())) {

                    SubjectPostActivity.launchWithPlaceholderAndType(activity, null, null,
                            clipId, true, subjectRequestCode,
                            topicListMainBean.getMustHaveImage() == 1, null, false,
                            "20004", pageParam, null);
                } else {
                    SubjectPostActivity.launchWithPlaceholderAndType(activity, "#" + topicListMainBean.getTitle() + "#",
                            subjectId, clipId, true, subjectRequestCode,
                            topicListMainBean.getMustHaveImage() == 1, null, false,
                            "20004", pageParam, null);
                }

                // Removing the old sticky event before posting means a later subscriber receives
                // this clip and subject, not an earlier one.
                EventBus.getDefault().removeStickyEvent(ClipEvent.class);
                ClipEvent clipEvent = new ClipEvent
                        (3, 5, -1, clipId, subjectId);
                EventBus.getDefault().postSticky(clipEvent);
            }
        });
    }

    public String getClipId() {
        return this.getApiParam2(0);
    }

    public String getSubjectId() {
        return this.getApiParam2(1);
    }

    /**
     * Clip types 37 and 50 open SubjectPostActivity with no topic, and type 38 calls startPublish
     * with a fresh TougaoDraft. Any other type is decided by its template: if
     * CardLink.getType(template, 0) is 9, a second-hand draft goes to startSecondHand; otherwise
     * startClipPublish is used. Exceptions from the publish factory are swallowed, and the sticky
     * ClipEvent is still posted even if no screen opened.
     */
    public void publishPost(ClipMeta clip, String clipId) {
        switch (clip.getType()) {
            case 37:
                SubjectPostActivity.launchWithPlaceholderAndType(activity,
                        null, null, clipId,
                        true, subjectRequestCode,
                        false, null, false,
                        "20004", pageParam, null);
                break;
            case 38:
                try {
                    PublishActivityFactory.startPublish(activity,
                            new TougaoDraft(System.currentTimeMillis(),
                                    "", 0, "", "20004",
                                    pageParam, null),
                            clipId, publishRequestCode);
                } catch (Exception e) {
                    // 打开发布页失败时忽略
                }
                break;
            case 50:
                SubjectPostActivity.launchWithPlaceholderAndType(activity,
                        null, null, clipId,
                        true, subjectRequestCode,
                        false, null, false,
                        "20004", pageParam, null);
                break;
            default:

                if (CardLink.getType(clip.getTemplate(), 0) == 9) {
                    try {
                        PublishActivityFactory.startSecondHand(activity,
                                new SecondHandTougaoDraft(System.currentTimeMillis(),
                                        "", 0, clipId, -1,
                                        "20004", pageParam),
                                secondHandRequestCode);
                    } catch (JsonFormaterException e) {
                        e.printStackTrace();
                    }
                } else {

                    try {
                        PublishActivityFactory.startClipPublish(activity,
                                new TougaoDraft(System.currentTimeMillis(),
                                        "", 0, "", "20004",
                                        pageParam, null),
                                clipId, "", draftRequestCode);
                    } catch (Exception e) {
                        // 打开发布页失败时忽略
                    }
                }
                break;
        }
        // Same sticky replacement as the topic path, but with an empty subject id.
        EventBus.getDefault().removeStickyEvent(ClipEvent.class);
        ClipEvent clipEvent = new ClipEvent
                (3, 5, -1, clipId, "");
        EventBus.getDefault().postSticky(clipEvent);
    }

}
