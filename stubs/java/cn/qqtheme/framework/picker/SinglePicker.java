// Stand-in for the picker library's SinglePicker (cn.qqtheme.framework), which no registry serves:
// picks one item of a list, each shown by its toString().
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class SinglePicker<T> extends PickerDialog {
    private final List<T> items;
    private int selectedIndex;
    private OnItemPickListener<T> listener;
    private NumberPicker wheel;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        if (!items.isEmpty()) {
            super.show();
        }
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel = addWheel(row, 0, labels.length - 1, selectedIndex, labels);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onItemPicked(wheel.getValue(), items.get(wheel.getValue()));
        }
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
