/*
 * Caches the views of a feed item that lists three questions, each with a name, a description, a
 * click label and a round image, plus a topic line. Every view is resolved once in the constructor
 * and exposed as a public field for whoever binds the data.
 */
package app.feed.holder;

import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.comment.GenericListController;

public class MultiQuestionHolder extends GenericListController.ListItemHolder {

    public TextView topicView;
    public TextView questionName1;
    public TextView questionDesc1;
    public TextView questionName2;
    public TextView questionDesc2;
    public TextView questionName3;
    public TextView questionDesc3;
    public TextView questionClick1;
    public TextView questionClick2;
    public TextView questionClick3;
    public RoundImageView image1;
    public RoundImageView image2;
    public RoundImageView image3;
    public View itemView;

    /**
     * The topic view is read through the same id that the label-match holder uses, so this layout
     * has to define tv_imml_base_topic for topicView to be non-null.
     */
    public MultiQuestionHolder(View view) {
        this.itemView = view;
        topicView = (TextView) view.findViewById(R.id.tv_imml_base_topic);
        questionName1 = (TextView) view.findViewById(R.id.tv_immq_question_name_1);
        questionName2 = (TextView) view.findViewById(R.id.tv_immq_question_name_2);
        questionName3 = (TextView) view.findViewById(R.id.tv_immq_question_name_3);
        questionDesc1 = (TextView) view.findViewById(R.id.tv_immq_question_desc_1);
        questionDesc2 = (TextView) view.findViewById(R.id.tv_immq_question_desc_2);
        questionDesc3 = (TextView) view.findViewById(R.id.tv_immq_question_desc_3);
        questionClick1 = (TextView) view.findViewById(R.id.tv_immq_question_click_1);
        questionClick2 = (TextView) view.findViewById(R.id.tv_immq_question_click_2);
        questionClick3 = (TextView) view.findViewById(R.id.tv_immq_question_click_3);
        // The image ids are cast to RoundImageView, so a different widget type at those ids throws
        // ClassCastException when the holder is built.
        image1 = (RoundImageView) view.findViewById(R.id.riv_immq_1);
        image2 = (RoundImageView) view.findViewById(R.id.riv_immq_2);
        image3 = (RoundImageView) view.findViewById(R.id.riv_immq_3);
    }
}
