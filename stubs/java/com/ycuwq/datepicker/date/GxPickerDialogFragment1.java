// Stand-in for GxPickerDialogFragment1, which stood only in the author's copy of the date picker library: a dialog
// listing the relations to the child that the app offers elsewhere (widgets.dialog.InfoDialog); the chosen one goes
// to the listener.
package com.ycuwq.datepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class GxPickerDialogFragment1 extends DialogFragment {
    private static final String[] RELATIONS = {"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他"};
    private OnDateChooseListener onDateChooseListener;

    public interface OnDateChooseListener {
        void onDateChoose(String date);
    }

    public void setOnDateChooseListener(OnDateChooseListener listener) {
        onDateChooseListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("请选择与宝贝关系")
                .setItems(RELATIONS, (dialog, which) -> {
                    if (onDateChooseListener != null) {
                        onDateChooseListener.onDateChoose(RELATIONS[which]);
                    }
                })
                .create();
    }
}
