// Stand-in for the picker library's OptionPicker (cn.qqtheme.framework), which no registry serves:
// picks one of a list of strings.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.Arrays;

public class OptionPicker extends SinglePicker<String> {

    public OptionPicker(Activity activity, String[] items) {
        super(activity, Arrays.asList(items));
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        setOnItemPickListener(listener::onOptionPicked);
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
