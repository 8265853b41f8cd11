/*
 * Fills the red packet dialog layout with a sender, a wish text and an amount, hides its open
 * button, and shows it in one StyledDialog at full screen width. Both show methods call build for
 * the shared text, set the avatar themselves and then call present. They differ in where the
 * avatar comes from and in whether the detail button is shown and linked to the receive detail
 * page.
 */
package app.util;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketGetMessage;
import com.dormevio.zhiyue.android.view.activity.vip.account.promotion.RedPacketReceiveDetailActivity;
import com.guanquan.R;

import app.filter.ImageLoader2;

/**
 * Shows what an opened red packet gave: the sender, the wishes and the amount in yuan. It uses
 * the open dialog's layout with the open button hidden.
 */
public class RedPacketResultDialog {

    public final Activity activity;
    /**
     * Created once per instance, so each show replaces the content of the same dialog.
     */
    public final StyledDialog dialog;

    public RedPacketResultDialog(Activity activity) {
        this.activity = activity;
        dialog = new StyledDialog(activity, R.style.signin_dialog);
    }

    /** After an open request: result carries the opened packet, data the packet as offered. */
    public void show(RedPacketGetMessage result, final RedPacketData data) {
        // The amount comes from the open result when it carries data, else from the offered
        // packet; the sender and the wishes always come from data, which must not be null.
        RedPacketData opened = result != null && result.getData() != null ? result.getData() : data;
        String avatar = data.getSender() != null ? data.getSender().getAvatar() : null;
        String name = data.getSender() != null ? data.getSender().getName() : "";
        View contentView = build(name, data.getMessage(), opened.getAmount());
        ImageView avatarView = (ImageView) contentView.findViewById(R.id.img_sender_avatar_red_packet);
        if (StringUtils.hasText(avatar)) {
            // A sender with an avatar text loads it as a small image; no sender or an empty avatar
            // shows the default picture.
            ImageLoader2.getInstance().displayMiniImage(avatar, avatarView, null);
        } else {
            avatarView.setImageResource(R.drawable.default_avatar_ios7);
        }
        View detail = contentView.findViewById(R.id.btn_check_out_red_packet_detail);
        detail.setVisibility(View.VISIBLE);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is final so the listener can read the packet id when the button is pressed.
                RedPacketReceiveDetailActivity.launch(activity, data.getRedPacketId());
            }
        });
        present(contentView);
    }

    /** For a packet opened from a chat message, which has no detail page here. */
    public void show(Uri portraitUri, String name, String wishes, int amount) {
        View contentView = build(name, wishes, amount);
        ImageView avatarView = (ImageView) contentView.findViewById(R.id.img_sender_avatar_red_packet);
        if (portraitUri != null) {
            avatarView.setImageURI(portraitUri);
        } else {
            avatarView.setImageResource(R.drawable.default_avatar_ios7);
        }
        contentView.findViewById(R.id.btn_check_out_red_packet_detail).setVisibility(View.GONE);
        present(contentView);
    }

    private View build(String name, String wishes, int amount) {
        View contentView = View.inflate(activity, R.layout.dialog_open_red_packet, null);
        ((TextView) contentView.findViewById(R.id.name_sender_red_packet)).setText(name != null ? name : "");
        // Without wishes, the layout's own text in that view stays.
        if (StringUtils.hasText(wishes)) {
            ((TextView) contentView.findViewById(R.id.tv_thanks_follow_text)).setText(wishes);
        }
        contentView.findViewById(R.id.btn_open_red_packet).setVisibility(View.GONE);
        TextView amountView = (TextView) contentView.findViewById(R.id.tv_count_of_person_and_money);
        amountView.setVisibility(View.VISIBLE);
        // The amount is shown as a whole number followed by the yuan sign, e.g. 5 gives "5元".
        amountView.setText(amount + "元");
        return contentView;
    }

    private void present(View contentView) {
        // Full width and content height are set on each show; a touch outside the dialog cancels
        // it.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
