/*
 * Grid adapter for choosing job-welfare tags. It starts with a built-in list of 14 tags, and
 * setTags can replace that list. getView styles each label by whether its text is in selectedTags;
 * the label's click listener toggles that membership, caps the selection at five, and restyles the
 * tapped view directly rather than asking for a redraw. getSelectedTags exposes the live list that
 * callers read back.
 */
package welvivo.home.header;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class JobWelfareAdapter extends BaseAdapter {

    /**
     * Public and replaceable through setTags. getCount treats null as an empty list.
     */
    public List<String> tags = new ArrayList<>();
    /**
     * Holds tag strings, not positions, so selection is tested by string equality.
     */
    public List<String> selectedTags = new ArrayList<>();
    public final Activity activity;

    public JobWelfareAdapter(final Activity activity) {
        this.activity = activity;
        tags.add("包吃");
        tags.add("包住");
        tags.add("交保险");
        tags.add("交通补贴");
        tags.add("年终奖");
        tags.add("双休");
        tags.add("晋升快");
        tags.add("免费培训");
        tags.add("全勤奖");
        tags.add("宿舍有空调");
        tags.add("免费无线网");
        tags.add("美女如云");
        tags.add("高温补贴");
        tags.add("免费工作服");
    }

    public List<String> getSelectedTags() {
        return selectedTags;
    }

    /**
     * Replacing the list also empties the selection, so no choices carry over from the old tags.
     */
    public void setTags(List<String> list) {
        tags = list;
        notifyDataSetChanged();
        if (selectedTags != null)
            selectedTags.clear();
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing; a negative position still
        // reaches List.get.
        if (position >= tags.size())
            return null;
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public TextView label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.post_job_welfare_grid_item, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.pjwgi_tv_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Equal strings share one selection state, because contains and remove match by value.
        final String tag = tags.get(position);
        holder.label.setText(tag);
        if (selectedTags.contains(tag)) {
            holder.label.setTextColor(Color.parseColor("#1283FF"));
            holder.label.setBackgroundResource(R.drawable.shape_h0_blue_2);
        } else {
            holder.label.setTextColor(Color.parseColor("#333333"));
            holder.label.setBackgroundResource(R.drawable.shape_h0_black_2);
        }
        // A new listener is attached on every bind and captures this position's tag, so a recycled
        // view toggles its current tag rather than the one it first showed.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (selectedTags.contains(tag)) {
                    selectedTags.remove(tag);
                    ((TextView)view).setTextColor(Color.parseColor("#333333"));
                    ((TextView)view).setBackgroundResource(R.drawable.shape_h0_black_2);
                } else {
                    // Deselecting always works. With five tags already chosen, a sixth tap only
                    // shows the toast and adds nothing.
                    if (selectedTags.size() >= 5) {
                        ToastUtils2.showCenteredText(activity, "最多只可选择5个哦");
                    } else {
                        selectedTags.add(tag);
                        ((TextView)view).setTextColor(Color.parseColor("#1283FF"));
                        ((TextView)view).setBackgroundResource(R.drawable.shape_h0_blue_2);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }
}
