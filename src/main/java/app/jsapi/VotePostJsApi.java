/*
 * Starts composing a post for a vote from a votePost bridge call. It first clears the static
 * subject, subject name and at-user list, then returns early unless both the subject id and extra
 * are present. Otherwise it logs a click, opens the post screen with the vote body and extra, and
 * refills the static fields from the subject, subject name and JSON parameters. The static fields
 * are shared by all instances and are overwritten by each call.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import app.article.creator.JsonUtils2;
import app.task.UserActionLogger;
import app.util.AppLogger;

import com.dormevio.zhiyue.android.api.model.meta.vote.PostVoteBean;
import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;

import java.util.ArrayList;
import java.util.List;

public class VotePostJsApi extends JsApi {
    public Activity activity;
    public WebView webView;

    public static String pageParam = "page";
    public static int apiCode = 7;
    public int maxLength = 300;


    //是否是话题圈
    public boolean isTopicActivity;
    /**
     * Only the part before "@" matters, because it is compared with the current activity's class
     * name to detect the topic page.
     */
    public String topicActivityTag = "com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity@a61f86c";

    public Activity currentActivity;

    public static String savedSubject;
    public static String savedSubjectName;
    public static List<AtUser> atUsers;


    public VotePostJsApi(Activity activity, WebView wv) {
        super("votePost", apiCode);
        this.activity = activity;
        this.webView = wv;


    }


    /**
     * Walks the ContextWrapper chain from the view's context through successive base contexts
     * until an Activity is found. It returns null for a null view or when the chain ends without
     * one.
     */
    public static Activity findActivity(View v) {
        if (v == null) { return null; }
        Context context = v.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }





    @Override
    public void doJsApi() {


        // The reset happens before the parameter check, so an early return still leaves the shared
        // values empty.
        savedSubject = "";
        savedSubjectName = "";
        if(VotePostJsApi.atUsers != null) {
            VotePostJsApi.atUsers.clear();
        }

        String subjectId = getSubjectId();
        String extra = getExtra();
        String title = getTitle();
        String body = getBody();


        if(TextUtils.isEmpty(subjectId) || TextUtils.isEmpty(extra)) {
            return;
        }

        currentActivity = findActivity(webView);

        if(currentActivity != null) {

            //判断是否是话题圈
            if(topicActivityTag.startsWith(currentActivity.getClass().getName() + "@")) {
                isTopicActivity = true;
            } else {
                isTopicActivity = false;

            }

            AppLogger.logVerbose("VotePostJsapi获取到的Activity是", "" + currentActivity);

        }



        // The click is logged before launch with page type FEED on the topic page and
        // ARTICLE_DETAIL_PAGE otherwise, so the topic check above must run first.
        logVote(subjectId, title);


        // The body, subject id, the maxLength of 300 and the extra parameter are handed to the
        // post screen.
        SubjectPostActivity.launchWithVoteUrl(activity, null, body, subjectId, true, this.maxLength, false, null,
                false, "20004", VotePostJsApi.pageParam,null, extra);


        String json = getJson();
        AppLogger.logVerbose("获取的json" ,json);

        savedSubject = getSubject();

        String subject = getSubjectName();
        AppLogger.logVerbose("VotePostJsApi:subject" , subject);
        // The placeholder texts "(null)" and "null" count as no subject, which leaves the saved
        // name empty.
        if(!TextUtils.isEmpty(subject) && !subject.equals("(null)") && !subject.equals("null")) {
            savedSubjectName = subject;
        }
        AppLogger.logVerbose("VotePostJsApi:subject" , savedSubjectName);


        if(!TextUtils.isEmpty(json)) {
            PostVoteBean bean = null;
            try {
                bean = JsonUtils2.fromJson(json, PostVoteBean.class);
            } catch (Exception e) {
                AppLogger.logWarning("VotePostJsApi", "vote json error ", e);
            }
            // An issuer id of 0, or JSON that failed to parse, leaves the at-user list as reset
            // above. Otherwise the list becomes a new single-item list holding the issuer's id and
            // name.
            if(bean != null && bean.getIssuerId() != 0) {
                List<AtUser> mList = new ArrayList<>();
                AtUser user = new AtUser();
                user.setId(String.valueOf(bean.getIssuerId()));
                user.setName(bean.getName());
                mList.add(user);
                VotePostJsApi.atUsers = mList;

                AppLogger.logVerbose("VotePostJsApi:list.size()" , "" + VotePostJsApi.atUsers.size());
            }

        }




    }

    public String getSubjectId() {
        return getApiParam2(0);
    }

    public String getTitle() {
        return getApiParam2(3);
    }

    public String getSubject() {
        return getApiParam2(4);
    }

    public String  getJson() {
        return getApiParam2(5);
    }

    public String getSubjectName() {
        return getApiParam2(6);
    }

    public String getBody() {
        return getApiParam2(1);
    }

    public String getExtra() {
        return getApiParam2(2);
    }

    public final void logVote(String subjectId, String title) {
        UserActionLogger voteLogger = new UserActionLogger();
        voteLogger.commitClick(UserActionLogger.ModuleType.VOTE, isTopicActivity ? UserActionLogger.PageType.FEED : UserActionLogger.PageType.ARTICLE_DETAIL_PAGE, UserActionLogger.ElementType2.SHARE_BT,
                UserActionLogger.PositionType.POST_PAGE, subjectId, UserActionLogger.ViewType.BT,"" , title);
    }


}
