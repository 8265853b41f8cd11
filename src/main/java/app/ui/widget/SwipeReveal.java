/*
 * Implements swipe-to-reveal for a row; the caller forwards touch events to onTouch. A leftward
 * drag shows a hidden menu view and slides the content view left by menuWidth pixels, and a
 * rightward drag reverses it. The content's resting position is set through RelativeLayout
 * margins, and taps go to a SwipeListener.
 */
package app.ui.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SwipeReveal {
	/**
	 * Set during moves and read on finger up: if it is still false, the gesture is reported as a
	 * click.
	 */
	public boolean swiped;
	public float startX;
	public int menuWidth;
	public View contentView, menuView;
	public SwipeListener listener;

	/**
	 * Starts with the menu hidden and the content at zero margins; a tap on the menu calls
	 * onClose.
	 */
	public SwipeReveal(int menuWidth, View menuView, View contentView,
			final SwipeListener listener) {
		this.menuWidth = menuWidth;
		this.contentView = contentView;
		this.menuView = menuView;
		this.listener = listener;
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				listener.onClose(v);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		menuView.setVisibility(View.GONE);
		resetContentLayout();
	}

	/**
	 * Replaces the content's params with match-parent RelativeLayout params and zero margins, so
	 * its parent must be a RelativeLayout.
	 */
	public final void resetContentLayout(){
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		margin.setMargins(0, 0, 0, 0);
		contentView
				.setLayoutParams(new RelativeLayout.LayoutParams(margin));
	}

	// A swipe of more than 25px to the left reveals the menu, to the right hides it; a touch without a swipe is a click.
	public boolean onTouch(final View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startX = event.getX();
			swiped = false;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!swiped){
				listener.onClick(view);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// For example, a drag from x = 200 to 170 gives -30, below -25, so the menu opens; a
			// reveal already showing is not repeated.
			if (event.getX() - startX < -25) {
				try {
					if (menuView.getVisibility() != View.VISIBLE) {
						menuView.setVisibility(View.VISIBLE);
						// Grows the menu horizontally from its right edge over 300 ms while the
						// content slides left.
						ScaleAnimation scaleAnimation = new ScaleAnimation(
								0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
						scaleAnimation.setDuration(300);
						menuView.startAnimation(scaleAnimation);
						TranslateAnimation animation = new TranslateAnimation(
								0.0f, -menuWidth, 0.0f, 0.0f);
						animation.setDuration(300);
						animation
						.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
							}

							public void onAnimationRepeat(Animation animation) {
							}

							public void onAnimationEnd(Animation animation) {
								// Fixes the content at the shifted margins after the slide, so it
								// does not snap back.
								applyMenuOffset();
							}
						});
						contentView.startAnimation(animation);
						listener.onOpen(view);
					}
				} catch (Exception e) {
				}
				swiped = true;
			}else if(event.getX() - startX > 25){
				try {
					if(menuView.getVisibility() == View.VISIBLE){
						ScaleAnimation scaleAnimation = new ScaleAnimation(
								1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
						scaleAnimation.setDuration(300);
						menuView.startAnimation(scaleAnimation);
						menuView.setVisibility(View.GONE);
						TranslateAnimation animation = new TranslateAnimation(
								-menuWidth, 0.0f, 0.0f, 0.0f);
						animation.setDuration(300);
						contentView.startAnimation(animation);
						resetContentLayout();
						listener.onOpen(view);
					}
				} catch (Exception e) {
				}
				swiped = true;
			}else{
				// Dragging back within 25px clears swiped, so lifting the finger there counts as a
				// click.
				swiped = false;
			}
		}
		// Always consumes the event so the whole gesture keeps arriving here.
		return true;
	}

	public final void applyMenuOffset() {
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A left margin of -menuWidth and a right margin of +menuWidth shift the content left
		// while keeping its width. The animation is cleared first so its end offset does not stack
		// on the margins.
		margin.setMargins(-menuWidth, 0, menuWidth, 0);
		contentView.clearAnimation();
		contentView
				.setLayoutParams(new RelativeLayout.LayoutParams(margin));
	}

	public static interface SwipeListener {
		public void onOpen(View view);

		public void onClose(View view);

		public void onClick(View view);
	}

}
