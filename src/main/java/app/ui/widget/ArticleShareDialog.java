/*
 * Decides whether a full-screen share prompt for articles may appear, and builds that dialog. The
 * static shouldShowDialog reads and updates two timestamps in UserPrefs, so calling it counts as a
 * showing and should happen only right before the dialog is shown. The constructor picks one of
 * two layouts from the model's UX test flag and wires an optional close button. show then
 * stretches the window to the screen size held in DensityUtils.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.UserPrefs;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ArticleShareDialog extends Dialog {
    public static long expireDurationMs = 259200000L; // 过期时间3天
    public static long cooldownMs = 86400000L; // 两次入口出现至少间隔1天
    public Activity activity;

    /**
     * 如果为第一次，则应该弹出，并且记录下来第一次弹出和上一次弹出的时间
     * 如果距离第一次的时间长于有效期，则永远不能再展示
     * 如果距离上一次弹出的时间长于1天，则可以展示，并且重置上一次弹出的时间
     */
    public static boolean shouldShowDialog() {
        UserPrefs userPrefs = ZhiyueApplication.getInstance().getUserPrefs();
        long firstTime = userPrefs.getFirstArticleViewShareTime();
        long curTime = System.currentTimeMillis();
        // A stored first time of zero or less counts as never shown. Both timestamps then get the
        // DateUtils.startOfToday() value, which starts the expiry window and the cooldown.
        if (firstTime <= 0) {
            long startTime = DateUtils.startOfToday();
            userPrefs.setFirstArticleViewShareTime(startTime);
            userPrefs.setLastArticleViewShareTime(startTime);
            return true;
        } else if (curTime < firstTime + expireDurationMs) { // 未过期
            // Example: with last set to a day start T, a curTime of T plus 25 hours passes (25 h
            // >= 24 h) and last moves to the new startOfToday value; a curTime of T plus 20 hours
            // fails.
            if (curTime >= userPrefs.getLastArticleViewShareTime() + cooldownMs) {
                userPrefs.setLastArticleViewShareTime(DateUtils.startOfToday());
                return true;
            }
        }

        return false;
    }

    public ArticleShareDialog(Activity activity) {
        super(activity, R.style.common_dialog);
        this.activity = activity;
        View view;
        final boolean isUxABTest = ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest() == 1;
        if (isUxABTest) {
            view = activity.getLayoutInflater().inflate(R.layout.dialog_ux_cutt_article_view_share, null);
        } else {
            view = activity.getLayoutInflater().inflate(R.layout.dialog_cutt_article_view_share, null);
        }
        Button closeBtn = (Button) view.findViewById(R.id.b_dcavs_close);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ArticleShareDialog.this.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setLayout(DensityUtils.screenWidth, DensityUtils.screenHeight);
    }
}
