/*
 * Lists who received a red packet. Each row shows the avatar, the amount received and the user's
 * name, and the first row also carries a summary line with the receiver count, total and remaining
 * amounts. Those totals live in fields set by setRedPacketStats and are read only when row 0 is
 * bound, so they must be set before that bind, or the list bound again afterward. Every row uses
 * one layout and a RedPacketReceiverHolder, and the cast in fillData depends on that.
 */
package app.redpacket.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketReceiver;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import app.filter.ImageLoader2;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.StringUtils;

public class RedPacketReceiverAdapter extends BGARecyclerViewAdapter<RedPacketReceiver> {


    public int receiverCount;
    public int totalAmount;
    public int remainingAmount;

    public Activity activity;

    public RedPacketReceiverAdapter(Activity activity, RecyclerView recyclerView) {
        super(recyclerView);
        this.activity = activity;
    }

    @Override
    public void fillData(BGAViewHolderHelper holder, int position, final RedPacketReceiver content) {
        if (null != content) {
            RedPacketReceiverHolder receiverHolder = (RedPacketReceiverHolder) holder.getRecyclerViewHolder();
            if (StringUtils.hasText(content.getAvator())) {
                ImageLoader2.getInstance().displayTallImage(content.getAvator(), receiverHolder.avatarImage);
            } else {
                receiverHolder.avatarImage.setImageResource(R.drawable.default_avatar_ios7);
            }

            // The amount is read through its text form and divided by 100 as a double, so 5 shows
            // "0.05元" and 250 shows "2.5元".
            double money = Double.valueOf(content.getAmount() + "");
            receiverHolder.amountText.setText((money / 100) + "元");
            receiverHolder.nameText.setText(content.getUserName());

            // Only position 0 shows the summary; every other row hides it, so a recycled first row
            // loses it when reused further down.
            if (position == 0) {
                receiverHolder.countText.setVisibility(View.VISIBLE);
                // The same division by 100 applies, e.g. a totalAmount of 350 and a
                // remainingAmount of 0 give "3.5元" and "0.0元".
                String money1 = (double) Double.valueOf(totalAmount + "") / 100 + "元";
                String money2 = (double) Double.valueOf(remainingAmount + "") / 100 + "元";
                receiverHolder.countText.setText("" + receiverCount + "人领取了" + money1 + "，还剩" + money2);
            } else {
                receiverHolder.countText.setVisibility(View.GONE);
            }
            // Tapping a row opens that receiver's personal home page, passing the user id both as
            // a string and inside the profile params.
            receiverHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    PersonalHomeIntents.openUserHomeSimple(activity, String.valueOf(content.getUserId()), false, new UserProfileParams(content.getUserId() + ""));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new RedPacketReceiverHolder(this, itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_layout_red_packet_receiver_list;
    }

    public void setRedPacketStats(int receiverCount, int totalAmount, int remainingAmount) {
        this.receiverCount = receiverCount;
        this.totalAmount = totalAmount;
        this.remainingAmount = remainingAmount;
    }
}
