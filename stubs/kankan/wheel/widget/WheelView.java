// Stand-in for the android-wheel library's WheelView (not served by the registries reached here):
// a small working wheel on android.widget.NumberPicker with the members GlavnaActivity calls.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * In this stub the wheel is an android.widget.NumberPicker, unlike the android-wheel library,
 * whose WheelView is its own View subclass. Here its scrolling callbacks come from the picker's
 * scroll-state and value-change listeners.
 */
public class WheelView extends NumberPicker {
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private boolean scrolling = false;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                boolean nowScrolling = scrollState != SCROLL_STATE_IDLE;
                if (nowScrolling != scrolling) {
                    scrolling = nowScrolling;
                    notifyScrolling(nowScrolling);
                }
            }
        });
        // A tap on the wheel changes the value without a scroll state change: it counts as a
        // finished scroll.
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (!scrolling)
                    notifyScrolling(false);
            }
        });
    }

    private void notifyScrolling(boolean started) {
        for (OnWheelScrollListener listener : scrollingListeners) {
            if (started)
                listener.onScrollingStarted(this);
            else
                listener.onScrollingFinished(this);
        }
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        String[] labels = new String[adapter.getItemsCount()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = adapter.getItemText(i).toString();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }
}
