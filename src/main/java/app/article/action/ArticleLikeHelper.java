/*
 * Likes or resets an article's like state with a plain AsyncTask. The model's integer result
 * becomes a view update plus callback, or a failure toast plus tracking event. performLike maps
 * the current liked value to an action: -1 or 0 become 1 (like), 1 becomes 0 (reset), and any
 * other value starts no task. LikeTask runs the matching model call in doInBackground and folds
 * parser and HTTP exceptions into negative codes. onPostExecute then switches on that code on the
 * main thread.
 */
package app.article.action;

import android.content.Context;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;

import app.analytics.EventTracker;
import app.util.ToastUtils2;

import org.apache.http.HttpException;

/**
 * Helper class for handling like/unlike operations on articles.
 */
public class ArticleLikeHelper {

    private final Context context;
    private final LikeButtonView likeView;
    private final ZhiyueModel model;

    public interface LikeCallback {
        void onResult(boolean liked);
    }

    public ArticleLikeHelper(Context context, LikeButtonView likeView, ZhiyueModel model) {
        this.context = context;
        this.likeView = likeView;
        this.model = model;
    }

    /**
     * Perform like/unlike action on an article. Handles different modes: 0 = neutral, 1 = liked, -1 = disliked
     *
     * @param article the article to like/unlike
     * @param refresh flag passed on to the like request
     * @param callback callback with result (liked = true, unliked = false)
     */
    public void performLike(Article article, boolean refresh, LikeCallback callback) {
        int liked = article.getUserStat().getLiked();
        switch (liked) {
            case -1:
            case 0:
                // Currently neutral or disliked, set to liked
                new LikeTask(article, refresh, 1, callback).execute();
                break;
            case 1:
                // Currently liked, toggle to unlike (reset)
                new LikeTask(article, refresh, 0, callback).execute();
                break;
        }
    }

    /**
     * Async task for performing like/dislike/reset operations in background.
     */
    private class LikeTask extends AsyncTask<Void, Void, Integer> {
        private final Article article;
        private final boolean refresh;
        /**
         * In this class only 1 and 0 are ever passed in, from performLike.
         */
        private final int action; // -1: dislike, 0: reset, 1: like
        private final LikeCallback callback;

        LikeTask(Article article, boolean refresh, int action, LikeCallback callback) {
            this.article = article;
            this.refresh = refresh;
            this.action = action;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The two caught exception types become fixed negative codes, and an action outside
            // -1, 0 and 1 falls through to -3.
            try {
                if (action == -1) {
                    return model.dislikeArticle(article);
                } else if (action == 0) {
                    return model.resetArticle(article);
                } else if (action == 1) {
                    return model.likeArticle(article, refresh);
                }
            } catch (DataParserException e) {
                e.printStackTrace();
                return -2; // Parse error
            } catch (HttpException e) {
                e.printStackTrace();
                return -1; // Network error
            }
            return -3; // Unknown error
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Model results share this switch with the error codes. A model result of -1 or -2 is
            // shown as a network or parse failure, 0 is success, and any other value, including
            // -3, lands in default.
            switch (result) {
                case -2:
                    ToastUtils2.showCenteredText(context, "数据错误");
                    EventTracker.trackCommitLikeFail(context);
                    break;
                case -1:
                    ToastUtils2.showCenteredText(context, "网络不给力，提交失败");
                    EventTracker.trackCommitLikeFail(context);
                    break;
                case 0:
                    // After a like, the view switches through showInactiveIcon; after a reset,
                    // through updateIcon. In both cases the count is read from the article's stat
                    // at this point.
                    if (action == 1) { // Like successful
                        if (likeView != null) {
                            likeView.showInactiveIcon();
                        }
                        ArticleStat stat = article.getStat();
                        if (likeView != null) {
                            likeView.updateCount(stat.getLikeCount());
                        }
                        if (callback != null) {
                            callback.onResult(true); // true = liked
                        }
                    } else if (action == 0) { // Reset/unlike successful
                        if (likeView != null) {
                            likeView.updateIcon();
                        }
                        ArticleStat stat = article.getStat();
                        if (likeView != null) {
                            likeView.updateCount(stat.getLikeCount());
                        }
                        if (callback != null) {
                            callback.onResult(false); // false = unliked
                        }
                    }
                    break;
                default:
                    ToastUtils2.showCenteredText(context, "未知错误");
                    EventTracker.trackCommitLikeFail(context);
            }
        }
    }
}
