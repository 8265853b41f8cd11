/*
 * Looks up the header's close, post, title and filter views once and styles them. Both buttons get
 * theme-resolved icons, the title is set only when it has text, and the post button shows only
 * when showsPost is true. The getters hand these same views to other controllers.
 */
package app.community.contrib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.guanquan.R;

import app.util.StringUtils;
import app.util.ThemeUtils;

public class HeaderViews {

	private TextView titleView;
	private ImageButton closeButton;
	private ImageButton postButton;

	private View filterView;

	public HeaderViews(Context context, ViewGroup header, String title,
			boolean showsPost) {

		closeButton = (ImageButton) header.findViewById(R.id.header_close);
		postButton = (ImageButton) header.findViewById(R.id.header_post);
		titleView = (TextView) header.findViewById(R.id.header_title);
		filterView = (View) header.findViewById(R.id.filter);

		setButtonIcon(context, closeButton, R.drawable.ico_arrowleft);
		setButtonIcon(context, postButton, R.drawable.postnew__ios7);

		if (StringUtils.hasText(title)) {
			titleView.setText(title);
		}
		postButton.setVisibility(showsPost ? View.VISIBLE : View.GONE);
	}

	public void setButtonIcon(Context meta, ImageButton button, int resId) {
		// Skips a zero or negative resource id and a missing button, so a header without one of
		// these views is tolerated.
		if (resId > 0 && button != null) {
			button.setImageResource(ThemeUtils.themeResource(meta, resId));
		}
	}

	public ImageButton getCloseButton() {
		return closeButton;
	}

	public ImageButton getPostButton() {
		return postButton;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public View getFilterView() {
		return filterView;
	}

}
