/*
 * Binds a feed row for a like on a comment. It builds one sentence naming the comment's author and
 * quoting the comment, and colours those two parts. It shows the like's relative time, or hides
 * the time view when the item has no like.
 */
package app.feed.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;

import app.util.DateUtils;
import app.util.StringUtils;

public class CommentAgreeView extends CommentQuoteHolder {
	public CommentAgreeView(View itemView) {
		super(itemView);
	}

	@Override
	public void bindData(Context context, MixFeedItemBvo item, User user) {
		super.bindData(context, item, user);

		CommentBvo quotedComment = item.getComment();

		String quotedText = null;
		// A missing or deleted comment is replaced by a fixed placeholder instead of a quote.
		if (quotedComment == null || quotedComment.isDeleted()) {
			quotedText = "(原回复已删除)";
		} else {
			// The comment text is wrapped in double quotes only when it has text; the base
			// holder's video, image and voice labels follow it.
			quotedText = (StringUtils.hasText(quotedComment.getText()) ? "\""
					+ quotedComment.getText() + "\"" : "")
					+ videoLabel(quotedComment)
					+ imageLabel(quotedComment)
					+ voiceLabel(quotedComment);
		}
		String targetName = "";
		if (quotedComment != null && StringUtils.hasText(quotedComment.getName()))
			targetName = quotedComment.getName();
		String text = String.format("赞了 %1$s 的评论 %2$s", targetName, quotedText);
		SpannableStringBuilder sp = new SpannableStringBuilder(text);
		// Span offsets depend on the format's fixed prefix and middle, so any change to the format
		// string must update them. The name starts at index 3 and the quoted part at name length +
		// 8. With a 4-character name, the first span runs from 3 to 8, covering the name and the
		// space after it, and the second starts at 12.
		sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.iOS7_d__district)), 3, targetName.length() + 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.iOS7_b__district)), targetName.length() + 8,
				text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentText.setText(sp);
		MixFeedItemBvo.Agree agree = item.getAgree();
		if (agree != null) {
			timeView.setText(DateUtils.formatRelativeTime(agree
					.getCreateTime()));
			timeView.setVisibility(View.VISIBLE);
		} else {
			timeView.setVisibility(View.GONE);
		}
	}
}
