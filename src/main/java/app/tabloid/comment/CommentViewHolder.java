/*
 * Caches the child views of one comment row for an adapter built on HotKeyBaseAdapter. The views
 * fall into a user-info block (avatar, name, level, talent badge, location, time and like count)
 * and a content block (text, image link and audio). The constructor looks each view up once by
 * resource id from the inflated row, so binding code only reads these fields. Any id missing from
 * the layout leaves its field null.
 */
package app.tabloid.comment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.widget.CuttAudioView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.recycler.BaseViewHolder2;
import app.recycler.HotKeyBaseAdapter;

public class CommentViewHolder extends BaseViewHolder2 {

    public View itemView;
    /** The whole comment row: takes the highlight background and the row click. */
    public View commentPanel;

    public RelativeLayout commentUserInfo;
    public RoundImageView avatar;
    public RelativeLayout userInfoLayout;
    public TextView creatorName;
    public TextView ownerLevel;
    public LinearLayout talentLayout;
    public LinearLayout locationLayout;
    public TextView creatorLocation;
    public LinearLayout timeLayout;
    public TextView publishDate;
    public View addressLine;
    public TextView likeCount;

    public LinearLayout contentLayout;
    public TextView commentText;
    public TextView goToImageText;
    public CuttAudioView audioComment;

    public CommentViewHolder(HotKeyBaseAdapter adapter, View view) {
        super(adapter, view);
        itemView = view;
        // commentPanel and itemView are the same object, the row root, so a background or listener
        // set through either one applies to the whole row.
        commentPanel = view;
        commentUserInfo = view.findViewById(R.id.layout_comment_user_info);
        avatar = view.findViewById(R.id.creatorAvatar);
        userInfoLayout = view.findViewById(R.id.user_info_layout);
        creatorName = view.findViewById(R.id.creatorName);
        ownerLevel = view.findViewById(R.id.owner_user_level);
        talentLayout = view.findViewById(R.id.ll_fh_talent);
        locationLayout = view.findViewById(R.id.createor_loc);
        creatorLocation = view.findViewById(R.id.creatorLoc);
        timeLayout = view.findViewById(R.id.lay_time);
        // Lookup order does not matter here, because each call searches the same inflated row
        // independently.
        addressLine = view.findViewById(R.id.line_addr);
        publishDate = view.findViewById(R.id.publish_date);
        likeCount = view.findViewById(R.id.tv_comment_like);
        contentLayout = view.findViewById(R.id.layout_comment_content);
        commentText = view.findViewById(R.id.text_comment);
        goToImageText = view.findViewById(R.id.text_go_to_img);
        audioComment = view.findViewById(R.id.audio_comment);
    }
}
