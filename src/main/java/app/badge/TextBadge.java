/*
 * Base for badges on a TextView: keeps the count, starting at 0, and after every update asks the
 * subclass to show the badge only when it is above zero.
 */
package app.badge;

import android.widget.TextView;

/**
 * 带计数显示的Text类
 */

public abstract class TextBadge implements CountTarget {

	public int count;
	public final TextView textView;

	public TextBadge(TextView textView) {

		this.textView = textView;
		this.count = 0;
	}

	@Override
	public void addCount(int count) {

		this.count = this.count + count;
		applyVisibility(this.count > 0);
	}

	@Override
	public void setCount(int count) {

		this.count = count;
		applyVisibility(count > 0);
	}

	public abstract void applyVisibility(boolean show);

}
