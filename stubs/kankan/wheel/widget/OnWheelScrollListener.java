// Stand-in for the android-wheel library's scroll listener (not served by the registries reached here).
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
