package app.tabloid.comment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.widget.CuttAudioView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;

/**
 * Holds the views of one reply row. They are resolved once per inflated layout and reused on every
 * bind.
 */
public class CommentReplyViewHolder extends BGARecyclerViewHolder {

    public View itemView;
    public LinearLayout headerLayout;
    public TextView commentText;
    public TextView goToImageText;
    public CuttAudioView audioComment;
    public RoundImageView avatar;
    public TextView userName;
    public TextView replyCount;
    public TextView agreeCount;
    public LinearLayout contentLayout;

    /**
     * A missing id leaves its field null. A view of another type under an id fails the implicit
     * cast when the holder is built, not when it is bound.
     */
    public CommentReplyViewHolder(BGARecyclerViewAdapter rvBaseAdapter2, View inflate) {
        super(rvBaseAdapter2, inflate);
        itemView = inflate;
        headerLayout = inflate.findViewById(R.id.header_text_item_comment_list);
        commentText = inflate.findViewById(R.id.text_comment);
        goToImageText = inflate.findViewById(R.id.text_go_to_img);
        audioComment = inflate.findViewById(R.id.audio_comment);
        avatar = inflate.findViewById(R.id.avatar_user_comment);
        userName = inflate.findViewById(R.id.name_user_comment);
        replyCount = inflate.findViewById(R.id.count_user_reply_comment);
        agreeCount = inflate.findViewById(R.id.count_user_agree_comment);
        contentLayout = inflate.findViewById(R.id.layout_content_comment);
    }
}
