/*
 * For each ingredient row, collects a total amount typed by the user and derives a per-person
 * amount by dividing it by a headcount held in reshu. The headcount arrives from outside through
 * setReshu and is read on each edit, not at bind time, so changing it affects only later edits.
 * Typed totals and computed per-person values are written back into the Cytj items of the shared
 * list, which callers read through getList.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Cytj;

import java.text.DecimalFormat;
import java.util.List;

public class TjcyAdapter extends RecyclerView.Adapter<TjcyAdapter.DkViewHolder> {
    private List<Cytj> list;
    private Context context;
    private View view;
    /**
     * Headcount as text: when empty or null, all input is blocked, and otherwise it must parse as
     * a number for the division below.
     */
    String reshu;

    public TjcyAdapter(Context context, List<Cytj> list) {
        this.context = context;
        this.list = list;
    }

    public String getReshu() {
        return reshu;
    }

    public void setReshu(String reshu) {
        this.reshu = reshu;
    }

    public List<Cytj> getList() {
        return list;
    }

    public void setList(List<Cytj> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_tjcylb, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, final int position) {
        holder.scname.setText(list.get(position).getName() + "总量:");
        // A recycled holder still carries the watcher from its earlier bind. Removing it first
        // stops edits from being written into the item at the old position and stops two watchers
        // from firing on one field.
        if (holder.watcher != null) {
            holder.sczl.removeTextChangedListener(holder.watcher);
        }
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no headcount set, any typed text is wiped and a prompt is shown.
                if (TextUtils.isEmpty(reshu)) {
                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    toast.setText("请输入总人数");
                    toast.show();
                    // Clearing changes the text again, so this watcher runs once more with the now
                    // empty text.
                    s.clear();
                } else {
                    // Only the exact text "0" is rejected; "0.0" or "00" pass on and divide
                    // normally.
                    if (s.toString().equals("0")) {
                        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                        toast.setText("食材总量不能为0");
                        toast.show();
                        s.clear();
                    } else {
                        // The count is stored before any numeric check, so it may hold an empty or
                        // non-numeric string.
                        list.get(position).setCount(s.toString());
                        if (!TextUtils.isEmpty(s)) {
                            DecimalFormat df = new DecimalFormat("#0.0");
                            // Text that is not a number, such as a lone ".", shows "--g".
                            double a;
                            try {
                                a = Double.valueOf(s.toString());
                            } catch (NumberFormatException e) {
                                holder.rjsc.setText("--g");
                                return;
                            }
                            double b = Double.valueOf(reshu);
                            // For example, a total of 500 with headcount 25 gives 500/25 = 20,
                            // shown as "20.0g/人" and stored as rjzl "20.0"; the #0.0 pattern keeps
                            // one decimal, so 1/3 shows "0.3".
                            holder.rjsc.setText(df.format(a / b) + "g/人");
                            list.get(position).setRjzl(df.format(a / b));
                        } else {
                            // Empty text, such as after a clear, shows the placeholder and leaves
                            // rjzl at its last value.
                            holder.rjsc.setText("--g");
                        }
                    }
                }
            }
        };
        holder.sczl.addTextChangedListener(holder.watcher);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * watcher remembers the listener currently attached to sczl, so the next bind can detach it.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView scname, rjsc;
        EditText sczl;
        TextWatcher watcher;

        public DkViewHolder(View itemView) {
            super(itemView);
            scname = itemView.findViewById(R.id.scname);
            sczl = itemView.findViewById(R.id.sczl);
            rjsc = itemView.findViewById(R.id.rjsc);
        }
    }
}
