/*
 * Binds a list of Qingjia records to item_qjlb rows in a RecyclerView, and opens JsqjxqActivity
 * with the record of a tapped row. onCreateViewHolder stores each inflated row in the shared view
 * field, and QjlbViewHolder's field initializers look up their widgets from that field, so a
 * holder has to be built right after that assignment. onBindViewHolder picks its fields by
 * getIsQjOrXj. The "请假" value reads getShichang and getStatus, and any other value reads
 * getXj_shichang and getXj_status. setList only swaps the list reference and does not notify the
 * RecyclerView.
 */
package com.ralteria.pes1.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.JsqjxqActivity;
import com.ralteria.pes1.bean.Qingjia;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

public class JsQjlbAdapter extends RecyclerView.Adapter<JsQjlbAdapter.QjlbViewHolder>{
    private Context context;
    private List<Qingjia> list;
    private View view;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public JsQjlbAdapter(Context context,List<Qingjia> list){
        this.context=context;
        this.list=list;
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
        // Kept in a field rather than a local because the holder's field initializers read view;
        // they run after super(itemView), so both refer to this same inflated row.
        view = LayoutInflater.from(context).inflate(R.layout.item_qjlb, parent,false);
        return new JsQjlbAdapter.QjlbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QjlbViewHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.qj_sqr.setText(list.get(position).getUsername());
        holder.qj_lx.setText(list.get(position).getType());
        // Drops the first five characters of the date string; a date shorter than five characters
        // makes substring throw.
        holder.lb_tjsj.setText(list.get(position).getDate().substring(5));
        // Cleared on every bind because rows are recycled; only approved or rejected records write
        // an approver back, so pending rows show none.
        holder.spr.setText("");
        // Statuses 0, 1 and 2 each set their own label and background; any other value leaves the
        // badge as the recycled row last showed it.
        if (list.get(position).getIsQjOrXj().equals("请假")) {
            holder.qj_sc.setText(list.get(position).getShichang());
            if (list.get(position).getStatus() == 0) {
                holder.spzt.setText("请假待审批");
                holder.spzt.setBackgroundResource(R.drawable.shape_color7);
            } else if (list.get(position).getStatus() == 1) {
                holder.spzt.setText("请假已同意");
                holder.spzt.setBackgroundResource(R.drawable.shape_color9);
                // TextUtils.isEmpty also counts null as empty, so a missing approver name leaves
                // the line blank instead of printing "null".
                if (!TextUtils.isEmpty(list.get(position).getSp_name()))
                    holder.spr.setText("审批人： " + list.get(position).getSp_name());
            } else if (list.get(position).getStatus() == 2) {
                if (!TextUtils.isEmpty(list.get(position).getSp_name()))
                    holder.spr.setText("审批人： " + list.get(position).getSp_name());
                holder.spzt.setText("请假已驳回");
                holder.spzt.setBackgroundResource(R.drawable.shape_button);
            }
        } else {
            holder.qj_sc.setText(list.get(position).getXj_shichang());
            if (list.get(position).getXj_status() == 0) {
                holder.spzt.setText("销假待审批"); holder.spzt.setBackgroundResource(R.drawable.shape_color71);
            } else if (list.get(position).getXj_status() == 1) {
                holder.spzt.setText("销假已同意"); holder.spzt.setBackgroundResource(R.drawable.shape_color9);
                if (!TextUtils.isEmpty(list.get(position).getSp_name()))
                    holder.spr.setText("审批人： " + list.get(position).getSp_name());
            } else if (list.get(position).getXj_status() == 2) {
                if (!TextUtils.isEmpty(list.get(position).getSp_name()))
                    holder.spr.setText("审批人： " + list.get(position).getSp_name());
                holder.spzt.setText("销假已驳回");
                holder.spzt.setBackgroundResource(R.drawable.shape_button);
            }
        }
        // The lambda captures this bind's position and reads the record only when tapped; putExtra
        // with an object needs Qingjia to be Serializable or Parcelable.
        holder.qjlb_layout.setOnClickListener(view -> {
            Intent intent=new Intent(context,JsqjxqActivity.class);
            intent.putExtra("qingjia",list.get(position));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class QjlbViewHolder extends RecyclerView.ViewHolder {
        /**
         * These read the adapter's view field, not itemView, so they resolve against whichever row
         * onCreateViewHolder inflated last.
         */
        TextView qj_sqr = (TextView) view.findViewById(R.id.lb_sqr);
        TextView qj_lx = (TextView) view.findViewById(R.id.lb_leixing);
        TextView qj_sc = (TextView) view.findViewById(R.id.lb_shichang);
        TextView spzt = (TextView) view.findViewById(R.id.spzt);
        TextView spr = (TextView) view.findViewById(R.id.spr);
        TextView lb_tjsj = (TextView) view.findViewById(R.id.lb_tjsj);
        LinearLayout qjlb_layout = (LinearLayout) view.findViewById(R.id.qjlb_layout);

        public QjlbViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
