// Stand-in for the dialogui library's sheet listener (com.dou361.dialogui), which no registry serves.
package com.dou361.dialogui.listener;

public abstract class DialogUIItemListener {

    public abstract void onItemClick(CharSequence text, int position);

    public void onBottomBtnClick() {
    }
}
