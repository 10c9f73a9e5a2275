/*
 * Edits a list of card numbers in place, with no network traffic: each row is an EditText whose
 * text is written straight back into the shared list. The delete button removes its entry from the
 * list. Unlike AddsnAdapter, every entry is shown, starting from index 0.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

public class AddsnAdapter1 extends RecyclerView.Adapter<AddsnAdapter1.DkViewHolder> {

    private Context context;
    /**
     * Shared by reference with the caller, which reads the edited values through getList.
     */
    private List<String> list;
    private View view;
    private int sid;

    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public AddsnAdapter1(Context context, List<String> list, int sid) {
        this.context = context;
        this.list = list;
        this.sid = sid;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        view = LayoutInflater.from(context).inflate(R.layout.layout_addsn1, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        // A recycled holder still has the watcher from its earlier row. It is detached before
        // setText so the new text is not written into that earlier position.
        if (holder.watcher != null) {
            holder.rc_sn.removeTextChangedListener(holder.watcher);
        }
        holder.rc_sn.setText(list.get(position));
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes to the position captured at this bind, which stays correct only because
                // every deletion rebinds all rows.
                list.set(position, s.toString());
            }
        };
        holder.rc_sn.addTextChangedListener(holder.watcher);
        holder.del_sn.setOnClickListener(view -> {
            list.remove(position);
            // Deleting shifts later entries down by one, so every row is rebound to refresh the
            // positions its watcher and listener use.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView del_sn;
        EditText rc_sn;
        TextView snid;
        TextWatcher watcher;

        public DkViewHolder(@NonNull View itemView) {
            super(itemView);
            snid = (TextView) itemView.findViewById(R.id.snid);
            rc_sn = (EditText) itemView.findViewById(R.id.rc_sn);
            del_sn = (TextView) itemView.findViewById(R.id.del_sn);
        }
    }

}
