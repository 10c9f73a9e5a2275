/*
 * Dialog for a dish's ingredients, built on MyAlertDialog1. builder() parses the dish's material
 * string into rows for TjcyAdapter, adds a headcount field that pushes each edit to the adapter,
 * and shows the rows in a RecyclerView. getPeiliao reads the rows back out, so builder() must run
 * before it, since the adapter is created there.
 */
package com.ralteria.pes1.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.adapter.TjcyAdapter;
import com.ralteria.pes1.bean.Cytj;
import com.ralteria.pes1.bean.Wdcy;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜肴配料对话框：标题为菜名，先填总人数，再逐项填食材总量（TjcyAdapter 算出人均）。
 * getPeiliao() 按 "食材,总量;" 拼出配料串。点按钮只回调，由调用方 dismiss。
 */
public class MultiListViewDialog extends MyAlertDialog1 {

    private final Wdcy wdcy;
    private TjcyAdapter adapter;

    public MultiListViewDialog(Context context, Wdcy wdcy) {
        super(context);
        this.wdcy = wdcy;
        dismissOnClick = false;
    }

    @Override
    public MultiListViewDialog builder() {
        super.builder();
        setTitle(wdcy.getName());
        List<Cytj> list = new ArrayList<>();
        if (!TextUtils.isEmpty(wdcy.getMaterial())) {
            // Expects "name,amount" pairs joined by ";", so "rice,500;egg,3" gives two rows. split
            // drops trailing empty strings, so a final ";" is harmless, but a pair without a comma
            // throws.
            for (String item : wdcy.getMaterial().split(";")) {
                String[] split = item.split(",");
                list.add(new Cytj(split[0], split[1]));
            }
        }
        adapter = new TjcyAdapter(context, list);
        EditText zrs = new EditText(context);
        zrs.setHint("请输入总人数");
        zrs.setInputType(InputType.TYPE_CLASS_NUMBER);
        zrs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the raw text on every edit, including an empty string when the field is
                // cleared.
                adapter.setReshu(s.toString());
            }
        });
        body.addView(zrs);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        body.addView(recyclerView);
        return this;
    }

    public MultiListViewDialog setPostiveButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public String getPeiliao() {
        String str = "";
        for (Cytj cytj : adapter.getList()) {
            // Each row adds "name,count;": rows rice/500 and egg/3 give "rice,500;egg,3;", which
            // the parser in builder() reads back.
            str += cytj.getName() + "," + cytj.getCount() + ";";
        }
        return str;
    }

    public Dialog getDialog() {
        // Exposes the dialog field held by the base class.
        return dialog;
    }
}
