/*
 * Edits a list of Yzsp ingredients, each with a per-person amount. A row can be deleted, or tapped
 * to open a bottom dialog where the amount is changed. The dialog's views are kept in adapter
 * fields that each opening overwrites. The confirm handler reads the amount back from the sczl
 * field and writes it into both the row text and the Yzsp item. Changes go straight into the list
 * passed to the constructor, which getList returns.
 */
package com.ralteria.pes1.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Yzsp;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CyAdapter2 extends RecyclerView.Adapter<CyAdapter2.DkViewHolder> {
    private Context context;
    private List<Yzsp> list;
    private View view;
    /**
     * Shared across all rows, these always refer to the views of the most recently opened dialog.
     */
    TextView jilu_qx,scname, jilu_qd;
    EditText sczl;

    public List<Yzsp> getList() {
        return list;
    }

    public void setList(List<Yzsp> list) {
        this.list = list;
    }

    public CyAdapter2(Context context, List<Yzsp> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public DkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_caiyao, parent,
                false);
        return new CyAdapter2.DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CyAdapter2.DkViewHolder holder, final int position) {
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing by the bind-time position and then refreshing all rows keeps the other
                // rows' captured positions in step with the list.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.cym.setText(list.get(position).getName());
        // The row text is the name followed by the count and "g/人". For example, name "rice" and
        // count "100" show "rice100g/人".
        holder.cypl.setText(list.get(position).getName() + list.get(position).getCount() + "g/人");
        holder.lv_bjcq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View mChartViewJL = View.inflate(context, R.layout.item_tjsc, null);
                // The bottom dialog is built from a freshly inflated item_tjsc view on each tap.
                final Dialog dialogJL = DialogUIUtils.showCustomBottomAlert(context, mChartViewJL).show();
                jilu_qx = (TextView) mChartViewJL.findViewById(R.id.jilu_qx);
                jilu_qx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogJL.dismiss();
                    }
                });
                scname = (TextView) mChartViewJL.findViewById(R.id.scname);
                scname.setText(list.get(position).getName() + ":");
                sczl = (EditText) mChartViewJL.findViewById(R.id.sczl);
                // Prefills the field with the stored count, so confirming without edits keeps the
                // value.
                sczl.setText(list.get(position).getCount());
                // The emoji filter is attached before the user types, and it replaces any filters
                // the layout set on the field.
                setEditTextInhibitInputSpeChat(sczl);
                jilu_qd = (TextView) mChartViewJL.findViewById(R.id.jilu_qd);
                jilu_qd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty amount shows a toast and leaves the dialog open; any non-empty
                        // text is accepted as typed, with no numeric check.
                        if (TextUtils.isEmpty(sczl.getText())) {
                            Toast mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                            mToast.setText("请输入菜肴重量");
                            mToast.show();
                            return;
                        }
                        // Updates the visible row directly and sets the model item's count,
                        // without notifying the adapter, so no other row is rebound.
                        holder.cypl.setText(list.get(position).getName() + sczl.getText() + "g/人");
                        list.get(position).setCount(sczl.getText().toString());
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // sczl is the dialog's edit field. Only its window token is used
                        // here.
                        imm.hideSoftInputFromWindow(sczl.getWindowToken(), 0);
                        // The keyboard is hidden before the dialog window is dismissed, while the
                        // field is still attached to that window.
                        dialogJL.dismiss();
                    }
                });
            }
        });
    }

    //禁止EditText输入特殊字符(表情)
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        // Returning "" discards the whole inserted text when any character matches; returning null
        // keeps it.
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    mToast.setText("不支持输入表情");
                    mToast.show();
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

    /**
     * lv_bjcq is the row area that opens the amount dialog, and imageView is the delete icon.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout lv_bjcq;
        TextView cym, cypl;
        ImageView imageView;

        public DkViewHolder(View itemView) {
            super(itemView);
            cym = (TextView) itemView.findViewById(R.id.cym);
            imageView = (ImageView) itemView.findViewById(R.id.scdl);
            cypl = (TextView) itemView.findViewById(R.id.cypl);
            lv_bjcq = (RelativeLayout) itemView.findViewById(R.id.lv_bjcq);
        }
    }
}
