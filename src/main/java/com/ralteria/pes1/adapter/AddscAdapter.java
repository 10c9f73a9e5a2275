/*
 * Lists Swfl items by name. A row tap opens a bottom dialog built from item_tjsc where the user
 * enters an amount for that item. The dialog's views are kept in adapter fields, so they always
 * point at the most recently opened dialog. The amount field gets an input filter that rejects,
 * with a toast, any insertion containing a character in the emoji ranges.
 */
package com.ralteria.pes1.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Swfl;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddscAdapter extends RecyclerView.Adapter<AddscAdapter.DkViewHolder> {
    private List<Swfl> list;
    private View view;
    private Context context;
    /**
     * Views of the last opened dialog, reassigned on each row tap.
     */
    TextView jilu_qx,scname;
    EditText sczl;
    TextView jilu_qd;
    public AddscAdapter(Context context, List<Swfl> list) {
        this.context=context;
        this.list=list;
    }
    @NonNull
    @Override
    public AddscAdapter.DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_xzsc, parent, false);
        return new AddscAdapter.DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddscAdapter.DkViewHolder holder, int position) {
       holder.canming.setText(list.get(position).getName());
        // Each tap inflates a fresh dialog layout and shows it through DialogUIUtils. The label is
        // the row's name followed by a colon, and the cancel button dismisses only that dialog.
        holder.lv_tjcy.setOnClickListener(view -> {
            View item_dk = View.inflate(context, R.layout.item_tjsc, null);
            Dialog dialog = DialogUIUtils.showCustomBottomAlert(context, item_dk).show();
            jilu_qx=item_dk.findViewById(R.id.jilu_qx);
            jilu_qx.setOnClickListener(view1 -> dialog.dismiss());
            scname=item_dk.findViewById(R.id.scname);
            scname.setText(list.get(position).getName()+":");
            sczl=item_dk.findViewById(R.id.sczl);
            setEditTextInhibitInputSpeChat(sczl);
            jilu_qd=item_dk.findViewById(R.id.jilu_qd);
            jilu_qd.setOnClickListener(view1 -> {

            });
        });
    }
    /**
     * Replaces any filters already on the field. If any character of the inserted text matches,
     * the whole insertion, such as a paste, is dropped by returning "" and a toast is shown.
     * Returning null keeps the input as typed.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            // The first two ranges are written as UTF-16 surrogate pairs, so they match
            // supplementary characters; the third matches single BMP characters.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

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
        }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * cy_name shows the item name, and swfl_laout is the tap target that opens the dialog.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView canming;//食物名称
        LinearLayout lv_tjcy;
        public DkViewHolder(@NonNull View itemView) {
            super(itemView);
            canming = itemView.findViewById(R.id.cy_name);
           lv_tjcy=itemView.findViewById(R.id.swfl_laout);
        }
    }
}
