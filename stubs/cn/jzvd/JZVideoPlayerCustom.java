// Stand-in for JiaoZiVideoPlayer's JZVideoPlayerCustom (the app's customised player, not served):
// the Jzvd player plus the screen-wide state of the comment/share panels shown over it. While one
// of them is open, a finished video starts over instead of reporting its completion (which would
// move a video feed on under the panel).
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JZVideoPlayerCustom extends Jzvd {

    private static boolean commentDialogShowing;
    private static boolean shareDialogShowing;
    private static boolean commentInputShowing;

    public JZVideoPlayerCustom(Context context) {
        super(context);
    }

    public JZVideoPlayerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setCommentDialogStatus(boolean showing) {
        commentDialogShowing = showing;
    }

    public static void setShareDialogStatus(boolean showing) {
        shareDialogShowing = showing;
    }

    public static void setCommentInputStatus(boolean showing) {
        commentInputShowing = showing;
    }

    /** True when the player used the back press; this player has no full-screen mode to leave. */
    public static boolean backPress() {
        return false;
    }

    @Override
    protected void onAutoCompletion() {
        if (commentDialogShowing || shareDialogShowing || commentInputShowing) {
            videoView.seekTo(0);
            videoView.start();
            return;
        }
        super.onAutoCompletion();
    }
}
