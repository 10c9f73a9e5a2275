/*
 * Edits a list of named items, each holding a nested list of ingredients. The name is edited in an
 * EditText that rejects emoji, and every change is written back into the item. The ingredients are
 * shown through a nested CyAdapter4. The sxsc button starts XzscActivity1 for result with request
 * code 202, passing the nested list and the row position, so the caller's onActivityResult must
 * handle the returned selection.
 */
package com.ralteria.pes1.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.XzscActivity1;
import com.ralteria.pes1.bean.Mzsp;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BjcyAdapter extends RecyclerView.Adapter<BjcyAdapter.DkViewHolder> {


    private Context context;
    /**
     * Shared with the caller; name edits change these beans directly, and setList does not notify
     * the RecyclerView.
     */
    private List<Mzsp.ContentBean> list;

    private View view;

    public BjcyAdapter(Context context, List<Mzsp.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    public List<Mzsp.ContentBean> getList() {
        return list;
    }

    public void setList(List<Mzsp.ContentBean> list) {
        this.list = list;
    }


    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_bjcy, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        // The watcher from the holder's previous row is detached before setText, so the new row's
        // name is not written into the old row's bean.
        if (holder.watcher != null) {
            holder.cymc.removeTextChangedListener(holder.watcher);
        }
        holder.cymc.setText(list.get(position).getName());
        // Runs on every bind, replacing the filter array with a new emoji filter each time.
        setEditTextInhibitInputSpeChat(holder.cymc);
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes to the bean at the position captured at this bind.
                list.get(position).setName(s.toString());
            }
        };
        holder.cymc.addTextChangedListener(holder.watcher);

        holder.recycler_sxsclb.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Each bind builds a new nested adapter over the item's own ingredient list.
        CyAdapter4 adapter = new CyAdapter4(context, list.get(position).getShicai());
        holder.recycler_sxsclb.setAdapter(adapter);
        holder.sxsc.setOnClickListener(view -> {
            Intent intent = new Intent(context, XzscActivity1.class);
            // The list is cast to Serializable for the extra, so its runtime type must be
            // Serializable or the click throws ClassCastException.
            intent.putExtra("oldlist", (Serializable) adapter.getList());
            intent.putExtra("pos", position);
            ((Activity) context).startActivityForResult(intent, 202);
        });
    }


    /**
     * setFilters replaces any filters already on the field, including ones set in the layout.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udC00-\ud83c\udfff]|[\ud83d\udC00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                Matcher emojiMatcher = emoji.matcher(source);
                // One match anywhere in the inserted text rejects the whole insertion: returning
                // "" keeps none of it, while returning null keeps the input unchanged.
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView sxsc;
        EditText cymc;
        RecyclerView recycler_sxsclb;
        TextWatcher watcher;

        public DkViewHolder(@NonNull View itemView) {
            super(itemView);
            sxsc = (TextView) itemView.findViewById(R.id.sxsc);
            cymc = (EditText) itemView.findViewById(R.id.cymc);
            recycler_sxsclb = (RecyclerView) itemView.findViewById(R.id.recycler_sxsclb);
        }
    }
}
