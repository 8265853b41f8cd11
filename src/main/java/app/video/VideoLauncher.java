package app.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

import app.device.DeviceInfo;
import app.util.ToastUtils2;

public class VideoLauncher {

    public Context context;
    public String videoUrl;

    public VideoLauncher(String videoUrl, Context context) {
        this.context = context;
        this.videoUrl = videoUrl;
    }

    /**
     * 播放卡片视频
     */
    public static void playCardVideo(CardMetaAtom cardMetaAtom, Context context) {
        // Walks article, content and video hint in turn; a null at any step throws before any
        // player is looked up.
        VideoLauncher.playVideo(cardMetaAtom.getArticle().getContent().getVideoHint().getSrc(), context);
    }

    public static void playVideo(String videoUrl, Context context) {
        new VideoLauncher(videoUrl, context).startVideoPlayer();
    }

    public final void startVideoPlayer() {
        Uri uri = Uri.parse(videoUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Checking first avoids startActivity throwing ActivityNotFoundException when no player is
        // installed.
        if (DeviceInfo.isIntentResolvable(context, intent)) {
            context.startActivity(intent);
        } else {
            ToastUtils2.showCenteredText(context, "找不到视频播放器");
        }
    }
}
