/*
 * Extends MyAlertDialog1 with a single-line text field, which builder() appends to the dialog
 * body. The overrides return this typed as AlertInputDialog, so a call chain keeps access to the
 * input setters.
 */
package com.ralteria.pes1.widgets.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.ralteria.pes1.R;

/**
 * 输入对话框：setMsg 为输入框前的说明，getResult() 取输入的文字。点按钮只回调，不关闭，
 * 由调用方 dismiss（输入不合格时可以不关）。
 */
public class AlertInputDialog extends MyAlertDialog1 {

    protected EditText editText;

    public AlertInputDialog(Context context) {
        super(context);
        // Subclass constructors run after this line and can set the flag back.
        dismissOnClick = false;
    }

    @Override
    public AlertInputDialog builder() {
        super.builder();
        // The field exists only after builder(), so setEditText, setEditType, setEditCd and
        // getResult must be called after it.
        editText = new EditText(context);
        editText.setId(R.id.dialog_input);
        editText.setSingleLine();
        body.addView(editText);
        return this;
    }

    @Override
    public AlertInputDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public AlertInputDialog setMsg(String msg) {
        super.setMsg(msg);
        return this;
    }

    @Override
    public AlertInputDialog setPositiveButton(String text, View.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public AlertInputDialog setNegativeButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    public AlertInputDialog setEditText(String text) {
        editText.setText(text);
        // Puts the cursor at the end of the preset text.
        editText.setSelection(editText.getText().length());
        return this;
    }

    /**
     * 2：只能输入数字；其他：文字。
     */
    public AlertInputDialog setEditType(int type) {
        // Replaces the whole input type, including any type a subclass set in builder().
        editText.setInputType(type == 2 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        return this;
    }

    /**
     * 最多输入 length 个字符。
     */
    public AlertInputDialog setEditCd(int length) {
        // Replaces every filter on the field with this one length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        return this;
    }

    public String getResult() {
        return editText.getText().toString();
    }
}
