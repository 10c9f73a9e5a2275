/*
 * Shows the same rows as CyAdapter over a list of Mzsp.ContentBean, with a delete icon that
 * removes the entry and refreshes the view. The list is the caller's own object, so deletions are
 * visible to whoever holds it. It also defines the same emoji input filter helper that CdAdapter
 * and CyAdapter2 each define.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Mzsp;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CyAdapter1 extends RecyclerView.Adapter<CyAdapter1.DkViewHolder> {
    private Context context;
    private List<Mzsp.ContentBean> list;
    private View view;

    public CyAdapter1(Context context, List<Mzsp.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CyAdapter1.DkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_caiyao1, parent,
                false);
        return new CyAdapter1.DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CyAdapter1.DkViewHolder holder, final int position) {
        holder.cym.setText(list.get(position).getName());
        String sc = "";
        // Builds one "name,amount g/人;" segment per ingredient, so an empty shicai list leaves the
        // text blank.
        for (int i = 0; i < list.get(position).getShicai().size(); i++) {
            sc += list.get(position).getShicai().get(i).getScname() + "," + list.get(position).getShicai().get(i).getZl() + "g/人;";
        }
        holder.cypl.setText(sc);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full refresh is needed because every other row's listener holds the position
                // captured when it was bound, and rebinding gives each of them its current
                // position.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
    }


    //禁止EditText输入特殊字符(表情)
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        // Rejects the whole insertion, with a toast, when any character matches the emoji pattern;
        // returning null accepts the input unchanged. setFilters drops any filters already on the
        // field.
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

    public class DkViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lv_bjcq;
        TextView cym, cypl;
        ImageView imageView;

        public DkViewHolder(View itemView) {
            super(itemView);
            cym = (TextView) itemView.findViewById(R.id.cym);
            // The delete icon is the scdl view from the shared layout_caiyao1 row layout.
            imageView = (ImageView) itemView.findViewById(R.id.scdl);
            cypl = (TextView) itemView.findViewById(R.id.cypl);
        }
    }
}
