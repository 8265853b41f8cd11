/*
 * Prepares a comment body's text and voice sub-views for one comment. On first use the constructor
 * caches both sub-views in a CommentTag on the view's tag, and reuses that tag afterwards. Type 0
 * shows the text view; any other type shows the voice view, or a fixed message in the text view
 * below SDK 12. getVoiceHolder reads the holder back from the tag, which is how CommentBinder
 * reaches it after construction.
 */
package app.comment;

import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.guanquan.R;

import app.device.DeviceInfo;
import app.util.voice.DurationFormatter;

public class CommentItemHolder {
	public final View container;

	public CommentItemHolder(View convertView, ArticleComment comment, int maxLinesPerText) {

		this.container = convertView;
		CommentTag ct = null;
		// The view tag doubles as the cache; the else branch assumes any existing tag on this view
		// is a CommentTag.
		Object tag = convertView.getTag();
		if (tag == null) {
			ct = new CommentTag();
			ct.voiceView = convertView.findViewById(R.id.voice_field);
			ct.textView = convertView.findViewById(R.id.text_field);
			convertView.setTag(ct);
		} else {
			ct = (CommentTag) tag;
		}
		View voiceView = ct.voiceView;
		View textView = ct.textView;

		if (comment.getType() == 0) {
			// A new TextCommentHolder replaces the previous one on each bind, even when the tag is
			// reused.
			ct.textHolder = new TextCommentHolder(textView);
			textView.setVisibility(View.VISIBLE);
			voiceView.setVisibility(View.GONE);
			ct.textHolder.setText(comment.getText());
			ct.textHolder.setTextSize(maxLinesPerText);
		} else {
			// voiceHolder is stored before the SDK check, so it exists even when the voice view
			// stays hidden.
			ct.voiceHolder = new VoiceReplyHolder(voiceView);
			if (DeviceInfo.getSdkVersion() >= 12) {
				voiceView.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
				ct.voiceHolder.setPlayPosition(DurationFormatter
						.format(comment.getSecond()));
				ct.voiceHolder.showTextSized(comment.getText(), maxLinesPerText);
			} else {
				voiceView.setVisibility(View.GONE);
				// The fallback message goes into the comment_text child of the text view, the same
				// view TextCommentHolder uses.
				textView.setVisibility(View.VISIBLE);
				((TextView) textView.findViewById(R.id.comment_text))
						.setText(R.string.voice_view_system_version_too_low);
			}
		}
	}

	public VoiceReplyHolder getVoiceHolder() {
		CommentTag tag = (CommentTag) container.getTag();
		// Returns null when there is no tag, or when only type 0 comments have been bound on this
		// view so far.
		return tag != null ? tag.voiceHolder : null;
	}

	public static class CommentTag {

		public View voiceView;
		public View textView;
		public TextCommentHolder textHolder;
		public VoiceReplyHolder voiceHolder;
	}

}
