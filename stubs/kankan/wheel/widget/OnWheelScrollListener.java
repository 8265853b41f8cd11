// Stand-in for android-wheel's OnWheelScrollListener (not served by any registry).
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
