/*
 * Enlarges a view's touch target by posting a task to its parent. The task installs a
 * TouchDelegate over the view's hit rect, widened by the given pixels on each side.
 */
package app.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewTouchUtils {

	/**
	 * Each amount grows that side outward, in the parent's coordinates. Example: hit rect
	 * (10,10,50,50) with all amounts 8 becomes (2,2,58,58). A parent holds only one delegate, so
	 * calling this for another child of the same parent replaces the earlier one.
	 */
	public static void expandTouchArea(final View view, final int top,
			final int bottom, final int left, final int right) {
		try {
			((View) view.getParent()).post(new Runnable() {
				public void run() {
					try {
						Rect bounds = new Rect();
						view.getHitRect(bounds);
						bounds.top -= top;
						bounds.bottom += bottom;
						bounds.left -= left;
						bounds.right += right;

						TouchDelegate touchDelegate = new TouchDelegate(bounds,
								view);

						if (View.class.isInstance(view.getParent())) {
							((View) view.getParent())
									.setTouchDelegate(touchDelegate);
						}
					} catch (Exception e) {
						AppLogger.logWarning("ViewTouchUtils",
								"expandViewTouchDelegate error ", e);
					}
				}
			});
		} catch (Exception e) {
			AppLogger.logWarning("ViewTouchUtils",
					"restoreViewTouchDelegate error ", e);
		}
	}

}
