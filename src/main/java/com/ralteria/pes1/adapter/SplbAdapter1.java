/*
 * Shows leave (请假) and cancel-leave (销假) requests as RecyclerView rows and opens a detail screen
 * for a tapped row. Each bind reads the stored job title from AppSharedPreferences to decide
 * whether the applicant's team is shown. It then takes the duration and status badge from either
 * the leave fields or the cancel-leave fields, depending on the item's kind. Last, it attaches a
 * click listener that passes the whole item to LsQjxqActivity. setList only swaps the list
 * reference and does not notify RecyclerView, so callers must trigger the refresh themselves.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.LsQjxqActivity;
import com.ralteria.pes1.bean.Qingjia;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

public class SplbAdapter1 extends RecyclerView.Adapter<SplbAdapter1.QjlbViewHolder> {
    private List<Qingjia> list;
    private Context context;
    private View view;
    /**
     * Read on every bind, so a change to the stored job title shows up the next time rows are
     * rebound.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public SplbAdapter1(Context context, List<Qingjia> list) {
        this.context = context;
        this.list = list;
    }

    public List<Qingjia> getList() {
        return list;
    }

    public void setList(List<Qingjia> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public QjlbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the view field only ever
        // holds the most recently inflated row.
        view = LayoutInflater.from(context).inflate(R.layout.item_qjlb, parent, false);
        return new QjlbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QjlbViewHolder holder, final int position) {
        String jobTitle = (String) sharedPreferences.getParam("jobTitle", "");
        // Only the exact title 园长 adds the team name, so user name U in team T reads "U(T)"; every
        // other title shows U alone.
        if (jobTitle.equals("园长")) {
            holder.qj_sqr.setText(list.get(position).getUsername() + "(" + list.get(position).getTeam_name() + ")");
        } else {
            holder.qj_sqr.setText(list.get(position).getUsername());
        }
        holder.qj_lx.setText(list.get(position).getType());
        // Drops the first five characters of the date string; a string shorter than five
        // characters throws StringIndexOutOfBoundsException.
        holder.lb_tjsj.setText(list.get(position).getDate().substring(5));
        // Only a kind of exactly 请假 takes the leave branch; every other value falls to the 销假
        // branch, and a null kind throws NullPointerException.
        if (list.get(position).getIsQjOrXj().equals("请假")) {
            holder.qj_sc.setText(list.get(position).getShichang());
            // Status codes map as 0 pending, 1 approved, 2 rejected, each with its own label and
            // background drawable.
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
        } else {
            holder.qj_sc.setText(list.get(position).getXj_shichang());
            // Uses the same 0/1/2 mapping, but reads the cancel-leave status; pending uses
            // shape_color71 instead of the leave branch's shape_color7.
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
        // setOnClickListener replaces the listener left by this row's previous bind. The item goes
        // whole under the key qingjia, and is looked up from the list only when the row is
        // clicked.
        holder.qjlb_layout.setOnClickListener(v -> {
            Intent lsqjqj = new Intent(context, LsQjxqActivity.class);
            lsqjqj.putExtra("qingjia", list.get(position));
            context.startActivity(lsqjqj);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated layout; several field names differ from their
     * ids, e.g. qj_sqr comes from R.id.lb_sqr.
     */
    public class QjlbViewHolder extends RecyclerView.ViewHolder {
        TextView qj_sqr, qj_lx, qj_sc, spzt, lb_tjsj;
        LinearLayout qjlb_layout;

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
