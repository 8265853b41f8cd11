/*
 * Builds a full-screen dialog that shows two avatars, the user's own and the other person's, both
 * loaded through ImageLoader2. The OK button dismisses the dialog and then opens a private chat
 * through ChattingLauncher with the mp id, the other person's id and their name. The close icon
 * and taps on the background only dismiss. The constructor never calls show(), so the caller must
 * show the dialog after creating it.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.chatting.tasklist.ChattingLauncher;
import app.filter.ImageLoader2;

public class LikeEachOtherYouDialog extends Dialog {

    /**
     * @param mpId      mp号
     * @param myAvatar  自己的头像
     * @param herAvatar 对方头像
     * @param herName   对方名字
     * @param herId     对方id
     */
    public LikeEachOtherYouDialog(final Context context, final String mpId, final String myAvatar, final String herAvatar, final String herName, final String herId) {
        super(context, R.style.normal_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.dialog_like_each_other_you, null);

        // The minimum size is set only when the context is an Activity. For any other Context the
        // view keeps its layout size, so background taps reach the root listener only inside that
        // area.
        if (context instanceof Activity) {
            Activity ctx = (Activity) context;
            Display display = ctx.getWindowManager().getDefaultDisplay();
            view.setMinimumHeight(display.getHeight());
            view.setMinimumWidth(display.getWidth());
        }

        final RoundImageView rivMy = (RoundImageView) view.findViewById(R.id.riv_dleoy_my);
        ImageLoader2.getInstance().displayAvatarDefault(myAvatar, rivMy);

        final RoundImageView rivHer = (RoundImageView) view.findViewById(R.id.riv_dleoy_her);
        ImageLoader2.getInstance().displayAvatarDefault(herAvatar, rivHer);

        view.findViewById(R.id.iv_dleoy_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LikeEachOtherYouDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view.findViewById(R.id.bt_dleoy_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed before the chat launch, so it is closed even if
                // ChattingLauncher opens another screen on top.
                LikeEachOtherYouDialog.this.dismiss();

                // The constructor's context, mp id and the other person's id and name are captured
                // here and used only when the button is tapped, so they must still be valid at
                // that time.
                ChattingLauncher.openPrivateMp(context, mpId, herId, herName);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Taps that land on the root view but not on a child button close the dialog without
        // opening a chat.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LikeEachOtherYouDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        setContentView(view);
        // Outside-touch cancel is off; closing depends on the close icon, the OK button or the
        // background listener above.
        setCanceledOnTouchOutside(false);
    }
}
