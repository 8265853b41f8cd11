/*
 * Binds a feed row for a like: after the base holder's binding, it shows a fixed label and, if the
 * item carries a like, that like's relative time.
 */
package app.feed.ui;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.user.User;

import app.util.DateUtils;

public class AgreeView extends CommentQuoteHolder {
	public AgreeView(View itemView) {
		super(itemView);
	}

	@Override
	public void bindData(Context context, MixFeedItemBvo item, User user) {
		super.bindData(context, item, user);

		contentText.setText("赞过");
		MixFeedItemBvo.Agree agree = item.getAgree();
		if (agree != null) {
			timeView.setText(DateUtils.formatRelativeTime(agree
					.getCreateTime()));
		}
	}
}
