/*
 * Caches the views of a feed item that shows a topic line and three title/content label pairs.
 * Each view is looked up once in the constructor so that a list adapter can fill the public fields
 * later without searching the layout again.
 */
package app.feed.holder;

import android.view.View;
import android.widget.TextView;

import com.guanquan.R;

import app.comment.GenericListController;

public class MultiLabelMatchHolder extends GenericListController.ListItemHolder {

    public TextView topicView;
    public TextView labelTitle1;
    public TextView labelTitle2;
    public TextView labelTitle3;
    public TextView labelContent1;
    public TextView labelContent2;
    public TextView labelContent3;
    public View itemView;

    /**
     * Each field takes whatever findViewById returns for its id, so an id absent from the inflated
     * layout leaves that field null rather than failing here.
     */
    public MultiLabelMatchHolder(View view) {
        this.itemView = view;
        topicView = (TextView) view.findViewById(R.id.tv_imml_base_topic);
        labelTitle1 = (TextView) view.findViewById(R.id.tv_imml_label_title_1);
        labelTitle2 = (TextView) view.findViewById(R.id.tv_imml_label_title_2);
        labelTitle3 = (TextView) view.findViewById(R.id.tv_imml_label_title_3);
        labelContent1 = (TextView) view.findViewById(R.id.tv_imml_label_content_1);
        labelContent2 = (TextView) view.findViewById(R.id.tv_imml_label_content_2);
        labelContent3 = (TextView) view.findViewById(R.id.tv_imml_label_content_3);
    }
}
