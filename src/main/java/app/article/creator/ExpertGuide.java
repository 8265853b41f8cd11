/*
 * Decides whether to open a guide dialog for a user who has given neither a skill description nor
 * a profession, and opens it through DialogWithBgActivity. shouldShowGuide reads a shown-count and
 * a last-shown date from preferences. It allows the dialog only while the count is at most 4 and
 * the stored date differs from today's.
 */
package app.article.creator;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.DialogWithBgActivity;

import app.prefs.PrefsUtil;
import app.util.AppLogger;

import java.text.SimpleDateFormat;

public class ExpertGuide {

    /**
     * The path travels as the dialog's "title" extra; nothing is started when shouldShowGuide
     * returns false.
     */
    public static void showGuide(Activity context, String path) {
        if (ExpertGuide.shouldShowGuide()) {
            Intent intent = new Intent(context, DialogWithBgActivity.class);
            intent.putExtra("type", "showExpertGuide");
            intent.putExtra("title", path);
            context.startActivity(intent);
        }
    }

    public static int getGuideCount() {
        return PrefsUtil.get("EXPERT_GUIDE_COUNT", 0);
    }

    public static String getGuideToday() {
        return PrefsUtil.get("EXPERT_GUIDE_TODAY", "");
    }

    public static boolean shouldShowGuide() {
        final User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        boolean shouldShowFirst = false;
        // A missing or anonymous user also counts as eligible, since there is no profile to check.
        if (user == null || user.isAnonymous() || (TextUtils.isEmpty(user.getSkillDesc()) && TextUtils.isEmpty(user.getProfession()))) {
            shouldShowFirst = true;
        }
        if (!shouldShowFirst) {
            return false;
        }

        int count = getGuideCount();
        AppLogger.logWarn("ExpertDialog", "isValid : count = " + count);
        // Counts 0 to 4 pass; from 5 upward the guide is suppressed.
        if (count > 4) {
            return false;
        }

        String today = getGuideToday();
        AppLogger.logWarn("ExpertDialog", "isValid : today = " + today);

        // Today is formatted in the default locale's date style, so the stored value matches only
        // when it was saved in that same format; an empty stored value never matches, which lets
        // the guide show.
        String currentDate = SimpleDateFormat.getDateInstance().format(System.currentTimeMillis());
        AppLogger.logWarn("ExpertDialog", "isValid : current date = " + currentDate);

        return !TextUtils.equals(today, currentDate);
    }
}
