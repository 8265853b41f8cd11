/*
 * Shows a MessageList where each ContribMessageBvo becomes a comment row and every other item is
 * treated as a PostCommentGroup and shown as a like row. getView first releases recycled images. A
 * build method then reuses convertView only when its tag holds the matching holder type, the
 * bind*Views method looks up the child views into a new holder and tags the view, and the
 * bind*Item method fills in the text. All voice comments share one VoicePlayerManager, and the
 * item click listener is attached to every row.
 */
package app.community.message;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ContribMessageBvo;
import com.dormevio.zhiyue.android.view.activity.community.message.CommentBvoType;
import com.dormevio.zhiyue.android.view.activity.community.message.ContribMessageType;
import com.guanquan.R;

import app.util.voice.DurationFormatter;
import app.util.voice.VoicePlayerManager;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.util.DateUtils;
import app.util.StringUtils;

import java.util.List;

public class MessageAdapter extends BaseAdapter
{

    public final LayoutInflater   inflater;

    public final ImageRequestManager imageLoader;

    public final Context          context;

    public final Resources        resources;

    /**
     * Replaced by setMessageList; while null the adapter reports no rows, so getView is not
     * reached.
     */
    public MessageList                    messageList;

    public View.OnClickListener   itemClickListener;

    /**
     * One player for all rows, passed to each voice comment's bindVoice.
     */
    public final VoicePlayerManager audioPlayer = new VoicePlayerManager();
    
    public MessageAdapter(Context context, LayoutInflater inflater,
            ImageRequestManager loader)
    {
        super();
        this.context = context;
        this.inflater = inflater;
        this.imageLoader = loader;
        this.resources = context.getResources();
    }
    
    public final View buildCommentView(ContribMessageBvo message, View convertView)
    {
        // A new holder is made on every call, even when the view is reused, because
        // bindCommentViews looks up the child views again and replaces the tag.
        MessageItemHolder holder = new MessageItemHolder();
        holder.setMessage(message);

        View v = convertView;
        // A tag of the other holder type means the recycled view is a like row, so a fresh comment
        // layout is inflated instead.
        if (v == null || !(v.getTag() instanceof MessageItemHolder))
        {
            // Inflated with a null parent, so the root's own layout params are not applied.
            v = this.inflater.inflate(R.layout.msg_item_comment, null);
        }
        bindCommentViews(holder, v);
        return v;
    }

    public final View buildLikeView(PostCommentGroup group, View convertView)
    {
        LikeItemHolder holder = new LikeItemHolder();
        holder.setGroup(group);

        View v = convertView;
        // Same rule as the comment case: only a view tagged with a LikeItemHolder is reused.
        if (v == null || !(v.getTag() instanceof LikeItemHolder))
            v = this.inflater.inflate(R.layout.msg_item_like, null);

        bindLikeViews(holder, v);
        return v;
    }

    /**
     * Swaps the whole data set and refreshes; passing null empties the list.
     */
    public void setMessageList(MessageList list)
    {
        this.messageList = list;
        super.notifyDataSetChanged();
    }

    public final void bindCommentViews(MessageItemHolder holder, View msg_item_comment)
    {
        holder.setAuthor((TextView) msg_item_comment
                .findViewById(R.id.text_author));
        holder.setHeaderTime((TextView) msg_item_comment
                .findViewById(R.id.header_time));
        holder.setAvatar((ImageView) msg_item_comment
                .findViewById(R.id.msg_item_img));
        holder.setReplyText((TextView) msg_item_comment
                .findViewById(R.id.replay_text));
        holder.setPostText((TextView) msg_item_comment
                .findViewById(R.id.post_text));
        holder.setBorderTime((TextView) msg_item_comment
                .findViewById(R.id.border_time));
        holder.setType((TextView) msg_item_comment.findViewById(R.id.type));
        holder.setVoiceField((LinearLayout)msg_item_comment.findViewById(R.id.voice_field));
        // Voice playback views go into fields inherited from VoicePlayView.
        holder.rootView2 = msg_item_comment.findViewById(R.id.audio_root);
        holder.durationText = (TextView) msg_item_comment.findViewById(R.id.comment_length);
        holder.playIcon = (ImageView) msg_item_comment.findViewById(R.id.btn_play);
        holder.animationView = (ImageView) msg_item_comment.findViewById(R.id.btn_pause);
        holder.stopIcon = (ImageView) msg_item_comment.findViewById(R.id.btn_continue);
        holder.progressBar = (ProgressBar) msg_item_comment.findViewById(R.id.progressBar);
        holder.setActionLabel((TextView) msg_item_comment
                .findViewById(R.id.comment_type));
        holder.setDefaultFrames(context);
        msg_item_comment.setTag(holder);
    }

    public final void bindLikeViews(LikeItemHolder holder, View msg_item_like)
    {
        holder.setLikeText((TextView) msg_item_like.findViewById(R.id.like));
        holder.setPostText((TextView) msg_item_like.findViewById(R.id.post));
        holder.setBorderTime((TextView) msg_item_like.findViewById(R.id.border_time));
        holder.setBorderTime((TextView) msg_item_like.findViewById(R.id.border_time));
        holder.setType((TextView) msg_item_like.findViewById(R.id.type));

        msg_item_like.setTag(holder);
    }

    public void setItemClickListener(View.OnClickListener listener)
    {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount()
    {
        // Counts list rows, not raw messages: three non-standalone messages on one post form a
        // single row.
        return messageList == null ? 0 : messageList.size2();
    }

    @Override
    public Object getItem(int position)
    {
        return messageList == null ? null : messageList.getItemAt(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Images in the recycled view are released before any rebinding.
        ImageWorker.recycleViewTree(convertView);
        View v = null;
        Object item = messageList.getItemAt(position);
        if (item instanceof ContribMessageBvo)
        {
            ContribMessageBvo message = (ContribMessageBvo) item;
            v = buildCommentView(message, convertView);
            bindCommentItem(v, message);
            v.setOnClickListener(itemClickListener);
        }
        else
        {
            // Any item that is not a comment message is cast to PostCommentGroup;
            // MessageList.groupMessages produces only these two types.
            PostCommentGroup group = (PostCommentGroup) item;
            v = buildLikeView(group, convertView);
            bindLikeItem(v, group);
            v.setOnClickListener(this.itemClickListener);
        }
        ImageWorker.hasRecycledImage(v);
        return v;
    }

    /**
     * Resets every optional field first, because the holder's views may still carry text and
     * visibility from an earlier message. It then fills them for one of two cases: a reply to a
     * comment or a reply to a post.
     */
    public final void bindCommentItem(View msg_item_comment, ContribMessageBvo message)
    {
        MessageItemHolder holder = (MessageItemHolder) msg_item_comment.getTag();
        holder.getAuthor().setText(message.getActionUser().getName());

        holder.getHeaderTime().setText(
                DateUtils.formatRelativeTime(message.getTime()));
        // The avatar is loaded only when StringUtils.hasText accepts the user's avatar; otherwise
        // the image view is left untouched.
        if (StringUtils.hasText(message.getActionUser().getAvatar()))
            imageLoader.loadMeasured(message.getActionUser()
                    .getAvatar(), holder.getAvatar());
        holder.getBorderTime().setText("");
        holder.getBorderTime().setVisibility(View.INVISIBLE);
        holder.getType().setText("");
        // INVISIBLE rather than GONE keeps the space of the hidden views, so the row layout does
        // not shift.
        holder.getVoiceField().setVisibility(View.INVISIBLE);
        holder.getType().setVisibility(View.INVISIBLE);
        holder.getPostText().setText("");
        holder.getReplyText().setText("");
        if (ContribMessageType.TARGET == ContribMessageType.of(message
                .getType()))
        { // 回复评论
            holder.getActionLabel().setText(resources.getString(R.string.msg_reply_comment));
            // A target without text shows its creation time instead, with the type view made
            // visible but left empty.
            if (StringUtils.isBlank(message.getTarget().getText()))
            {
                holder.getBorderTime().setVisibility(View.VISIBLE);
                holder.getType().setVisibility(View.VISIBLE);
                holder.getBorderTime().setText(
                        DateUtils.formatTimeWithOffset(message.getTarget()
                                .getCreateTime()));
            }
            else
            {
                // Long target text is shortened by truncateText, while post text in the other
                // branch is shown in full.
                holder.getPostText().setText(
                        truncateText(message.getTarget().getText()));
            }
            if (null!=message.getComment()) {
                // A voice comment shows the player with its formatted length instead of reply
                // text; any other comment type shows its text, with null treated as empty.
                if (CommentBvoType.VOICE == CommentBvoType.of(message.getComment().getType())) {
                    holder.getVoiceField().setVisibility(View.VISIBLE);
                    holder.setDuration(DurationFormatter.format(message.getComment().getSeconds()));
                    holder.bindVoice(context, audioPlayer, null, message.getComment().getId(), false);
                }
                else {
                    String commentText = message.getComment().getText();
                    if (commentText == null)
                        commentText = "";
                    holder.getReplyText().setText(commentText);
                }
            }
        }
        else
        { // 回复笔记
            holder.getActionLabel().setText(
                    resources.getString(R.string.msg_reply_note));

            // A post without text is described by its image count and creation time; a null image
            // list counts as 0 images.
            if (StringUtils.isBlank(message.getPost().getText()))
            {
                holder.getBorderTime().setVisibility(View.VISIBLE);
                holder.getType().setVisibility(View.VISIBLE);

                // image count //
                List<String> picIds = message.getPost().getImageIds();
                holder.getType().setText(
                        String.format(resources.getString(R.string.msg_images),
                                picIds == null ? 0 : picIds.size()));

                holder.getBorderTime().setText(
                        DateUtils.formatTimeWithOffset(message.getPost()
                                .getCreateTime()));
            }
            else
            {
                holder.getPostText().setText(message.getPost().getText());
            }
            if (null!=message.getComment()) {
                if (CommentBvoType.VOICE == CommentBvoType.of(message.getComment().getType())) {
                    holder.getVoiceField().setVisibility(View.VISIBLE);
                    holder.setDuration(DurationFormatter.format(message.getComment().getSeconds()));
                    holder.bindVoice(context, audioPlayer, null, message.getComment().getId(), false);
                }
                else {
                    String commentText = message.getComment().getText();
                    if (commentText == null)
                        commentText = "";
                    holder.getReplyText().setText(commentText);
                }
            }
        }
    }

    /**
     * Shows the number of likes in the group. A group whose post has no text shows the image
     * count, the latest like time and a generic post label; otherwise the post text fills the
     * msg_post_text template.
     */
    public final void bindLikeItem(View msg_item_like, PostCommentGroup group)
    {
        LikeItemHolder holder = (LikeItemHolder) msg_item_like.getTag();
        // Hidden first so a recycled row does not keep them visible from an earlier text-less
        // post.
        holder.getBorderTime().setVisibility(View.INVISIBLE);
        holder.getType().setVisibility(View.INVISIBLE);
        holder.getLikeText().setText(
                String.format(resources.getString(R.string.msg_like),
                        group.getCount()));

        if (StringUtils.isBlank(group.getPostText()))
        {
            holder.getBorderTime().setVisibility(View.VISIBLE);
            holder.getType().setVisibility(View.VISIBLE);
            // image count //
            List<String> picIds = group.getPost().getImageIds();
            holder.getType().setText(
                    String.format(resources.getString(R.string.msg_images),
                            picIds == null ? 0 : picIds.size()));

            holder.getBorderTime().setText(
                    DateUtils.formatRelativeTime(group.getLatestTime()));
            holder.getPostText().setText(R.string.msg_post);
        }
        else
        {
            String content = group.getPostText();
            holder.getPostText().setText(
                    String.format(resources.getString(R.string.msg_post_text),
                            content));
        }
    }

    /**
     * Caps text at 150 characters: a 200-character string becomes its first 147 characters plus
     * "...", 150 in total, while a string of exactly 150 is returned unchanged; null becomes
     * empty.
     */
    public static String truncateText(String msgText)
    {
        if (msgText == null)
            return "";
        msgText = msgText.length() > 150 ? msgText.substring(0, 147) + "..."
                : msgText;
        return msgText;
    }
}
