/*
 * Lists Qingjia entries as rows showing the applicant, type, shortened date, duration and an
 * approval badge. The stored jobTitle preference drives two choices: one title appends the team
 * name to the applicant, and "教师" sends taps to LsQjxqActivity1 while any other title sends them
 * to LsQjxqActivity. Each activity receives the entry as the "qingjia" extra. getIsQjOrXj decides
 * whether the request fields or the cancellation fields fill the duration and the badge. getList
 * and setList share the backing list, and setList does not notify the adapter.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.LsQjxqActivity;
import com.ralteria.pes1.activity.LsQjxqActivity1;
import com.ralteria.pes1.bean.Qingjia;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

public class SplbAdapter extends RecyclerView.Adapter<SplbAdapter.QjlbViewHolder> {

    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    private Context context;
    private List<Qingjia> list;

    public SplbAdapter(Context context, List<Qingjia> list) {
        this.context = context;
        this.list = list;
    }

    public List<Qingjia> getList() {
        return list;
    }

    public void setList(List<Qingjia> list) {
        this.list = list;
    }

    private View view;

    @Override
    public QjlbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qjlb, parent, false);
        return new QjlbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QjlbViewHolder holder, int position) {
        // The title is read on every bind with an empty default, so a missing preference matches
        // neither title and falls back to the plain username and LsQjxqActivity.
        String jobTitle = (String) sharedPreferences.getParam("jobTitle", "");
        if (jobTitle.equals("园长")) {
            // For example, username A in team B displays as "A(B)".
            holder.qj_sqr.setText(list.get(position).getUsername() + "(" + list.get(position).getTeam_name() + ")");
        } else {
            holder.qj_sqr.setText(list.get(position).getUsername());
        }
        holder.qj_lx.setText(list.get(position).getType());
        // The first five characters are dropped, so a date that begins with a four-digit year and
        // a dash shows from the month on; a date shorter than five characters throws.
        holder.lb_tjsj.setText(list.get(position).getDate().substring(5));
        // Any value other than this exact label takes the else branch and uses the xj_ fields.
        if (list.get(position).getIsQjOrXj().equals("请假")) {
            holder.qj_sc.setText(list.get(position).getShichang());
            // Status 0, 1 and 2 map to pending, approved and rejected badges; any other value sets
            // nothing, so a recycled row keeps its previous badge text and background.
            if (list.get(position).getStatus() == 0) {
                holder.spzt.setText("请假待审批");
                holder.spzt.setBackgroundResource(R.drawable.shape_color7);
            } else if (list.get(position).getStatus() == 1) {
                holder.spzt.setText("请假已同意");
                holder.spzt.setBackgroundResource(R.drawable.shape_color9);
            } else if (list.get(position).getStatus() == 2) {
                holder.spzt.setText("请假已驳回");
                holder.spzt.setBackgroundResource(R.drawable.shape_button);
            }
        }else {
            holder.qj_sc.setText(list.get(position).getXj_shichang());
            // Cancellations use the same 0/1/2 mapping, with shape_color71 as their own pending
            // drawable.
            if (list.get(position).getXj_status() == 0) {
                holder.spzt.setText("销假待审批");
                holder.spzt.setBackgroundResource(R.drawable.shape_color71);
            } else if (list.get(position).getXj_status() == 1) {
                holder.spzt.setText("销假已同意");
                holder.spzt.setBackgroundResource(R.drawable.shape_color9);
            } else if (list.get(position).getXj_status() == 2) {
                holder.spzt.setText("销假已驳回");
                holder.spzt.setBackgroundResource(R.drawable.shape_button);
            }
        }

        if (jobTitle.equals("教师")) {
            holder.qjlb_layout.setOnClickListener(v -> {
                Intent intent = new Intent(context, LsQjxqActivity1.class);
                // This putExtra call compiles only because Qingjia matches a Serializable or
                // Parcelable overload; the detail activity reads it back under the "qingjia" key.
                intent.putExtra("qingjia", list.get(position));
                context.startActivity(intent);
            });
        } else {
            holder.qjlb_layout.setOnClickListener(v -> {
                Intent intent = new Intent(context, LsQjxqActivity.class);
                intent.putExtra("qingjia", list.get(position));
                context.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class QjlbViewHolder extends RecyclerView.ViewHolder {

        LinearLayout qjlb_layout;
        TextView qj_sqr;
        TextView qj_lx;
        TextView qj_sc;
        TextView spzt;
        TextView lb_tjsj;

        public QjlbViewHolder(View itemView) {
            super(itemView);

            qjlb_layout = itemView.findViewById(R.id.qjlb_layout);
            qj_sqr = itemView.findViewById(R.id.lb_sqr);
            qj_lx = itemView.findViewById(R.id.lb_leixing);
            qj_sc = itemView.findViewById(R.id.lb_shichang);
            spzt = itemView.findViewById(R.id.spzt);
            lb_tjsj = itemView.findViewById(R.id.lb_tjsj);

        }
    }
}
