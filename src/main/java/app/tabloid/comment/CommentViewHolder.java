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

/**
 * Holds the views of one comment row. They are looked up once, when the row is inflated, so
 * binding never repeats findViewById.
 */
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

    /**
     * Every id must exist in the inflated layout, or its field stays null. A view of another type
     * under one of these ids makes the implicit cast to the field type throw ClassCastException
     * here, at construction.
     */
    public CommentViewHolder(HotKeyBaseAdapter rvBaseAdapter2, View inflate) {
        super(rvBaseAdapter2, inflate);
        // Kept as a field so binders can reach the row root without going through the base holder.
        itemView = inflate;
        commentPanel = inflate;
        commentUserInfo = inflate.findViewById(R.id.layout_comment_user_info);
        avatar = inflate.findViewById(R.id.creatorAvatar);
        userInfoLayout = inflate.findViewById(R.id.user_info_layout);
        creatorName = inflate.findViewById(R.id.creatorName);
        ownerLevel = inflate.findViewById(R.id.owner_user_level);
        talentLayout = inflate.findViewById(R.id.ll_fh_talent);
        locationLayout = inflate.findViewById(R.id.createor_loc);
        creatorLocation = inflate.findViewById(R.id.creatorLoc);
        timeLayout = inflate.findViewById(R.id.lay_time);
        addressLine = inflate.findViewById(R.id.line_addr);
        publishDate = inflate.findViewById(R.id.publish_date);
        likeCount = inflate.findViewById(R.id.tv_comment_like);
        contentLayout = inflate.findViewById(R.id.layout_comment_content);
        commentText = inflate.findViewById(R.id.text_comment);
        goToImageText = inflate.findViewById(R.id.text_go_to_img);
        audioComment = inflate.findViewById(R.id.audio_comment);
    }
}
