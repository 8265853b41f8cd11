package app.userhome;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.article.Reward;
import com.dormevio.zhiyue.android.view.activity.admin.PostArticleActivity;

/**
 * The broadcasts about a draft being sent (action UPLOAD_STATE: the clip, the state 1 sending,
 * 2 sent or 3 failed, the new item and the reward) and about the draft list having changed; and
 * the way back to a draft (the publish screen keeps the unsent draft of its clip).
 */
public class DraftNavigator {

    public static final String UPLOAD_STATE = "post.intent.action.UiUpdateService";
    public static final String DRAFTS_CHANGED = "post.intent.action.DraftsChanged";

    private static final String EXTRA_CLIP_ID = "clipId";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_TARGET = "target";
    private static final String EXTRA_REWARD = "reward";

    public static Intent buildSuccessIntent(String clipId, int type, String target, Reward reward) {
        return new Intent(UPLOAD_STATE).putExtra(EXTRA_CLIP_ID, clipId).putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_TARGET, target).putExtra(EXTRA_REWARD, reward);
    }

    public static Intent buildFailureIntent(String clipId, int type, Reward reward) {
        return new Intent(UPLOAD_STATE).putExtra(EXTRA_CLIP_ID, clipId).putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_REWARD, reward);
    }

    public static Intent createRefreshIntent() {
        return new Intent(DRAFTS_CHANGED);
    }

    public static Intent buildBroadcastIntent() {
        return createRefreshIntent();
    }

    public static String getClipId(Intent intent) {
        return intent.getStringExtra(EXTRA_CLIP_ID);
    }

    /** 1 sending, 2 sent, 3 failed; 0 when absent. */
    public static int getType(Intent intent) {
        return intent.getIntExtra(EXTRA_TYPE, 0);
    }

    public static int getUploadState(Intent intent) {
        return getType(intent);
    }

    /** The item the sent draft became. */
    public static String getTarget(Intent intent) {
        return intent.getStringExtra(EXTRA_TARGET);
    }

    public static void openDrafts(Activity activity) {
        activity.startActivity(new Intent(activity, PostArticleActivity.class));
    }

    public static void navigate(Activity activity) {
        openDrafts(activity);
    }
}
