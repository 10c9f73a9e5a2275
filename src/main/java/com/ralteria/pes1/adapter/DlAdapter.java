/*
 * Edits a list of Mzjh.Dalei entries in place, one RecyclerView row per entry with a numbered
 * label, a title field and a content field. Binding writes the label both to the row and back into
 * the entry, and text watchers copy every edit straight into the entry at that position, so the
 * list itself holds the current input. Rows after the first carry a delete button that removes the
 * entry and rebinds the whole list. Both fields get an input filter that rejects text matching an
 * emoji pattern and shows a toast.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Mzjh;
import com.ralteria.pes1.utils.Utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 大类编辑适配器
 */

public class DlAdapter extends RecyclerView.Adapter<DlAdapter.DkViewHolder>{
    private Context context;
    private View view;
    private List<Mzjh.Dalei> list;

    public DlAdapter(Context context, List<Mzjh.Dalei> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Keeps the last inflated row in the view field before wrapping it in a holder.
        view = LayoutInflater.from(context).inflate(R.layout.layout_dalei, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, final int position) {
        // The label is "大类" followed by Utils.szTozw of the 1-based position; it is stored in the
        // entry as well, so after a deletion the rebind gives each entry the label of its new
        // place.
        holder.dl_index.setText("大类" + Utils.szTozw(position + 1));
        list.get(position).setDl_index("大类" + Utils.szTozw(position + 1));

        // The first entry has no delete button, so this button can never remove entry 0.
        if (position == 0){
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }
        // notifyDataSetChanged rebinds every row, which renumbers the labels and gives each row
        // new listeners built with its updated position.
        holder.imageView.setOnClickListener(v -> {
            list.remove(position);
            notifyDataSetChanged();
        });

        // The old watcher must be removed before setText; otherwise setting the text of a reused
        // holder would fire the previous binding's watcher and write this text into the entry it
        // was bound to.
        holder.dl_title.removeTextChangedListener(holder.titleWatcher);
        holder.dl_title.setText(list.get(position).getDl_title());
        // The new watcher is kept in the holder so the next bind can detach it.
        holder.dl_title.addTextChangedListener(holder.titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change overwrites the entry's title with the whole current text of the
                // field.
                list.get(position).setDl_title(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same detach, set and reattach order as for the title, for the same reason.
        holder.dl_content.removeTextChangedListener(holder.contentWatcher);
        holder.dl_content.setText(list.get(position).getDl_content());
        holder.dl_content.addTextChangedListener(holder.contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change overwrites the entry's content with the whole current text of the
                // field.
                list.get(position).setDl_content(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //禁止输入表情
        setEditTextInhibitInputSpeChat(holder.dl_title);
        // The filter is rebuilt on every bind and attached to both fields.
        setEditTextInhibitInputSpeChat(holder.dl_content);
    }

    //EditText禁止输入表情
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        // Each call makes a new filter with its own compiled pattern.
        InputFilter filter = new InputFilter() {
            //编写正则表达式
            Pattern emoji = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // If the inserted text contains any match, returning an empty string discards the
                // whole insertion, not only the matching characters; returning null accepts the
                // input unchanged.
                if (emojiMatcher.find()) {
                    // The toast is created with empty text and then given the message, once per
                    // rejected insertion.
                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the field's whole filter array, so any filter set earlier, such as a
        // length limit from the layout, no longer applies.
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views and the two watchers currently attached to its fields, so a rebind can
     * detach them.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView dl_index;
        LinearLayout lv_bjcq;
        EditText dl_title,dl_content;
        ImageView imageView;
        TextWatcher titleWatcher, contentWatcher;

        public DkViewHolder(View view) {
            super(view);
            dl_index = view.findViewById(R.id.dl_index);
            imageView = view.findViewById(R.id.scdl);
            dl_title = view.findViewById(R.id.dl_title);
            dl_content = view.findViewById(R.id.dl_content);
        }
    }
}
