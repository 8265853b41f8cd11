/*
 * Wraps the voice-reply part of a row. The constructor builds a VoiceHolder from the row's views
 * once and caches it in the row tag, and later constructions on the same row reuse it. The helpers
 * then set the shown playback time and the optional reply text.
 */
package app.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.guanquan.R;

import app.ui.widget.VoicePlayView;
import app.util.StringUtils;
import app.util.ViewUtils;

public class VoiceReplyHolder {

    public VoiceHolder holder;

    public VoiceReplyHolder(View rootView) {
        VoiceHolder holder;
        // A tag already on the row is cast to VoiceHolder and reused.
        Object itemObj = rootView.getTag();
        if (itemObj == null) {
            this.holder = holder = new VoiceHolder();
            // rootView2 is the audio_root child, not the row itself.
            holder.rootView2 = rootView.findViewById(R.id.audio_root);
            holder.replyText = (TextView) rootView.findViewById(R.id.comment_text_voice_reply);
            holder.playIcon = (ImageView) rootView.findViewById(R.id.btn_play);
            holder.animationView = (ImageView) rootView.findViewById(R.id.btn_pause);
            holder.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            holder.stopIcon = (ImageView) rootView.findViewById(R.id.btn_continue);
            holder.durationText = (TextView) rootView.findViewById(R.id.comment_length);
            holder.setDefaultFrames(rootView.getContext());
            rootView.setTag(holder);
        } else
            this.holder = holder = (VoiceHolder) itemObj;
    }

    public VoiceHolder getHolder() {
        return holder;
    }

    public void setPlayPosition(long position) {
        holder.setDuration(position);
    }

    public void showText(String text) {
        // -1 means no line limit is applied.
        showTextSized(text, -1);
    }

    public void showTextSized(String text, int maxLines) {
        // When StringUtils.hasText rejects the text the view is hidden, so a reused row shows no
        // earlier reply.
        if (StringUtils.hasText(text)) {
            holder.replyText.setVisibility(View.VISIBLE);
            holder.replyText.setText(text);

            if (maxLines >= 0)
                ViewUtils.setMaxLinesEllipsize(holder.replyText, maxLines);
        } else
            holder.replyText.setVisibility(View.GONE);
    }

    public class VoiceHolder extends VoicePlayView {

        public TextView replyText;
    }
}
