/*
 * Holds direct references to the child views of one reply row in a comment list, so an adapter can
 * fill the row without repeating view lookups. The constructor resolves every field once from the
 * inflated row by resource id. If the row's layout does not contain one of these ids, that field
 * is null, so the adapter must inflate a layout that defines all of them.
 */
package app.tabloid.comment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.widget.CuttAudioView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;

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

    public CommentReplyViewHolder(BGARecyclerViewAdapter adapter, View view) {
        super(adapter, view);
        // Keeps the row root itself, so binding code can attach row-wide listeners or change the
        // whole row's visibility through one field.
        itemView = view;
        headerLayout = view.findViewById(R.id.header_text_item_comment_list);
        commentText = view.findViewById(R.id.text_comment);
        goToImageText = view.findViewById(R.id.text_go_to_img);
        audioComment = view.findViewById(R.id.audio_comment);
        avatar = view.findViewById(R.id.avatar_user_comment);
        userName = view.findViewById(R.id.name_user_comment);
        replyCount = view.findViewById(R.id.count_user_reply_comment);
        agreeCount = view.findViewById(R.id.count_user_agree_comment);
        contentLayout = view.findViewById(R.id.layout_content_comment);
    }
}
