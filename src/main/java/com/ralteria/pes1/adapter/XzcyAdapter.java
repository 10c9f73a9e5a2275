/*
 * Lists Swfl items with their name and getRl() value, and lets the user enter a weight for a
 * tapped item in a bottom dialog. Each time the dialog opens, its views are looked up into adapter
 * fields. A TextWatcher and an InputFilter guard the weight field. Confirming passes the item name
 * and the typed text to the UpzyListener2 given to the constructor, then hides the keyboard and
 * closes the dialog.
 */
package com.ralteria.pes1.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Swfl;
import com.ralteria.pes1.listener.UpzyListener2;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XzcyAdapter extends RecyclerView.Adapter<XzcyAdapter.DkViewHolder> {
    Context context;
    UpzyListener2 listener;
    /**
     * These four fields hold the views of the most recently opened dialog. Each tap overwrites
     * them, and the confirm listener reads sczl through its field rather than a local.
     */
    TextView jilu_qd;
    TextView jilu_qx;
    TextView scname;
    EditText sczl;
    private View view;
    private List<Swfl> list;


    public XzcyAdapter(Context context, List<Swfl> list, UpzyListener2 listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_xzcy, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        holder.cy_name.setText(list.get(position).getName());

        // The getRl() value is shown with a fixed unit suffix appended.
        holder.sw_yycf.setText(list.get(position).getRl() + "千卡/100克");
        holder.swfl_laout.setOnClickListener(view -> {
            // Each tap inflates a fresh item_tjsc layout and shows it through DialogUIUtils as a
            // bottom alert. The returned Dialog is kept so that both buttons can dismiss it.
            View views = View.inflate(context, R.layout.item_tjsc, null);
            Dialog dialog = DialogUIUtils.showCustomBottomAlert(context, views).show();

            jilu_qx = (TextView) views.findViewById(R.id.jilu_qx);
            jilu_qx.setOnClickListener(view1 -> {
                dialog.dismiss();
            });

            scname = (TextView) views.findViewById(R.id.scname);
            scname.setText(list.get(position).getName() + ":");

            sczl = (EditText) views.findViewById(R.id.sczl);
            sczl.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only text that is exactly "0" is cleared. Typing 0 into an empty field
                    // clears it, and deleting the 1 from "10" clears the 0 left behind, but a
                    // longer value such as "50" is kept.
                    if (s.toString().equals("0")) {
                        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                        toast.setText("食材重量不能为0");
                        toast.show();
                        s.clear();
                    }
                }
            });
            // setFilters replaces every filter already on the field, including a length limit set
            // in the layout, with the emoji filter alone.
            setEditTextInhibitInputSpeChat(sczl);
            jilu_qd = (TextView) views.findViewById(R.id.jilu_qd);
            jilu_qd.setOnClickListener(view1 -> {
                // Repeats the watcher's "0" rule as a guard at submit time. An empty field also
                // shows the prompt, and in both cases the dialog stays open.
                if (TextUtils.isEmpty(sczl.getText().toString()) || sczl.getText().toString().equals("0")) {
                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    toast.setText("请输入食材重量");
                    toast.show();
                } else {
                    // Name and weight go out as the typed strings. The keyboard is hidden before
                    // dismissing so it does not stay up once the dialog is gone.
                    listener.upzy(list.get(position).getName(), sczl.getText().toString());
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(sczl.getWindowToken(), 0); //强制隐藏键盘
                    dialog.dismiss();
                }

            });
        });
    }

    /**
     * 设置EditText不允许输入表情和特殊字符
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        // Rejects a whole insertion when any of its characters falls in the pattern's ranges. For
        // example, pasting three characters where one matches drops all three and shows a toast.
        // Returning null keeps the inserted text unchanged.
        InputFilter emojiFilter = new InputFilter() {
            // The pattern is compiled once, when the filter object is created, not on every
            // keystroke.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source,
                                       int start,
                                       int end,
                                       Spanned dest,
                                       int dstart,
                                       int dend) {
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


    /**
     * Holds the views of one item_xzcy row, found once per inflated layout.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {

        TextView cy_name, sw_yycf;
        LinearLayout swfl_laout;

        public DkViewHolder(View view) {
            super(view);
            cy_name = (TextView) view.findViewById(R.id.sw_name);
            sw_yycf = (TextView) view.findViewById(R.id.sw_yycf);
            swfl_laout = (LinearLayout) view.findViewById(R.id.swfl_laout);
        }
    }
}
