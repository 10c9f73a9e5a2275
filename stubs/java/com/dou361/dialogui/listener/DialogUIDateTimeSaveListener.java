// Stand-in for the dialogui library's date listener (com.dou361.dialogui), which no registry serves.
package com.dou361.dialogui.listener;

public abstract class DialogUIDateTimeSaveListener {

    /** tag: the tag given to showDatePick; both strings carry the chosen date in the picker's format. */
    public abstract void onSaveSelectedDate(int tag, String selectedDate, String date);
}
