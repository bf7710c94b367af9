// Stand-in for the android-wheel library's array adapter (not served by the registries reached
// here): the items a WheelView shows.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        // An out-of-range index throws here, while the library returns null.
        return String.valueOf(items[index]);
    }
}
