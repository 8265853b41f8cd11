/*
 * Base for binding article comments into row views. Subclasses supply createView, while bind and
 * release each wrap the body view in a CommentItemHolder, which picks the text or voice layout.
 * For voice comments (type 1) on SDK 12 or newer, they then reach the voice holder. setImageClick
 * wires an avatar to open the commenter's home page using values captured at wiring time.
 */
package app.comment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.device.DeviceInfo;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.voice.VoicePlayerManager;

public abstract class CommentBinder {

    public final Context context;
    public final VoicePlayerManager actions;

    public CommentBinder(Context context, ZhiyueModel zhiyueModel, VoicePlayerManager actions) {
        this.context = context;
        this.actions = actions;
    }

    public abstract View createView(View convertView, ArticleComment comment,
                                    int maxLinesPerText);

    /**
     * Every call builds a new CommentItemHolder. It reuses the CommentTag cached on the view but
     * creates fresh text or voice holders and re-applies visibility and text before any voice
     * binding happens.
     */
    public void bind(View convertView, ArticleComment comment, int maxLinesPerText) {
        CommentItemHolder holder = new CommentItemHolder(convertView, comment, maxLinesPerText);
        int sdkVersion = DeviceInfo.getSdkVersion();
        // The holder constructor sets voiceHolder for every non-zero type, so getVoiceHolder is
        // non-null here. On older SDKs the holder has already shown fallback text, and binding is
        // skipped.
        if (comment.getType() == 1 && sdkVersion >= 12)
            holder.getVoiceHolder().getHolder().bindVoice(context, actions, null, comment.getId(), false);
    }

    public void release(View convertView, ArticleComment comment) {
        CommentItemHolder holder = new CommentItemHolder(convertView, comment, -1);
        int sdkVersion = DeviceInfo.getSdkVersion();
        // Repeats bind's type and SDK test, so release only touches the voice holder in the cases
        // where bind bound it. Passing -1 still re-renders the row through the holder constructor.
        if (comment.getType() == 1 && sdkVersion >= 12)
            holder.getVoiceHolder().getHolder().getView2();
    }

    public void setImageClick(ImageView imageView, final String userId, final String userName, final String userImage) {
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler, so the instrumentation sees the
                // whole click, including the page opening.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PersonalHomeIntents.openUserHome(context, userId, userName, userImage, false, new UserProfileParams());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
