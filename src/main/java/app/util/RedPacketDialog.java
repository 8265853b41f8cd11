/*
 * Builds and shows the dialog used to open a red packet, and stores an opened record for chat
 * messages. The activity, dialog, model and optional UIMessage are public, and OpenClickListener
 * and OpenResponseCallback reach them through those fields. When a UIMessage is present, the
 * detail link and receiver count are hidden, and storeRedPacketRecord can save the record in both
 * the database and the model's in-memory map. Without a message, the detail link opens
 * RedPacketReceiveDetailActivity and storeRedPacketRecord returns at once.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.sqlite.model.DBRedPackage;
import com.dormevio.zhiyue.android.view.activity.vip.account.promotion.RedPacketReceiveDetailActivity;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.db2.RedPackageDao;
import app.filter.ImageLoader2;

import io.rong.imkit.model.UIMessage;

import java.util.HashMap;

public class RedPacketDialog {

    public final Activity activity;
    public final StyledDialog dialog;
    public ZhiyueModel model;
    public UIMessage message;

    /**
     * No UIMessage: the detail link and count are shown, and storeRedPacketRecord never writes
     * anything.
     */
    public RedPacketDialog(Activity activity) {
        this.activity = activity;
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        dialog = new StyledDialog(activity, R.style.signin_dialog);
    }

    public RedPacketDialog(Activity activity, UIMessage message) {
        this.activity = activity;
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        dialog = new StyledDialog(activity, R.style.signin_dialog);
        this.message = message;
    }

    public void show(final RedPacketData data) {
        // Plain showing never saves a record, so the IM notice is sent only for source type 3.
        showRedPacket(data, false);
    }

    public void showRedPacket(final RedPacketData data, final boolean saveRecord) {
        // The window layout is set on every call, before the freshly inflated content replaces any
        // earlier content on the same dialog.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        View contentView = View.inflate(activity, R.layout.dialog_open_red_packet, null);
        ImageView imgSenderAvatarRedPacket = (RoundImageView) contentView.findViewById(R.id.img_sender_avatar_red_packet);
        TextView nameSenderRedPacket = (TextView) contentView.findViewById(R.id.name_sender_red_packet);
        TextView tvThanksFollowText = (TextView) contentView.findViewById(R.id.tv_thanks_follow_text);
        Button btnOpenRedPacket = (Button) contentView.findViewById(R.id.btn_open_red_packet);
        TextView tvCountOfPersonAndMoney = (TextView) contentView.findViewById(R.id.tv_count_of_person_and_money);
        TextView btnCheckOutRedPacketDetail = (TextView) contentView.findViewById(R.id.btn_check_out_red_packet_detail);
        // The two views have opposite visibility rules: the detail link is hidden when a message
        // is present, and the receiver count is shown only without one.
        btnCheckOutRedPacketDetail.setVisibility(message != null ? View.GONE : View.VISIBLE);
        tvCountOfPersonAndMoney.setVisibility(message == null ? View.VISIBLE : View.GONE);

        // With no sender, the avatar keeps the layout's default image and the name is set to empty
        // below.
        if (data.getSender() != null) {
            if (StringUtils.hasText(data.getSender().getAvatar())) {
                ImageLoader2.getInstance().displayMiniImage(data.getSender().getAvatar(), imgSenderAvatarRedPacket,null);
            } else {
                imgSenderAvatarRedPacket.setImageResource(R.drawable.default_avatar_ios7);
            }
        }

        if (StringUtils.hasText(data.getMessage())) {
            tvThanksFollowText.setText(data.getMessage());
        }

        // The count text is filled in even when the view is hidden.
        tvCountOfPersonAndMoney.setText("已有" + data.getReceiverNumber() + "人领取了红包，不拆包视为自动放弃");

        if (data.getSender() != null && StringUtils.hasText(data.getSender().getName())) {
            nameSenderRedPacket.setText(data.getSender().getName());
        } else {
            nameSenderRedPacket.setText("");
        }

        // A new listener is made on each show, so it holds this call's data and saveRecord flag.
        btnOpenRedPacket.setOnClickListener(new OpenClickListener(this, btnOpenRedPacket, data, saveRecord));
        btnCheckOutRedPacketDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RedPacketReceiveDetailActivity.launch(activity, data.getRedPacketId());
            }

        });

        dialog.setContentView(contentView);
        // Tapping outside closes the dialog without claiming the packet.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Saves the packet as status "2". An existing row keyed by the id string has its status
     * changed and is replaced; otherwise a new row is inserted with the message's target id and
     * received time. The row is then put into the model's map so the in-memory view matches the
     * database. It returns early with no message or an id of 0.
     */
    public final void storeRedPacketRecord(long redPacketId) {
        if (message == null) {
            return;
        }

        if (redPacketId == 0) {
            return;
        }

        // The map belongs to the model and is changed in place at the end of this method.
        HashMap<String, DBRedPackage> packages = model.getRedPackages();
        RedPackageDao dao = new RedPackageDao(activity);
        DBRedPackage redPackage = dao.getById(redPacketId + "");

        if (redPackage == null) {
            redPackage = new DBRedPackage(redPacketId + "", message.getTargetId(), "2", message.getReceivedTime() + "");
            dao.insert(redPackage);
        } else {
            redPackage.status = "2";
            dao.replace(redPackage);
        }

        packages.put(redPackage.getKey(), redPackage);
    }
}
