/*
 * Grid adapter for tag filters. Each cell shows a tag's name, and a tap opens the hot job screen
 * for the adapter's clipId and that tag, then logs a click event. setTags replaces the tag list
 * and refreshes the grid. Each click rebuilds the event beans in trackClick, serializes them with
 * Gson and sends them through UserActionLogger.
 */
package welvivo.home.header.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoHotJobActivity;
import com.google.gson.Gson;
import com.guanquan.R;

import app.util.AppLogger;
import app.util.StringUtils;
import app.task.UserActionLogger;

import java.util.List;

public class HotTypeAdapter extends BaseAdapter {
    public Context context;
    public String clipId = "";
    public List<ClipTagFilterMeta> tags;

    public EventInfoBean eventInfo;
    public EiDataBean dataBean;
    public EiSourceBean sourceBean;

    public HotTypeAdapter(Context context,String clipId){
        this.context = context;
        this.clipId = clipId;
    }

    /**
     * Fresh beans on every click, so no field set for an earlier click ends up in the next event.
     */
    public final void resetEventData() {
        dataBean = null;
        dataBean = new EiDataBean();

        sourceBean = null;
        sourceBean = new EiSourceBean();

        eventInfo = null;
        eventInfo = new EventInfoBean();
    }

    /**
     * The tag id becomes the position and the tag name the position name; page, origin and
     * category are fixed values, and clipId goes into the data part.
     */
    public final void trackClick(String pos,String posName){
        resetEventData();
        eventInfo.setT("900033");
        sourceBean.setPos(pos);
        sourceBean.setPosName(posName);
        sourceBean.setPage("clipHome");
        sourceBean.setFrom("home");
        sourceBean.setCe("cate");
        eventInfo.setS(sourceBean);
        dataBean.setClipId(clipId);
        eventInfo.setD(dataBean);
        Gson gson = new Gson();
        String eventInfoTracked = gson.toJson(eventInfo);
        new UserActionLogger().commitOriginLogWithType("1", "10020", eventInfoTracked);
    }

    /**
     * Keeps the given list reference. A null list gives a count of zero, so the grid shows no
     * cells.
     */
    public void setTags(List<ClipTagFilterMeta> tagItems) {
        this.tags = tagItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns no item; callers needing the tag must index the list themselves.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Any exception while binding is logged, and the view is returned in whatever state
        // binding reached.
        try {
            HotTypeViewHolder viewHolder;
            // A new cell stores its holder in the view tag, so a recycled cell skips findViewById.
            if (convertView == null) {
                convertView =  View.inflate(context, R.layout.layout_welvivo_hot_type_grid_item, null);

                viewHolder = new HotTypeViewHolder();
                viewHolder.itemLayout = (FrameLayout) convertView.findViewById(R.id.grid_item);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.grid_item_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HotTypeViewHolder) convertView.getTag();
            }

            // getCount bounds position to the list size, so this lookup is within range.
            final ClipTagFilterMeta tag = tags.get(position);

            // A null entry leaves the cell with the text and listener it had when inflated or last
            // bound.
            if (tag != null) {

                if (StringUtils.hasText(tag.getName())) {
                    viewHolder.nameView.setText(tag.getName());
                    viewHolder.nameView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.nameView.setVisibility(View.GONE);
                }

                // Listener: Click to go to item page
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The screen is launched before the click is logged.
                        WelvivoHotJobActivity.launch(context, clipId, tag.getTagId(), "", tag.getName());
                        trackClick(tag.getTagId(),tag.getName());
                    }
                });
            }
        } catch (Exception e) {
            AppLogger.logWarning("HotTypeAdapter", "getView error ", e);
        }
        return convertView;
    }

    public class HotTypeViewHolder {
        public FrameLayout itemLayout;
        public TextView nameView;
    }
}
