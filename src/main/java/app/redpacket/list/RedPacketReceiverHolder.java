/*
 * Holds the views of one red packet receiver row, looked up once when the row is created so the
 * adapter binds through fields. countText is the summary line that the adapter shows only on the
 * first row.
 */
package app.redpacket.list;

import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;

public class RedPacketReceiverHolder extends BGARecyclerViewHolder {
    public TextView countText;
    public RoundImageView avatarImage;
    public TextView amountText;
    public TextView nameText;
    /**
     * Refers to the same view given to the base holder and hides the inherited itemView field.
     */
    public View itemView;

    public RedPacketReceiverHolder(BGARecyclerViewAdapter adapter, View itemView) {

        super(adapter, itemView);
        this.itemView = itemView;
        countText = (TextView) itemView.findViewById(R.id.tv_count_receiver_red_packet);
        avatarImage = (RoundImageView) itemView.findViewById(R.id.img_avatar_red_packet_receiver);
        amountText = (TextView) itemView.findViewById(R.id.tv_amount_red_packet_receiver);
        nameText = (TextView) itemView.findViewById(R.id.tv_name_red_packet_receiver);
    }

}
