/*
 * Caches the views of one paper list row so a binder can fill them without repeated lookups. The
 * views fall into a vote area, an embedded hot-comment list, a reply area and a header with year
 * and topic info. The constructor hands the adapter and view to BaseViewHolder2, then resolves
 * every field against that row view.
 */
package app.tabloid.comment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.widget.ListViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.recycler.HotKeyBaseAdapter;
import app.recycler.BaseViewHolder2;

public class PaperListItemHolder extends BaseViewHolder2 {

    public ImageView image;

    public TextView title;

    public RelativeLayout voteLayout;

    public Button agreeButton;

    public Button againstButton;

    public TextView agreeCountView;

    public TextView againstCountView;

    /**
     * Typed as ListViewForEmbed, so the layout must use that class under this id or the cast below
     * fails.
     */
    public ListViewForEmbed hotCommentList;

    public RoundImageView replyUserAvatar;

    public RelativeLayout replyInputLayout;

    public TextView replyUserCount;

    public LinearLayout yearLayout;

    public TextView yearText;

    public LinearLayout tabloidInfoLayout;

    public View dividerLine;

    public TextView dateText;

    public TextView tabloidTitle;

    public TextView joinCountText;

    /**
     * The row's root view, kept in this class as well as being passed to the superclass, so
     * callers can reach the whole row directly.
     */
    public View rootView;

    /**
     * super must run first, as Java requires. Each lookup below searches only this row, and a
     * missing id leaves its field null while a wrong view type throws ClassCastException.
     */
    public PaperListItemHolder(HotKeyBaseAdapter adapter, View view) {
        super(adapter, view);
        this.rootView = view;
        image = (ImageView) view.findViewById(R.id.img_item_paper_list);
        title = (TextView) view.findViewById(R.id.title_item_paper_list);
        voteLayout = (RelativeLayout) view.findViewById(R.id.layout_vote_item_paper_list);
        agreeButton = (Button) view.findViewById(R.id.btn_agree_item_paper_list);
        agreeCountView = (TextView) view.findViewById(R.id.count_agree_users_item_paper);
        againstButton = (Button) view.findViewById(R.id.btn_against_item_paper_list);
        againstCountView = (TextView) view.findViewById(R.id.count_against_users_item_paper);
        hotCommentList = (ListViewForEmbed) view.findViewById(R.id.root_hot_comment_item_paper_list);
        replyUserAvatar = (RoundImageView) view.findViewById(R.id.reply_user_avatar);
        replyUserCount = (TextView) view.findViewById(R.id.count_reply_user_item_paper_list);
        replyInputLayout = (RelativeLayout) view.findViewById(R.id.layout_reply_paper_input);
        yearLayout = (LinearLayout) view.findViewById(R.id.layout_year);
        yearText = (TextView) view.findViewById(R.id.text_year_item);
        tabloidInfoLayout = (LinearLayout) view.findViewById(R.id.layout_tabloid_info_item);
        // Held as a plain View, so any view type in the layout fits here without a cast.
        dividerLine = view.findViewById(R.id.line_item_tabloid_list);
        dateText = (TextView) view.findViewById(R.id.item_tabloid_list_date);
        tabloidTitle = (TextView) view.findViewById(R.id.item_tabloid_list_title);
        joinCountText = (TextView) view.findViewById(R.id.item_tabloid_list_join_count);
    }
}
