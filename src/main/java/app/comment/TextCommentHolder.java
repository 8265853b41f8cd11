/*
 * Wraps the comment_text view inside a comment body, setting its text and applying a line limit
 * through ViewUtils.setMaxLinesEllipsize.
 */
package app.comment;

import android.view.View;
import android.widget.TextView;

import com.guanquan.R;

import app.util.ViewUtils;

public class TextCommentHolder {
	public final TextView textView;

	public TextCommentHolder(View convertView) {
		this.textView = (TextView) convertView.findViewById(R.id.comment_text);
	}

	public void setTextSize(int maxLines) {
		ViewUtils.setMaxLinesEllipsize(textView, maxLines);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
