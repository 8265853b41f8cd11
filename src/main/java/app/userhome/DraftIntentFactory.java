package app.userhome;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.draft.ArticleDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.view.activity.admin.PostArticleActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;

import app.json.JsonWriter;
import app.util.AppLogger;

/**
 * Intents that notifications open: a draft that failed to upload opens the publish screen of its
 * clip again; a push opens the main screen, which then follows the push (MAIN_META).
 */
public class DraftIntentFactory {

    public static Intent create(Context context, Draft draft) {
        Intent intent = new Intent(context, PostArticleActivity.class);
        if (draft instanceof ArticleDraft) {
            intent.putExtra("clipId", ((ArticleDraft) draft).getClipId());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createIntent(Context context, Draft draft) {
        return create(context, draft);
    }

    /** Null when the push cannot be written into the intent. */
    public static Intent buildIntent(Context context, PushVO pushVO, int noticeType, int noticeId) {
        MainMeta meta = new MainMeta();
        meta.setPushVO(pushVO);
        try {
            Intent intent = new Intent(context, FixNavActivity.class);
            intent.putExtra("MAIN_META", JsonWriter.toJson(meta));
            intent.putExtra("noticeType", noticeType);
            intent.putExtra("noticeId", noticeId);
            return intent;
        } catch (Exception e) {
            AppLogger.logWarning("DraftIntentFactory", "buildIntent error ", e);
            return null;
        }
    }
}
