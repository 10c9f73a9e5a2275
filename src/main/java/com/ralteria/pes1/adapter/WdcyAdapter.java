/*
 * Shows a list of Wdcy items by name. Tapping a row opens a MultiListViewDialog built for that
 * item, and confirming it stores the dialog's material text on the item and passes the item to the
 * UpzyListener3 callback. The dialog is stretched to the full display width with a transparent
 * window background. setEditTextInhibitInputSpeChat is a separate helper that blocks emoji input
 * on a given EditText.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Wdcy;
import com.ralteria.pes1.listener.UpzyListener3;
import com.ralteria.pes1.widgets.dialog.MultiListViewDialog;

import java.util.List;
import java.util.regex.Pattern;

public class WdcyAdapter extends RecyclerView.Adapter<WdcyAdapter.DkViewHolder> {


    private Context context;

    private List<Wdcy> list;
    private View view;
    UpzyListener3 listener;
    public WdcyAdapter(Context context, List<Wdcy> list, UpzyListener3 listener) {
        super();
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public DkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view keeps only the most recently inflated row; each holder gets its own inflated
        // item_wdcy layout.
        view = LayoutInflater.from(context).inflate(R.layout.item_wdcy, parent, false);
        DkViewHolder childViewHolder = new DkViewHolder(view);

        return childViewHolder;
    }
    TextView jilu_qd;
    TextView jilu_qx;
    EditText zrs;
    TextView cym;
    RecyclerView recycler_tjcy;
    TjcyAdapter adapter;
    @Override
    public void onBindViewHolder(DkViewHolder holder, final int position) {

        holder.wdcy_name.setText(list.get(position).getName());
        // The click handler uses the position captured at bind time and looks the item up in list
        // by that position at each step.
        holder.swfl_laout.setOnClickListener(v -> {
            MultiListViewDialog builder = new MultiListViewDialog(context, list.get(position)).builder();
            builder.setNegativeButton("取消", v15 -> {
                builder.dismiss();
            });
            builder.setPostiveButton("确定", v14 -> {
                String sb = builder.getPeiliao();
                // An empty result leaves the item's material unchanged and skips the listener, but
                // the keyboard still closes and the dialog still dismisses.
                if (!TextUtils.isEmpty(sb)) {
                    list.get(position).setMaterial(sb);
                    listener.upzy(list.get(position));
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides any soft keyboard opened while editing in the dialog, using the confirm
                // button's window token.
                imm.hideSoftInputFromWindow(v14.getWindowToken(), 0);
                builder.dismiss();

            });
            builder.show();
            // The window changes are made after show(): the background becomes transparent and the
            // width is set to the default display's width in pixels.
            Window dialogWindow = builder.getDialog().getWindow();
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager manager = dialogWindow.getWindowManager();
            Display display = manager.getDefaultDisplay();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = display.getWidth();
            dialogWindow.setAttributes(lp);

        });

    }

    public void setEditTextInhibitInputSpeChat(EditText editText){

        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any emoji in the inserted text rejects the whole insertion. Returning an empty
                // string drops the text and shows a toast, while returning null keeps the input as
                // typed.
                if (emoji.matcher(source).find()){

                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };

        // setFilters replaces every filter already on the EditText, such as a length limit, with
        // this single one.
        editText.setFilters(new InputFilter[]{emojiFilter});
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView wdcy_name;
        LinearLayout swfl_laout;
        public DkViewHolder(View view) {
            super(view);
            this.wdcy_name = view.findViewById(R.id.wdcy_name);
            this.swfl_laout = view.findViewById(R.id.swfl_laout);
        }
    }
}
