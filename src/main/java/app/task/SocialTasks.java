/*
 * Gathers the social calls (sign-in logs, score, user profile, daily sign, make-up sign and
 * several share actions), each run as a one-shot QueryTask. Every method builds an anonymous
 * QueryTask whose query makes one model or user-manager call and stores its return in
 * result.result, then attaches the caller's callback and executes the task immediately. Parameters
 * pass through unchanged except in supplementSign, which joins ids into one string and turns days
 * into text, and in shareArticleSimple, which supplies an empty image id string.
 */
package app.task;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.UserSignLog;
import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;

import java.util.List;
import java.util.Map;

public class SocialTasks {

    public final ZhiyueModel model;

    public SocialTasks(ZhiyueModel model) {
        this.model = model;
    }

    /**
     * date is forwarded as given, and the log comes back from the user manager as a string map.
     */
    public void loadUserSignLog(final String date, QueryTask.QueryCallback<Map<String, String>> callback) {
        new QueryTask<Map<String, String>>() {
            @Override
            public void query(Result result) throws Exception {
                result.result = model.getUserManager().getUserSignLog(date);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Same date lookup as loadUserSignLog but through getUserSignLogs, which yields a list of
     * UserSignLog entries.
     */
    public void loadUserSignLogs(final String date, QueryTask.QueryCallback<List<UserSignLog>> callback) {
        new QueryTask<List<UserSignLog>>() {
            @Override
            public void query(Result result) throws Exception {
                result.result = model.getUserManager().getUserSignLogs(date);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Reads the score straight from the user manager, unlike loadUserPoints, which takes it from a
     * freshly queried User.
     */
    public void loadUserScore(QueryTask.QueryCallback<VoScore> callback) {
        new QueryTask<VoScore>() {
            @Override
            public void query(Result result) throws Exception {
                result.result = model.getUserManager().getUserSorce();
            }
        }.setCallback(callback).execute();
    }

    /**
     * The execute type is fixed at REMOTE_FIRST; local and remote are passed to queryUser
     * unchanged.
     */
    public void loadUser(final boolean local, final boolean remote, QueryTask.QueryCallback<User> callback) {
        new QueryTask<User>() {
            @Override
            public void query(Result result) throws Exception {
                result.result = model.queryUser(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, local, remote);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Queries the user with the same arguments as loadUser and keeps only the score of the
     * returned User.
     */
    public void loadUserPoints(final boolean local, final boolean remote, QueryTask.QueryCallback<VoScore> callback) {
        new QueryTask<VoScore>() {
            @Override
            public void query(Result result) throws Exception {
                result.result = model.queryUser(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, local, remote).getScore();
            }
        }.setCallback(callback).execute();
    }

    /**
     * Calls userSign on the user manager, whereas loadUserSignInfo calls userSignInfo; both
     * deliver a VoUserSign.
     */
    public void loadUserSign(QueryTask.QueryCallback<VoUserSign> callback) {
        new QueryTask<VoUserSign>() {
            @Override
            public void query(Result result) throws Exception {
                result.result = model.getUserManager().userSign();
            }
        }.setCallback(callback).execute();
    }

    public void loadUserSignInfo(QueryTask.QueryCallback<VoUserSign> callback) {
        new QueryTask<VoUserSign>() {
            @Override
            public void query(Result result) throws Exception {
                result.result = model.getUserManager().userSignInfo();
            }
        }.setCallback(callback).execute();
    }

    public void supplementSign(final boolean isFree, final int days, final List<String> ids, QueryTask.QueryCallback<VoUserSign> callback) {
        new QueryTask<VoUserSign>() {
            @Override
            public void query(Result result) throws Exception {
                // Each id is followed by a semicolon, so ["a", "b"] becomes "a;b;", and null or an
                // empty list gives ""; days is sent as its decimal text, 3 becoming "3".
                String pids = "";
                if (ids != null) {
                    for (String id : ids) {
                        pids += id + ";";
                    }
                }
                result.result = model.getUserManager().userSupplementSign(isFree, days + "", pids);
            }
        }.setCallback(callback).execute();
    }

    /**
     * Forwards the coupon id, promotional code, poster url, QR image and int posterType to
     * model.shareCoupon in the same order.
     */
    public void shareCoupon(final String couponId, final String promotionalCode,
                            final String posterDownloadUrl, final String qrImage, final int posterType,
                            QueryTask.QueryCallback<ActionMessage> callback) {
        new QueryTask<ActionMessage>() {
            @Override
            public void query(QueryTask.Result result) throws Exception {
                result.result = model.shareCoupon(couponId, promotionalCode, posterDownloadUrl, qrImage, posterType);
            }
        }.setCallback(callback).execute();
    }

    /**
     * 分享用户 ，生成分享用户海报
     */
    public void shareUser(final String shareType, final String userId, final String posterType,
                          final String qrImage, QueryTask.QueryCallback<ActionMessage> callback) {
        // All four string arguments go to model.shareUser in parameter order; posterType is a
        // String here, unlike the int used by the article and coupon shares.
        new QueryTask<ActionMessage>() {
            @Override
            public void query(QueryTask.Result result) throws Exception {
                result.result = model.shareUser(shareType, userId, posterType, qrImage);
            }
        }.setCallback(callback).execute();
    }

    /**
     * 分享文章
     */
    public void shareArticle(final String articleId,
                             final String posterPic,
                             final String qrPic, final String method,
                             final String qrUrl, final int posterType,
                             final String imgIds,
                             QueryTask.QueryCallback<ActionMessage> callback,
                             final String source) {
        new QueryTask<ActionMessage>() {
            @Override
            public void query(QueryTask.Result result) throws Exception {
                // Uses the model overload that takes source before imgIds, the reverse of this
                // method's parameter order, where callback sits between imgIds and source.
                result.result = model.shareArticle(articleId, posterPic, qrPic, method, qrUrl, posterType, source, imgIds);
            }
        }.setCallback(callback).execute();
    }

    /**
     * 分享文章
     */
    public void shareArticleWithImage(final String articleId,
                                      final String posterPic,
                                      final String qrPic, final String method,
                                      final String qrUrl, final int posterType,
                                      final String imgIds,
                                      QueryTask.QueryCallback<ActionMessage> callback) {
        new QueryTask<ActionMessage>() {
            @Override
            public void query(QueryTask.Result result) throws Exception {
                // This overload gets no source and takes imgIds before posterType;
                // shareArticleSimple reaches it with an empty imgIds.
                result.result = model.shareArticle(articleId, posterPic, qrPic,
                        method, qrUrl, imgIds, posterType);
            }
        }.setCallback(callback).execute();
    }

    /**
     * 分享文章支持来源页面
     */
    public void shareArticleWithSource(final String articleId,
                                       final String posterPic,
                                       final String qrPic, final String method,
                                       final String qrUrl, final int posterType,
                                       QueryTask.QueryCallback<ActionMessage> callback,
                                       final String source) {
        new QueryTask<ActionMessage>() {
            @Override
            public void query(QueryTask.Result result) throws Exception {
                // The overload without image ids: posterType is followed only by source.
                result.result = model.shareArticle(articleId, posterPic, qrPic,
                        method, qrUrl, posterType, source);
            }
        }.setCallback(callback).execute();
    }


    /**
     * Shares an article with no image ids by delegating to shareArticleWithImage with imgIds set
     * to "".
     */
    public void shareArticleSimple(final String articleId,
                                   final String posterPic,
                                   final String qrPic, final String method,
                                   final String qrUrl, final int posterType,
                                   QueryTask.QueryCallback<ActionMessage> callback) {
        shareArticleWithImage(articleId,
                posterPic,
                qrPic, method,
                qrUrl, posterType,
                "",
                callback);
    }

    /**
     * 分享App
     */
    public void shareApp(final String method, final String url, QueryTask.QueryCallback<ActionMessage>
            callback) {
        // Sends only the share method and url to model.shareApp.
        new QueryTask<ActionMessage>() {
            @Override
            public void query(QueryTask.Result result) throws Exception {
                result.result = model.shareApp(method, url);
            }
        }.setCallback(callback).execute();
    }
}
