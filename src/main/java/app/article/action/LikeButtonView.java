/*
 * Wraps an icon, an optional count TextView and an optional root view for a like control. It
 * switches the icon between two drawable resources and formats the count. The constructors show
 * the active resource at once. setActiveIconRes only stores a new id, so the change appears on the
 * next updateIcon call.
 */
package app.article.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtils;

public class LikeButtonView {
	private final View root;
	private final ImageView icon;
	private final TextView countView;
	private int activeIconRes;
	private int inactiveIconRes;
	private boolean showZeroCount = false; // Whether to show count when it's 0

	// Constructor with showZeroCount parameter
	public LikeButtonView(View root, ImageView icon, TextView countView,
						  int activeIconRes, int inactiveIconRes, boolean showZeroCount) {
		// The delegated constructor already calls updateIcon, so setting showZeroCount afterwards
		// only affects later updateCount calls.
		this(root, icon, countView, activeIconRes, inactiveIconRes);
		this.showZeroCount = showZeroCount;
	}

	public LikeButtonView(View root, ImageView icon, TextView countView,
			int activeIconRes, int inactiveIconRes) {
		this.root = root;
		this.icon = icon;
		this.countView = countView;
		this.activeIconRes = activeIconRes;
		this.inactiveIconRes = inactiveIconRes;
		updateIcon();
	}

	public ImageView getIcon() {
		return icon;
	}

	/**
	 * Sets the active icon, whether or not a count view exists.
	 */
	public void updateIcon() {
		icon.setImageResource(activeIconRes);
	}
	/**
	 * 能直接设置点赞图标
	 */
	public void setActiveIconRes(int iconId){
		this.activeIconRes = iconId;
	}

	/**
	 * Counts above zero go through StringUtils.formatCount. Zero or negative counts show "0" only
	 * when showZeroCount is set; otherwise the view is cleared and hidden. For example,
	 * updateCount(0) after the five-argument constructor hides the count. Without a count view
	 * this does nothing.
	 */
	public void updateCount(int count) {
		if (countView != null) {
			if (count > 0) {
				countView.setText(StringUtils.formatCount(count));
				countView.setVisibility(View.VISIBLE);
			} else {

				if (showZeroCount) {
					countView.setText("0");
					countView.setVisibility(View.VISIBLE);
				} else {
					countView.setText("");
					countView.setVisibility(View.GONE);
				}

			}
		}
	}

	public void showInactiveIcon() {
		if (countView != null) {
			icon.setImageResource(inactiveIconRes);
		} else {
			icon.setImageResource(inactiveIconRes);
		}
	}

	/**
	 * The root and count view are optional and skipped when null, but the icon is always updated.
	 */
	public void setVisibility(int visibility) {
		if (this.root != null) {
			this.root.setVisibility(visibility);
		}
		this.icon.setVisibility(visibility);
		if (this.countView != null) {
			this.countView.setVisibility(visibility);
		}
	}
}
