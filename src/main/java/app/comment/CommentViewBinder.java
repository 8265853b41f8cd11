/*
 * Fills a whole comment row: the author's name, plus the comment body bound through
 * CommentBinder.bind. The name view and body container are cached in a UserNameHolder on the row's
 * tag. The binding is bracketed by ImageWorker calls on the full row.
 */
package app.comment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.guanquan.R;

import app.image.cache.ImageWorker;
import app.util.voice.VoicePlayerManager;

public class CommentViewBinder extends CommentBinder {

    public CommentViewBinder(Context context, ZhiyueModel zhiyueModel, VoicePlayerManager actions) {
        super(context, zhiyueModel, actions);
    }

    @Override
    public View createView(View convertView, final ArticleComment comment, int maxLinesPerText) {
        // A null convertView is returned unchanged; callers must pass an already inflated row.
        if (convertView == null)
            return convertView;

        // Runs on the whole row before rebinding, paired with hasRecycledImage after the binding.
        ImageWorker.recycleViewTree(convertView);

        UserNameHolder holder = null;
        Object tag = convertView.getTag();
        if (tag == null) {
            holder = new UserNameHolder();
            holder.userName = (TextView) convertView.findViewById(R.id.username);
            holder.commentField = convertView.findViewById(R.id.comment_field);
            convertView.setTag(holder);
        } else {
            holder = (UserNameHolder) tag;
        }

        holder.userName.setText(comment.getUserName());
        // The body is bound against commentField, not the row. Its CommentTag therefore lives on
        // that child's tag and does not collide with the UserNameHolder stored on the row.
        super.bind(holder.commentField, comment, maxLinesPerText);

        ImageWorker.hasRecycledImage(convertView);

        return convertView;
    }

    public static class UserNameHolder {
        public TextView userName;
        public View commentField;
    }

}
