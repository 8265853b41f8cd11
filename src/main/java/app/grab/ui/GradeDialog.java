/*
 * Shows a full-screen level-up dialog and lets the user share it. showGradeDialog fills the level
 * number and an optional title line from the UserGradeShareMeta, then wires the share button, the
 * close button and the back key, and each of these paths calls close(). close() clears the
 * application's pop-showing flag and dismisses only when the application allows it; otherwise it
 * arms the dialog background so a later tap tries again. The share button closes first, then
 * builds a GradeShareInfo from the meta and opens the share target list.
 */
package app.grab.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.personal.UserGradeShareMeta;
import com.dormevio.zhiyue.android.view.activity.community.GradeShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.guanquan.R;

import app.ui.widget.DialogHelper;
import app.util.StringUtils;
import app.util.StyledDialog;
import app.share.ShareItem;
import app.share.ShareTargetList;

import java.util.List;

public class GradeDialog {
    public final StyledDialog dialog;
    public final Activity activity;

    public GradeDialog(Activity activity) {
        this.activity = activity;
        this.dialog = new StyledDialog(activity, R.style.normal_dialog);
    }

    /**
     * The pop-showing flag is cleared on every call, even when the dialog stays open.
     */
    public void close() {
        ZhiyueApplication.getInstance().getAppSettings().setPopShowing(false);
        if (((ZhiyueApplication)activity.getApplication()).canDismissDialog()) {
            dialog.dismiss();
        } else {
            // While dismissal is refused, a tap on the background view calls close() again; the
            // listener is set anew on each refused attempt.
            dialog.findViewById(R.id.bg_dialog_grade_in).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GradeDialog.this.close();
                }
            });
        }
    }

    public void showGradeDialog(final int level, final UserGradeShareMeta shareMeta) {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final View view = View.inflate(activity, R.layout.dialog_grade, null);

        // The level is passed as a string into the resource's format placeholder, so level 3 fills
        // it with "3".
        String levelNum = String.format(activity.getString(R.string.number_user_level), Integer.toString(level));
        ((TextView) view.findViewById(R.id.text_lv)).setText(levelNum);
        // Without a level name, the title view keeps the text it has in the layout.
        if (StringUtils.hasText(shareMeta.getLevelName())) {
            ((TextView) view.findViewById(R.id.text_grade)).setText("获得【" + shareMeta.getLevelName() + "】称号");
        }

        view.findViewById(R.id.btn_share_grade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
                String title = shareMeta.getTitle();
                String content = shareMeta.getText();
                // Stays null when the meta has no image, so the share info then carries no image
                // list.
                List images = null;
                if (StringUtils.hasText(shareMeta.getImage())) {
                    images = ShareInfo.toImageInfos(shareMeta.getImage());
                }
                ZhiyueApplication application = (ZhiyueApplication)activity.getApplication();
                GradeShareInfo info = new GradeShareInfo(title, content, 0, shareMeta.getUrl(), images, application.getAppParams().getSourceTag());
                ShareTargetList lists = new ShareTargetList(activity);
                List<ShareItem> targets = lists.getUxShareTargets();
                DialogHelper.showShareListWithSequence((ZhiyueApplication) activity.getApplication(),
                        activity,
                        activity.getLayoutInflater(), targets, info,
                        0, null, null, 1, false, "", "");
            }
        });

        view.findViewById(R.id.btn_close_dialog_grade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        dialog.setContentView(view);
        // Touching outside does not dismiss the dialog, and back goes through close(), like the
        // close button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Keys other than back return false, so the dialog handles them as usual.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Both the down and up events of back are consumed, but close() runs only on the
                // up event, so one press closes once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    close();
                }
                return true;
            }
        });
        dialog.show();
    }
}
