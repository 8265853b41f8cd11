/*
 * Supplies the row-view lookup for a paged list of evaluations. It passes every constructor
 * argument unchanged to PagedListController and overrides only createHolder, which finds the
 * avatar, name, level, time, text, like, reply and image views of one row once and keeps them in
 * an EvaluationHolder. The renderer handed to the constructor binds data into those views.
 */
package app.feed.ui;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import app.comment.GenericListController;
import app.comment.PagedListController;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

public class EvaluationListAdapter<ReviewMeta> extends PagedListController<ReviewMeta> {

    public EvaluationListAdapter(Activity activity, int sourceViewId, LoadMoreListView dataListView, View divider,
                                 GenericListController.ItemRenderer<ReviewMeta> renderer,
                                 PagedListController.PagedDataListener listener) {
        super(activity, sourceViewId, dataListView, divider, renderer, listener);
    }

    /**
     * Runs once per inflated row, and the returned holder caches the found views so binding does
     * not search the row again. Each lookup returns null if the row layout lacks that id.
     */
    @Override
    public GenericListController.ListItemHolder createHolder(View itemView) {
        EvaluationHolder holder = new EvaluationHolder();
        holder.avatar = itemView.findViewById(R.id.riv_ise_portrait);
        holder.name = itemView.findViewById(R.id.tv_ise_name);
        holder.level = itemView.findViewById(R.id.tv_ise_user_level);
        holder.time = itemView.findViewById(R.id.tv_ise_time);
        holder.content = itemView.findViewById(R.id.tv_ise_evaluation);
        holder.like = itemView.findViewById(R.id.tv_ise_like);
        holder.reply = itemView.findViewById(R.id.tv_ise_reply);

        holder.imageScroll = itemView.findViewById(R.id.hsv_ise);
        holder.image1 = itemView.findViewById(R.id.riv_ise_1);
        holder.image2 = itemView.findViewById(R.id.riv_ise_2);
        holder.image3 = itemView.findViewById(R.id.riv_ise_3);
        holder.image4 = itemView.findViewById(R.id.riv_ise_4);
        holder.image5 = itemView.findViewById(R.id.riv_ise_5);
        return holder;
    }

    public class EvaluationHolder extends GenericListController.ListItemHolder {

        public RoundImageView avatar;
        public TextView name;
        public TextView level;
        public TextView time;
        public TextView content;
        public TextView like;
        public TextView reply;

        /**
         * Holds exactly five fixed image slots inside a horizontal scroller. There is no list
         * here, so a sixth image would need its own field, view id and lookup.
         */
        public HorizontalScrollView imageScroll;
        public RoundImageView image1;
        public RoundImageView image2;
        public RoundImageView image3;
        public RoundImageView image4;
        public RoundImageView image5;
    }
}
