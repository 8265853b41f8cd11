package app.comment.input;

import android.view.View;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;

/** The comment input of the message center: the same input bar, used to reply to a message. */
public class MessageCenterCommentInputView extends CommentInputView {

    public MessageCenterCommentInputView(View rootView, String hint, RelativeLayout recordStartPanel,
            RelativeLayout recordCancelPanel, View recordOverlay, EmoticonTextEdit.Callback callback) {
        super(rootView, hint, recordStartPanel, recordCancelPanel, recordOverlay, callback);
    }
}
