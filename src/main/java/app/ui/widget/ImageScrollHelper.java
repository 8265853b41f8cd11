/*
 * Sizes an image to a fixed 640:850 ratio, starts its scroll container at the bottom, and lets a
 * downward drag on a separate touch view pull the picture toward its top. Drags start a chain of
 * ScrollDownTask steps and release starts a chain of ScrollBackTask steps, each step re-posting
 * the next through a Handler. The listener's isTouchDown flag decides which chain may go on.
 */
package app.ui.widget;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 固定放大图，初始滚动到底部，下拉手势可以滚动画面
 */
public class ImageScrollHelper {
	View touchView;
	// ScrollView
	View scrollView;

	// 放大图img
	View imageView;

	// 测量img的height
	View measureView;

	public ImageScrollHelper(View touchView, View scrollView, View imageView, View measureView) {
		super();
		this.touchView = touchView;
		this.scrollView = scrollView;
		this.imageView = imageView;
		this.measureView = measureView;
	}

	/**
	 * 
	 * 布局图片
	 *
	 * @param imgWidth
	 */
	public void layoutForWidth(int imgWidth) {
		// 固定的比例 640*850
		int imgHeight = imgWidth * 850 / 640;
		// With integer division a 1080 px width gives 1080 * 850 / 640 = 1434 px of height.
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
		imageView.setLayoutParams(lps);
		// Measure specs of 0 are UNSPECIFIED, so each view reports its natural height now, without
		// waiting for a layout pass.
		measureView.measure(0, 0);
		imageView.measure(0, 0);

		int measureHeight = measureView.getMeasuredHeight();
		// This is the scroll offset that shows the image bottom; if the measured area is 600 px,
		// 1434 - 600 = 834. It is both the start position and where release returns to.
		final int maxScrollY = imgHeight - measureView.getMeasuredHeight();

		// 初始化完成后优先滚到图片到底部
		scrollView.scrollTo(0, maxScrollY);

		touchView.setOnTouchListener(new TouchScrollListener(this, maxScrollY, measureHeight));
	}

	/**
	 * 
	 * 手势滑动
	 *
	 */
	private static class TouchScrollListener implements View.OnTouchListener {
		private int measuredHeight;

		/**
		 * A value of 0 means no drag is armed, so a press at exactly y = 0 cannot start one.
		 */
		private float startY;
		private int maxScrollY;

		private int curScrollY;

		private int scrollView;

		/**
		 * False from a press until release and true afterwards; a drag chain posts no further step
		 * once it is true, and a return chain stops once it is false.
		 */
		private boolean isTouchDown;

		private ImageScrollHelper helper;

		/**
		 * 
		 * 还原图片到原始位置
		 *
		 * @param byY
		 * @param postDelay
		 */
		private void scrollbackY(int byY, int postDelay) {

			// The return moves in tenths of maxScrollY: with maxScrollY 400 and the offset at 340,
			// the steps go to 380, then 400.
			final int parts = maxScrollY / 10;
			final int left = byY;

			Handler handler = new Handler();
			// Posts on the calling thread's Looper; a delay of 0 or less becomes 1 ms.
			handler.postDelayed(new ScrollBackTask(this, left, parts, postDelay), postDelay > 0 ? postDelay : 1);
		}

		private static class ScrollBackTask implements Runnable {
			private final TouchScrollListener listener;
			private final int left;
			private final int parts;
			private final int postDelay;

			public ScrollBackTask(TouchScrollListener listener, int left, int parts, int postDelay) {
				super();
				this.listener = listener;
				this.left = left;
				this.parts = parts;
				this.postDelay = postDelay;
			}

			@Override
			public void run() {
				int postLeft = 0;

				// A new press clears isTouchDown and so halts the return midway.
				if (left > 0 && listener.isTouchDown) {
					if (left > parts) {
						postLeft = (left - parts);
					}

					listener.curScrollY = listener.maxScrollY - postLeft;

					listener.helper.scrollView.scrollTo(0, listener.curScrollY);

					// 连续滚动 数据量从大到小
					listener.scrollbackY(postLeft, postDelay);
				}
			}
		}

		/**
		 * 
		 * @param byY
		 *            滚动总值
		 * 
		 * @param postDelay
		 *            每次触发滚动的延迟
		 */
		private void scrollBottomY(int byY, int postDelay) {

			if (isTouchDown) {
				return;
			}
			final int parts = maxScrollY / 20;
			final int left = byY;

			Handler handler = new Handler();
			handler.postDelayed(new ScrollDownTask(this, left, parts, postDelay), postDelay > 0 ? postDelay : 1);
		}

		private static class ScrollDownTask implements Runnable {
			private final TouchScrollListener listener;
			private final int left;
			private final int parts;
			private final int postDelay;

			public ScrollDownTask(TouchScrollListener listener, int left, int parts, int postDelay) {
				super();
				this.listener = listener;
				this.left = left;
				this.parts = parts;
				this.postDelay = postDelay;
			}

			@Override
			public void run() {
				if (left > 0) {

					if (listener.curScrollY > parts) {
						listener.curScrollY = listener.curScrollY - parts;
					} else {
						listener.curScrollY = 0;
					}

					listener.helper.scrollView.scrollTo(0, listener.curScrollY);

					// Steps go on while left stays above 0: with parts 20 and left 50, three steps
					// run, moving 60 px in all.
					listener.scrollBottomY(left - parts, postDelay);
				}
			}
		}

		public TouchScrollListener(ImageScrollHelper helper, int maxScrollY, int measuredHeight) {
			super();
			this.helper = helper;
			this.maxScrollY = maxScrollY;
			this.measuredHeight = measuredHeight;
			this.startY = 0;
			this.scrollView = 0;
			this.curScrollY = maxScrollY;
			this.isTouchDown = false;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float y = 0;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 判断是否在测量区域内

				isTouchDown = false;

				y = event.getY();
				if (y < measuredHeight) {
					startY = event.getY();
				} else {
					startY = 0;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				y = event.getY();
				// Only downward motion counts, and the view moves half the finger distance; startY
				// advances so that each MOVE adds only its own increment.
				if (startY > 0 && y > startY) {
					scrollView = (int) ((y - startY) / 2);
					startY = event.getY();

					scrollBottomY(scrollView, 1);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:

				isTouchDown = true;

				if (maxScrollY > curScrollY) {
					// 恢复到最底部!
					scrollbackY(maxScrollY - curScrollY, 1);

					// 置0
					scrollView = 0;
				}

				break;
			default:
				break;
			}

			return false;// 默认false才能不消费掉该事件
		}
	}
}
