/*
 * Row holder for the hot-template list; it looks up the image, name and use-count views once, when
 * the row is created, so binding can reuse them.
 */
package app.template.hot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.guanquan.R;

public class TemplateViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView name, useCount;
    public TemplateViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.hot_template_img);
        name = itemView.findViewById(R.id.template_name);
        useCount = itemView.findViewById(R.id.template_use_count);
    }
}
