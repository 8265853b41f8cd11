/*
 * Shows red packet promotions, one per row, each with a title, a date, a summary and a tap that
 * opens its receive detail screen. Status 1 marks an active packet, and any other status is
 * treated as history. An item flagged as a client header also shows a heading naming its group,
 * while other items show a spacer instead. getItemViewType returns one layout id for every
 * position and onCreateViewHolder inflates that id, so every row is an ActiveHolder.
 */
package app.redpacket.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.api.model.meta.VoRedPackageItem;
import com.dormevio.zhiyue.android.view.activity.vip.account.promotion.RedPacketReceiveDetailActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import app.util.DateUtils;
import app.util.NumberParser;
import app.util.StringUtils;

public class RedPacketPromotionAdapter extends BGARecyclerViewAdapter<VoRedPackageItem> {

    public Activity activity;

    public RedPacketPromotionAdapter(Activity activity, RecyclerView recyclerView) {
        super(recyclerView);
        this.activity = activity;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper itemHolder, int viewType) {
        super.setItemChildListener(itemHolder, viewType);
    }

    @Override
    public void fillData(BGAViewHolderHelper holder, int position, final VoRedPackageItem content) {
        // A null item leaves every view and the click listener untouched, so the row keeps
        // whatever a previous bind set.
        if (null != content) {

            // The cast relies on onCreateViewHolder creating every holder as an ActiveHolder.
            final ActiveHolder viewHolder = (ActiveHolder) holder.getRecyclerViewHolder();
            // All three optional views are hidden first and then just one is shown below, so a
            // recycled row never shows two.
            viewHolder.headerText.setVisibility(View.GONE);
            viewHolder.activeSpace.setVisibility(View.GONE);
            viewHolder.historySpace.setVisibility(View.GONE);

            if (content.isClientHeader()) {
                viewHolder.headerText.setVisibility(View.VISIBLE);
                if (content.getClientStatus() == 1) {
                    viewHolder.headerText.setText(R.string.red_package_active);
                } else {
                    viewHolder.headerText.setText(R.string.red_package_history);
                }
            } else {
                if (content.getClientStatus() == 1) {
                    viewHolder.activeSpace.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.historySpace.setVisibility(View.VISIBLE);
                }
            }

            viewHolder.messageText.setText(content.getTitle());
            String summary = null;
            if (content.getClientStatus() == 1) {
                viewHolder.dateText.setText(DateUtils.formatRelativeTime(content.getCreateTime()));
                viewHolder.takenDetailView.setVisibility(View.VISIBLE);
                // The balance is turned into text, parsed as a float and divided by 100, e.g. 1250
                // becomes 12.5 before formatFloat.
                float balance = Float.parseFloat(content.getBalance() + "") / 100;
                summary = String.format(activity.getString(R.string.red_package_summary)
                        , content.getReceiverNumber() + ""
                        , StringUtils.formatFloat(balance));
            } else {
                // History rows show the creation and end month-days joined by a hyphen, hide the
                // taken detail block, and carry only the receiver count in their summary.
                String dateString = DateUtils.formatMonthDay(content.getCreateTime()) + "-" + DateUtils.formatMonthDay(content.getEndTime());
                viewHolder.dateText.setText(dateString);
                viewHolder.takenDetailView.setVisibility(View.GONE);
                summary = String.format(activity.getString(R.string.red_package_summary_history)
                        , content.getReceiverNumber() + "");
            }
            viewHolder.summaryText.setText(summary);

            // A new listener replaces the old one on each bind, so a recycled row opens the packet
            // it now shows; NumberParser turns the id string into a long.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    RedPacketReceiveDetailActivity.launch(activity, NumberParser.parseLong(content.getRedPacketId()));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout resource id, so it is inflated directly, using the
        // parent for layout params without attaching.
        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new ActiveHolder(this, itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.my_promotion_red_package_list_item_active;
    }

    /**
     * Caches the row's views at creation, so fillData reaches them through fields instead of
     * searching the view tree on each bind.
     */
    public class ActiveHolder extends BGARecyclerViewHolder {
        public TextView headerText;
        public TextView messageText;
        public TextView summaryText;
        public TextView dateText;
        /**
         * Holds the same view passed to the base holder and hides the inherited itemView field.
         */
        public View itemView;
        public View takenDetailView;
        public View activeSpace;
        public View historySpace;

        public ActiveHolder(BGARecyclerViewAdapter adapter, View itemView) {
            super(adapter, itemView);
            this.itemView = itemView;
            headerText = (TextView) itemView.findViewById(R.id.tv_mprplia_header);
            messageText = (TextView) itemView.findViewById(R.id.tv_mprplic_message);
            summaryText = (TextView) itemView.findViewById(R.id.tv_mprplic_summary);
            dateText = (TextView) itemView.findViewById(R.id.tv_mprplic_date);
            activeSpace = itemView.findViewById(R.id.v_mprplia_active_space);
            historySpace = itemView.findViewById(R.id.v_mprplia_history_space);
            takenDetailView = itemView.findViewById(R.id.ll_mprplia_taked_detail);
        }
    }
}
