/*
 * Drives an editable RecyclerView of ingredients with per-person weights and changes the caller's
 * list in place. Tapping a row's delete icon removes that entry. Tapping the row opens a bottom
 * dialog whose EditText edits the weight; confirming writes the new value into the row text and
 * into the bean through setZl. The dialog's views are held in adapter fields that are reassigned
 * whenever a dialog opens, and the weight field gets an input filter that rejects characters in
 * the listed code ranges.
 */
package com.ralteria.pes1.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Mzsp;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CyAdapter4 extends RecyclerView.Adapter<CyAdapter4.DkViewHolder> {

    private Context context;
    private View view;
    private List<Mzsp.ContentBean.ShicaiBean> list;

    public CyAdapter4(Context context, List<Mzsp.ContentBean.ShicaiBean> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Returns the same list instance the adapter removes from and edits, so a caller reading it
     * after user edits sees the deletions and new weights.
     */
    public List<Mzsp.ContentBean.ShicaiBean> getList(){
        return list;
    }
    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged afterwards for the rows
     * to show the new list.
     */
    public void setList(List<Mzsp.ContentBean.ShicaiBean> list){
        this.list = list;
    }
    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_caiyao, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        // Removes the entry at the bound position and calls notifyDataSetChanged, which rebinds
        // every visible row so each listener captures its current position.
        holder.imageView.setOnClickListener(view -> {
            list.remove(position);
            notifyDataSetChanged();
        });
        holder.cym.setText(list.get(position).getScname());
        // Concatenates name, weight and unit with no separator, e.g. name "X" with weight "100"
        // shows "X100g/人".
        holder.cypl.setText(list.get(position).getScname() + list.get(position).getZl() + "g/人");
        holder.lv_bjcq.setOnClickListener(view -> {
            View view1 = View.inflate(context, R.layout.item_tjsc, null);
            Dialog dialog = DialogUIUtils.showCustomBottomAlert(context, view1).show();
            jilu_qx = view1.findViewById(R.id.jilu_qx);
            jilu_qx.setOnClickListener(view12 -> dialog.dismiss());
            scname = view1.findViewById(R.id.scname);
            scname.setText(list.get(position).getScname() + ":");
            sczl = view1.findViewById(R.id.sczl);
            sczl.setText(list.get(position).getZl());
            // setFilters replaces the EditText's whole filter array, so afterwards only the emoji
            // filter applies to sczl.
            setEditTextInhibitInputSpeChat(sczl);
            jilu_qd = view1.findViewById(R.id.jilu_qd);
            jilu_qd.setOnClickListener(view13 -> {
                // Updates the visible row text directly and also stores the typed weight in the
                // bean, so the value survives a later rebind or getList call.
                holder.cypl.setText(list.get(position).getScname() + sczl.getText() + "g/人");
                list.get(position).setZl(sczl.getText().toString());
                // Hides the soft keyboard opened for sczl, using its window token, before the
                // dialog is dismissed.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sczl.getWindowToken(), 0);
                dialog.dismiss();
            });
        });

    }

    /**
     * Views of the most recently opened edit dialog; each row click overwrites them.
     */
    TextView jilu_qx, scname, jilu_qd;
    EditText sczl;

    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{emojiFilter});
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView cym, cypl;
        RelativeLayout lv_bjcq;
        ImageView imageView;
        public DkViewHolder(View view) {
            super(view);
            cym = view.findViewById(R.id.cym);
            imageView = view.findViewById(R.id.scdl);
            cypl = view.findViewById(R.id.cypl);
            lv_bjcq = view.findViewById(R.id.lv_bjcq);

        }
    }

}
