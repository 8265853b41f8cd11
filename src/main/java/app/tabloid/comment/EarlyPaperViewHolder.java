/*
 * Caches the views of one back-issue row: the cover icon, the issue title and date, and a year
 * header block. EarlyPapersAdapter shows the year header only on the first row of each year. The
 * constructor resolves each view once by resource id from the inflated row.
 */
package app.tabloid.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;

import app.recycler.BaseViewHolder2;
import app.recycler.HotKeyBaseAdapter;

public class EarlyPaperViewHolder extends BaseViewHolder2 {

    public View itemView;
    public LinearLayout yearLayout;
    public TextView yearText;
    public ImageView icon;
    public TextView title;
    public TextView date;

    public EarlyPaperViewHolder(HotKeyBaseAdapter adapter, View view) {
        super(adapter, view);
        itemView = view;
        icon = view.findViewById(R.id.ico_paper_item_list);
        title = view.findViewById(R.id.text_paper_item_list);
        date = view.findViewById(R.id.date_paper_item_list);
        yearLayout = view.findViewById(R.id.layout_year_item_list);
        yearText = view.findViewById(R.id.text_item_history_year);
    }
}
