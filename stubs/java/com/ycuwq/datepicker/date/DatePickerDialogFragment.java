// Stand-in for the date picker library's DatePickerDialogFragment (no registry serves it): the platform's date
// picker dialog, starting at today, handing the chosen date to the listener with the month counted from 1.
package com.ycuwq.datepicker.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerDialogFragment extends DialogFragment {
    private OnDateChooseListener onDateChooseListener;

    public interface OnDateChooseListener {
        void onDateChoose(int year, int month, int day);
    }

    public void setOnDateChooseListener(OnDateChooseListener listener) {
        onDateChooseListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(requireContext(), (view, year, month, day) -> {
            if (onDateChooseListener != null) {
                onDateChooseListener.onDateChoose(year, month + 1, day);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }
}
