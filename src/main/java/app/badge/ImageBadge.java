/*
 * Toggles an ImageView according to a kept count: shown when the total is above zero, otherwise
 * hidden.
 */
package app.badge;

import android.view.View;
import android.widget.ImageView;

public class ImageBadge implements CountTarget {

	public final ImageView imageView;
	public int count;

	public ImageBadge(ImageView imageView) {
		this.imageView = imageView;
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

	public final void applyVisibility(boolean show) {
		if (imageView == null)
			return;

		// GONE rather than INVISIBLE, so a hidden badge also gives up its layout space.
		imageView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

}
