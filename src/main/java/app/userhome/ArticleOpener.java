package app.userhome;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleLinkActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoDetailActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoListShowActivity;

/**
 * Opens the screen of one article card. The atom travels as a ZhiyueBundle key under "atom" (the
 * article screens read it back with getAtom); the flags travel under the names the tabloid
 * screen uses (title, showLink, needLike, needShare, needComment). A topic post with a video
 * opens the video detail screen, an article with videos the video list screen, an article with
 * an outside link the link screen, any other the article screen.
 */
public class ArticleOpener {

    public static final String EXTRA_ATOM = "atom";

    /** Opens the article and reports whether it had an article to open. */
    public static boolean open(Activity activity, Object source, CardMetaAtom atom, boolean like, boolean share,
                               boolean detail, boolean comment, boolean finishOnOpen, String clipId, int action) {
        return open(activity, source, atom, like, share, detail, comment, finishOnOpen, clipId, action,
                false, false, 0, false);
    }

    public static boolean open(Activity activity, Object source, CardMetaAtom atom, boolean like, boolean share,
                               boolean detail, boolean comment, boolean finishOnOpen, String clipId, int action,
                               boolean showNext, boolean env, int catId, boolean feedEnabled) {
        Intent intent = createIntent(activity, atom, like, share, detail, comment, finishOnOpen, clipId, action);
        if (intent == null) {
            return false;
        }
        intent.putExtra("showNext", showNext);
        intent.putExtra("env", env);
        intent.putExtra("catId", catId);
        intent.putExtra("feedEnabled", feedEnabled);
        activity.startActivity(intent);
        return true;
    }

    /** Like open, and the screen offers the next article when hasMore. */
    public static boolean openWithNext(Activity activity, Object source, CardMetaAtom atom, boolean like,
                                       boolean share, boolean detail, boolean comment, boolean finishOnOpen,
                                       String clipId, int action, boolean showNext, boolean env, int catId,
                                       boolean feedEnabled, boolean next, boolean hasMore) {
        Intent intent = createIntent(activity, atom, like, share, detail, comment, finishOnOpen, clipId, action);
        if (intent == null) {
            return false;
        }
        intent.putExtra("showNext", showNext || next);
        intent.putExtra("hasMore", hasMore);
        intent.putExtra("env", env);
        intent.putExtra("catId", catId);
        intent.putExtra("feedEnabled", feedEnabled);
        activity.startActivity(intent);
        return true;
    }

    /** A list's article, with its title and the list's stat entry. */
    public static boolean open(Activity activity, String title, CardMetaAtom atom, boolean like, boolean share,
                               boolean detail, boolean comment, boolean finishOnOpen, boolean showNext, int action,
                               int entry) {
        Intent intent = createIntent(activity, atom, like, share, detail, comment, finishOnOpen, null, action);
        if (intent == null) {
            return false;
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("showNext", showNext);
        intent.putExtra("entry", entry);
        activity.startActivity(intent);
        return true;
    }

    public static boolean openArticle(Activity activity, Object source, CardMetaAtom atom, boolean like,
                                      boolean share, boolean detail, boolean comment, boolean finishOnOpen,
                                      String clipId, int action) {
        return open(activity, source, atom, like, share, detail, comment, finishOnOpen, clipId, action);
    }

    public static boolean openArticle(Activity activity, String title, CardMetaAtom atom, boolean like,
                                      boolean share, boolean detail, boolean comment, boolean finishOnOpen,
                                      int catId, int action) {
        Intent intent = createIntent(activity, atom, like, share, detail, comment, finishOnOpen, null, action);
        if (intent == null) {
            return false;
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("catId", catId);
        activity.startActivity(intent);
        return true;
    }

    /** A card of a main list: type is the card's template type, layoutType the list's layout. */
    public static boolean openArticle(Activity activity, Object source, CardMetaAtom atom, boolean like,
                                      boolean share, boolean detail, boolean comment, boolean finishOnOpen,
                                      boolean showNext, int action, int type, int layoutType) {
        Intent intent = createIntent(activity, atom, like, share, detail, comment, finishOnOpen, null, action);
        if (intent == null) {
            return false;
        }
        intent.putExtra("showNext", showNext);
        intent.putExtra("templateType", type);
        intent.putExtra("layoutType", layoutType);
        activity.startActivity(intent);
        return true;
    }

    /** The article template type of a template number; 0 means none is set. */
    public static int getTemplateType(int template) {
        return template < 0 ? 0 : template;
    }

    /** The screen's intent, or null when the atom has no article. */
    public static Intent createIntent(Activity activity, CardMetaAtom atom, boolean like, boolean share,
                                      boolean detail, boolean comment, boolean finishOnOpen, String clipId,
                                      int action) {
        if (activity == null || atom == null || (atom.getArticle() == null && atom.getMixFeedItemBvo() == null)) {
            return null;
        }
        Intent intent = new Intent(activity, screenOf(atom));
        if (atom.linkParam != null && !TextUtils.isEmpty(atom.linkParam.extLink)) {
            intent.putExtra("extLink", atom.linkParam.extLink);
        }
        if (atom.getArticle() != null) {
            intent.putExtra("title", atom.getArticle().getTitle());
        }
        intent.putExtra("showLink", detail);
        intent.putExtra("needLike", like);
        intent.putExtra("needShare", share);
        intent.putExtra("needComment", comment);
        intent.putExtra("finishOnOpen", finishOnOpen);
        intent.putExtra("clipId", clipId);
        intent.putExtra("action", action);
        intent.putExtra(EXTRA_ATOM, ZhiyueBundle.getInstance().put(atom));
        return intent;
    }

    static Class<? extends Activity> screenOf(CardMetaAtom atom) {
        MixFeedItemBvo feedItem = atom.getMixFeedItemBvo();
        ArticleBvo post = feedItem == null || feedItem.getSubject() == null ? null
                : feedItem.getSubject().getArticleBvo();
        if (post != null && post.getVideos() != null && !post.getVideos().isEmpty()) {
            return VideoDetailActivity.class;
        }
        if (atom.getArticle() != null && atom.getArticle().getVideos() != null
                && !atom.getArticle().getVideos().isEmpty()) {
            return VideoListShowActivity.class;
        }
        if (atom.linkParam != null && !TextUtils.isEmpty(atom.linkParam.extLink)) {
            return ArticleLinkActivity.class;
        }
        return ArticleForumActivity.class;
    }

    /** The atom an article screen was opened with, or null. */
    public static CardMetaAtom getAtom(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_ATOM)) {
            return null;
        }
        Object atom = ZhiyueBundle.getInstance().peek(intent.getLongExtra(EXTRA_ATOM, 0));
        return atom instanceof CardMetaAtom ? (CardMetaAtom) atom : null;
    }

    public static CardMetaAtom getCardMetaAtom(Intent intent) {
        return getAtom(intent);
    }

    /** Whether the screen of this intent was opened on an article. */
    public static boolean isFromIntent(Intent intent) {
        return getAtom(intent) != null;
    }

    /** The comment to scroll to (the link's comment id), or null. */
    public static String getTargetCommentId(Intent intent) {
        CardMetaAtom atom = getAtom(intent);
        if (atom == null || atom.linkParam == null || atom.linkParam.atCommentId <= 0) {
            return null;
        }
        return String.valueOf(atom.linkParam.atCommentId);
    }

    public static boolean hasTargetComment(Intent intent) {
        return getTargetCommentId(intent) != null;
    }
}
