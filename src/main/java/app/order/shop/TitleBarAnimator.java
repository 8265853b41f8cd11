/*
 * Turns the vertical scroll offset of a VerticalScrollView into one of six header states and
 * updates the visibility and transparency of the header's parts. setState walks through each state
 * between the current and the new one, so a fast scroll still applies every visibility change in
 * order. applyAlpha then fades the background and divider over startThreshold to highThreshold,
 * and the title over highThreshold to maxThreshold.
 */
package app.order.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.guanquan.R;
import androidx.core.graphics.ColorUtils;

/**
 * 标题栏动画类
 * 
 */
public class TitleBarAnimator {

	public class HeaderViews {
		public ViewGroup container;
		public ImageView finishButton;
		public TextView titleText;
		public View divider;
		public ImageButton rightButton;

		public HeaderViews(ViewGroup container) {
			this.finishButton = (ImageView)container.findViewById(R.id.header_finish);
			this.titleText = (TextView)container.findViewById(R.id.header_title);
			this.divider =  container.findViewById(R.id.header_line);
			this.rightButton = (ImageButton) container.findViewById(R.id.ib_title_right);
			this.container = container;
		}
	}

	public final HeaderViews views;

	public int currentState = 0;
	public int startThreshold = 100;
	public int midThreshold = 180;
	public int highThreshold = 320;
	public int topThreshold = 340;
	public int maxThreshold = 520;
	/**
	 * Caps every computed alpha at (int)(0.8 * 255) = 204.
	 */
	public float maxAlpha = .8f;

	/**
	 * Scales linearly between the two bounds: with 100 and 320, a value of 210 gives 204 * 110 /
	 * 220 = 102, values at or below 100 give 0 and values at or above 320 give 204.
	 */
	public final int computeAlpha(final int value, int threshold, int maxval) {
		int from = threshold;
		int to = maxval;
		int baseval = 255;

		if (to < from) {
			int temp = to;
			to = from;
			from = temp;
		}

		int alpha;
		if (value <= from)
			alpha = 0;
		else if (value >= to)
			alpha = (int) (maxAlpha * baseval);
		else {
			alpha = (int) (maxAlpha * baseval * (value - from) / (to - from));
		}

		// A descending range fades out instead of in
		int maxValue = (int) (maxAlpha * baseval);
		if (maxval < threshold) {
			alpha = maxValue - alpha;
		}

		return alpha;
	}

	public void onScrolled(int state, int toY) {
		setState(state, toY, false);
	}

	public void setState(int state, int toY, boolean temporary) {
		// Decided before recursing, from the committed state, so every intermediate step shares
		// the same direction.
		final boolean backward = (currentState > state);

		if (backward) {
			// From 0 to 3 this runs states 1, 2 and 3 in turn, each non-temporary step committing
			// currentState and applying alpha for toY; going down from 5 to 2 runs 4, 3 then 2.
			if (currentState - state > 1) {
				setState(state + 1, toY, temporary);
			}
		} else if ((state - currentState) > 1) {
			setState(state - 1, toY, temporary);
		}
		
		switch (state) {
		case 0:
			if (backward) {
				views.divider.setVisibility(View.INVISIBLE);
			} else {
				views.titleText.setVisibility(View.INVISIBLE);
				views.divider.setVisibility(View.INVISIBLE);
			}
			break;

		case 1:
			if (!backward) {
				views.divider.setVisibility(View.VISIBLE);
			}
			break;

		case 2:
			if (backward) {
				views.titleText.setVisibility(View.INVISIBLE);
			}
			break;

		case 3:
			if (!backward) {
				views.titleText.setVisibility(View.VISIBLE);
			}
			break;

		case 4:
			if (backward) {
				views.finishButton.setVisibility(View.VISIBLE);
				if (views.rightButton != null) {
					views.rightButton.setVisibility(View.VISIBLE);
				}
			}
			break;

		case 5:
			if (!backward) {
				views.finishButton.setVisibility(View.INVISIBLE);
				if (views.rightButton != null) {
					views.rightButton.setVisibility(View.INVISIBLE);
				}
			}
			break;
		}

		// onScrolled always passes false; a temporary call changes the views without moving
		// currentState.
		if (!temporary) {
			currentState = state;
		}

		applyAlpha(state, toY);
	}

	public final void applyAlpha(int state, int toY) {
		int alpha;
		// Any exception, such as from a view without a background, is swallowed, leaving the
		// remaining views of that state unchanged.
		try {
			switch (state) {
			case 0:
				views.container.getBackground().setAlpha(0);
				views.divider.getBackground().setAlpha(0);
				views.titleText.setTextColor(ColorUtils.setAlphaComponent(views.titleText.getCurrentTextColor(), 0));
				break;

			case 1:
				alpha = computeAlpha(toY, startThreshold, highThreshold);
				views.container.getBackground().setAlpha(alpha);
				views.divider.getBackground().setAlpha(alpha);
				views.titleText.setTextColor(ColorUtils.setAlphaComponent(views.titleText.getCurrentTextColor(), alpha));
				break;

			case 2:
				alpha = computeAlpha(toY, startThreshold, highThreshold);
				views.container.getBackground().setAlpha(alpha);
				views.divider.getBackground().setAlpha(alpha);
				views.titleText.setTextColor(ColorUtils.setAlphaComponent(views.titleText.getCurrentTextColor(), alpha));
				break;

			case 3:
				alpha = computeAlpha(toY, startThreshold, highThreshold);
				views.container.getBackground().setAlpha(alpha);
				views.divider.getBackground().setAlpha(alpha);

				// The title follows the second range: at toY 330 it gets 204 * 10 / 200 = 10.
				alpha = computeAlpha(toY, highThreshold, maxThreshold);
				views.titleText.setTextColor(ColorUtils.setAlphaComponent(views.titleText.getCurrentTextColor(), alpha));
				break;

			case 4:
				// States 4 and 5 leave the background and divider at the alpha last set.
				alpha = computeAlpha(toY, highThreshold, maxThreshold);
				views.titleText.setTextColor(ColorUtils.setAlphaComponent(views.titleText.getCurrentTextColor(), alpha));
				break;

			case 5:
				alpha = computeAlpha(toY, highThreshold, maxThreshold);
				views.titleText.setTextColor(ColorUtils.setAlphaComponent(views.titleText.getCurrentTextColor(), alpha));
				break;
			}
		} catch (Exception ex) {
		}
	}

	public TitleBarAnimator(ViewGroup container, VerticalScrollView scrollView) {
		this.views = new HeaderViews(container);
		scrollView.setOnScrollListener(new VerticalScrollView.OnScrollListener() {
			@Override
			public void onScrollChanged(VerticalScrollView scrollView, int x, int y, int oldx, int oldy) {
				// Thresholds are tested from the top down; y 200 gives state 2, since it is at
				// least 180 but below 320.
				int state = 0;
				if (y >= maxThreshold) {
					state = 5;
				} else if (y >= topThreshold) {
					state = 4;
				} else if (y >= highThreshold) {
					state = 3;
				} else if (y >= midThreshold) {
					state = 2;
				} else if (y >= startThreshold) {
					state = 1;
				} else {
					state = 0;
				}

				onScrolled(state, y);
			}
		});

		// Starts the header fully transparent with the title and divider hidden before any scroll.
		onScrolled(0, 0);
	}
}
