/*
 * Shows template records in a RecyclerView list. onCreateViewHolder inflates each row and gives it
 * a click handler, and onBindViewHolder fills the image, name and use count and stores the record
 * as the row's tag. A click reads that tag back and passes the record to the registered listener.
 */
package app.template.hot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.template.VideoTemplateBvo;
import com.guanquan.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class HotTemplateAdapter extends RecyclerView.Adapter<TemplateViewHolder> {
    /**
     * Holds the caller's list itself, so changes made through getTemplates or the original
     * reference show up here once the adapter is notified.
     */
    public List<VideoTemplateBvo.DataDTO> templates;
    /**
     * May stay null; a click is then ignored.
     */
    public OnItemClickListener itemClickListener;
    public HotTemplateAdapter(List<VideoTemplateBvo.DataDTO> templates) {
        this.templates = templates;
    }

    public List<VideoTemplateBvo.DataDTO> getTemplates() {
        return templates;
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder holder, int position) {
        VideoTemplateBvo.DataDTO template = templates.get(position);
        Glide.with(holder.itemView.getContext())
                .load(template.getImage()).into(holder.image);
        holder.name.setText(template.getName());
        // A count of 0 hides the label entirely instead of showing a zero count.
        holder.useCount.setVisibility(template.getUserNumber() ==0 ?View.GONE:View.VISIBLE);
        // The number is shown as given with a fixed suffix, so a count of 3 displays as "3万人使用".
        holder.useCount.setText(template.getUserNumber() + "万人使用");
        // The click handler reads this tag, so a recycled row always reports the record it was
        // last bound to.
        holder.itemView.setTag(template);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_hot_template_item,null);
        // The handler is created once per row and reads the tag only when clicked, so it never
        // holds a stale record.
        itemView.setOnClickListener(v -> {
            if (itemClickListener!=null) {
                itemClickListener.onItemClick((VideoTemplateBvo.DataDTO) v.getTag());
            }
        });
        return new TemplateViewHolder(itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(VideoTemplateBvo.DataDTO template);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
