/*
 * Draws a camera focus ring as a three-step cycle kept in state: showFocusing grows it from idle,
 * showFocused or showFailed shrink it back with a result icon, and a delayed reset returns it to
 * idle. Each step checks the state it expects, so a call made out of turn does nothing.
 */
package com.dormevio.zhiyue.android.qncamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.guanquan.R;

public class FocusIndicator extends View {

	// 0: idle, 1: focusing, 2: focus result shown
	public int state;
	
	public Runnable resetAction = new ResetRunnable();
	public Runnable delayedResetAction = new DelayedResetRunnable();
	
	public FocusIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void showFocusing() {
		if (state == 0) {
			setBackgroundResource(R.drawable.ic_focus_focusing);
			// Grows to 1.5x over a full second, so a focus result that arrives sooner interrupts
			// the growth partway.
			animate().withLayer().setDuration(1000).scaleX(Float.valueOf(1.5f)).scaleY(Float.valueOf(1.5f));
			state = 1;
		}
	}
	
	public void showFocused() {
		if (state == 1) {
			setBackgroundResource(R.drawable.ic_focus_focused);
			// When this 200 ms shrink ends, delayedResetAction posts resetAction another 200 ms
			// later, so the icon clears about 400 ms after this call.
			animate().withLayer().setDuration(200).scaleX(Float.valueOf(1.0f)).scaleY(Float.valueOf(1.0f)).withEndAction(delayedResetAction);
			state = 2;
		}
	}

	public void showFailed() {
		if (state == 1) {
			setBackgroundResource(R.drawable.ic_focus_failed);
			animate().withLayer().setDuration(200).scaleX(Float.valueOf(1.0f)).scaleY(Float.valueOf(1.0f)).withEndAction(delayedResetAction);
			state = 2;
		}
	}

	public void reset() {
		// The pending reset is removed before it is run here, so the reset happens now and a
		// queued copy cannot clear the view again later.
		animate().cancel();
		removeCallbacks(resetAction);
		resetAction.run();
		setScaleX(1.0f);
		setScaleY(1.0f);
	}

	public class DelayedResetRunnable implements Runnable {
		
		@Override
		public void run() {
			postDelayed(resetAction, 200L);
		}
	}
	
	public class ResetRunnable implements Runnable {
		
		@Override
		public void run() {
			setBackgroundDrawable(null);
			state = 0;
		}
	}
}
