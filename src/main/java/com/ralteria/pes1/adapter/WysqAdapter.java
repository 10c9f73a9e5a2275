/*
 * Lists Wysq medication requests, and chooses each row's title and click target from the stored
 * "type". When type is 1, the title uses the stored tname and s_name, so it is the same on every
 * row, and a tap opens WyxqActivity. For any other type, the title is the stored team_name plus
 * the row's student name, and a tap opens LswyxqActivity. Both activities receive the request as
 * the "wysq" extra. The request and feed dates drop their first five characters. Status true shows
 * the done label with the feeding teacher's name; otherwise the pending label shows and the
 * teacher line is hidden.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.LswyxqActivity;
import com.ralteria.pes1.activity.WyxqActivity;
import com.ralteria.pes1.bean.Wysq;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 喂药申请列表
 */
public class WysqAdapter extends RecyclerView.Adapter<WysqAdapter.WyViewHolder> {
    private Context context;
    private View view;
    private List<Wysq> list;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public WysqAdapter(Context context, List<Wysq> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public WysqAdapter.WyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_wysq, parent, false);
        return new WyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WyViewHolder holder, int position) {
        // Preferences are read on every bind, so a change to the stored type or names shows as
        // soon as the rows are rebound.
        int itype = (int) sharedPreferences.getParam("type", 0);
        final String jobTitle = (String) sharedPreferences.getParam("jobTitle", "");
        if (itype == 1) {
            String tname = (String) sharedPreferences.getParam("tname", "");
            String sName = (String) sharedPreferences.getParam("s_name", "");
            holder.wyname.setText(tname + " " + sName);
            holder.wylb_layout.setOnClickListener(view -> {
                Intent intent = new Intent(context, WyxqActivity.class);
                intent.putExtra("wysq", list.get(position));
                context.startActivity(intent);
            });
        } else {
            String team_name = (String) sharedPreferences.getParam("team_name", "");
            holder.wyname.setText(team_name + " " + list.get(position).getStudent_name());
            // Whichever jobTitle branch runs, the handler opens LswyxqActivity with the same
            // extra.
            if (jobTitle.equals("园长")) {
                holder.wylb_layout.setOnClickListener(view -> {
                    Intent intent = new Intent(context, LswyxqActivity.class);
                    intent.putExtra("wysq", list.get(position));
                    context.startActivity(intent);
                });
            } else {
                holder.wylb_layout.setOnClickListener(view -> {
                    Intent intent = new Intent(context, LswyxqActivity.class);
                    intent.putExtra("wysq", list.get(position));
                    context.startActivity(intent);
                });
            }

        }
        // substring(5) drops the first five characters of each date. A date shorter than five
        // characters throws StringIndexOutOfBoundsException.
        holder.sqsj.setText(list.get(position).getDate().substring(5));
        holder.wysj.setText(list.get(position).getWyDate().substring(5));
        //用药状态
        if (list.get(position).isStatus() == true) {
            holder.wyzt.setText("已喂药");
            holder.wyls.setText("喂药老师：" + list.get(position).getTeacher_name());
            holder.wyls.setVisibility(View.VISIBLE);
            holder.wyzt.setBackgroundResource(R.drawable.shape_color72);
        } else {
            holder.wyzt.setText("待喂药");
            // INVISIBLE keeps the teacher line's space, so row height is the same whether or not
            // the request has been handled.
            holder.wyls.setVisibility(View.INVISIBLE);
            holder.wyzt.setBackgroundResource(R.drawable.shape_color7);
        }


    }

    /**
     * EditText禁止输入表情和特殊字符
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        // Builds the same emoji filter as WdsplbAdapter: any inserted text matching the pattern is
        // rejected with a toast, and setFilters drops the EditText's earlier filters.
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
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
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the title, date, teacher and status views, plus the layout that receives the click
     * handler.
     */
    public class WyViewHolder extends RecyclerView.ViewHolder {
        TextView wyname, wysj, wyls, sqsj, wyzt;
        LinearLayout wylb_layout;


        public WyViewHolder(View itemView) {
            super(itemView);
            wyname = itemView.findViewById(R.id.wyname);
            wysj = itemView.findViewById(R.id.wysj);
            wyls = itemView.findViewById(R.id.wyls);
            sqsj = itemView.findViewById(R.id.sqsj);
            wyzt = itemView.findViewById(R.id.wyzt);
            wylb_layout = itemView.findViewById(R.id.wylb_layout);
        }
    }
}
