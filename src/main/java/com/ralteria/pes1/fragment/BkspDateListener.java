/*
 * Receives the date picked in the dialog, writes it into the fragment's riqi label, then reloads
 * that fragment's list for it.
 */
package com.ralteria.pes1.fragment;

import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;

class BkspDateListener extends DialogUIDateTimeSaveListener {
    final BkspFragment fragment;

    BkspDateListener(BkspFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSaveSelectedDate(int tag, String selectedDate, String endDate) {
        fragment.riqi.setText(selectedDate);
        fragment.getdata();
    }
}
