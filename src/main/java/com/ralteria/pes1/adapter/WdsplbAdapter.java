/*
 * Binds one recipe's Wdsp.ContentBeanX entries to rows, each showing getCandian in one text view
 * and getCaiming in another. WdspAdapter creates one of these per recipe row that has entries. It
 * also provides setEditTextInhibitInputSpeChat, which installs an input filter that blocks emoji
 * input in an EditText.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Wdsp;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的食谱 搭配列表
 */
public class WdsplbAdapter extends RecyclerView.Adapter<WdsplbAdapter.DkViewHolder> {
    private Context context;
    private List<Wdsp.ContentBeanX> list;
    private View view;

    public WdsplbAdapter(Context context, List<Wdsp.ContentBeanX> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public WdsplbAdapter.DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_wdsplb, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        holder.spcd.setText(list.get(position).getCandian());
        holder.spnr.setText(list.get(position).getCaiming());
    }

    /**
     * EditText禁止输入表情和特殊字符
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the text being inserted is checked. If it contains any match anywhere, the
                // whole insertion is rejected by returning "". Returning null accepts the input
                // unchanged.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    // The toast is created with empty text and then given its message before it is
                    // shown.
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
        TextView spcd, spnr;


        public DkViewHolder(View itemView) {
            super(itemView);
            spcd = itemView.findViewById(R.id.spcd);
            spnr = itemView.findViewById(R.id.spnr);
        }
    }
}
