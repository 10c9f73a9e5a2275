/*
 * Shows leave records (Qingjia) as item_qjlb rows. The status label, approver line and badge
 * background are chosen by whether getIsQjOrXj() is 请假 and by the matching status code 0, 1 or 2.
 * When the stored jobTitle matches the checked title, the applicant's team is added to the name.
 * Tapping a row saves its position under lsqjpos, then opens JsqjxqActivity with the record as an
 * extra.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.JsqjxqActivity;
import com.ralteria.pes1.bean.Qingjia;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

public class QjlbAdapter extends RecyclerView.Adapter<QjlbAdapter.QjlbViewHolder> {

    private Context context;
    private View view;
    private List<Qingjia> list;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public QjlbAdapter(Context context, List<Qingjia> list) {
        this.context = context;
        this.list = list;
    }

    public List<Qingjia> getList() {
        return list;
    }

    /**
     * Only replaces the list reference; RecyclerView is not notified, so the caller must call a
     * notify method afterwards.
     */
    public void setList(List<Qingjia> list) {
        this.list = list;
    }

    @Override
    public QjlbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qjlb, parent, false);

        return new QjlbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QjlbViewHolder holder, int position) {
        // jobTitle defaults to an empty string, so users without a stored title see only the name.
        // When the title matches, the text reads like name(team).
        if (((String)sharedPreferences.getParam("jobTitle","")).equals("园长")){
            holder.qj_sqr.setText(list.get(position).getUsername()+"("+list.get(position).getTeam_name()+")");
        }else {
            holder.qj_sqr.setText(list.get(position).getUsername());
        }
        holder.qj_lx.setText(list.get(position).getType());
        holder.qj_sc.setText(list.get(position).getShichang());
        // Skips the first five characters of the date string. A string shorter than five
        // characters throws StringIndexOutOfBoundsException, and a null date throws
        // NullPointerException.
        holder.lb_tjsj.setText(list.get(position).getDate().substring(5));
        // Cleared first because holders are recycled; only the status 1 and 2 branches write an
        // approver again, and only when a name is present.
        holder.spr.setText("");
        // Any value other than 请假 takes the else branch and uses the xj_status and xj_sp_name
        // fields; a null value throws NullPointerException.
        if (list.get(position).getIsQjOrXj().equals("请假")) {
            // A status outside 0 to 2 matches no branch, leaving spzt with the text and background
            // from the holder's previous binding.
            if (list.get(position).getStatus() == 0) {
                holder.spzt.setText("请假待审批");
                holder.spzt.setBackgroundResource(R.drawable.shape_color7);
            } else if (list.get(position).getStatus() == 1) {
                if (!TextUtils.isEmpty(list.get(position).getSp_name())) {
                    holder.spr.setText("审批人： " + list.get(position).getSp_name());
                }
                holder.spzt.setText("请假已同意");
                holder.spzt.setBackgroundResource(R.drawable.shape_color9);
            } else if (list.get(position).getStatus() == 2) {
                if (!TextUtils.isEmpty(list.get(position).getSp_name())) {
                    holder.spr.setText("审批人： " + list.get(position).getSp_name());
                }
                holder.spzt.setText("请假已驳回");
                holder.spzt.setBackgroundResource(R.drawable.shape_button);
            }
        } else {
            // Same three-way choice as above, keyed on xj_status. Code 0 uses shape_color71
            // instead of shape_color7 to tell the two pending states apart.
            if (list.get(position).getXj_status() == 0) {
                holder.spzt.setText("销假待审批");
                holder.spzt.setBackgroundResource(R.drawable.shape_color71);
            } else if (list.get(position).getXj_status() == 1) {
                if (!TextUtils.isEmpty(list.get(position).getXj_sp_name())) {
                    holder.spr.setText("审批人： " + list.get(position).getXj_sp_name());
                }
                holder.spzt.setText("销假已同意");
                holder.spzt.setBackgroundResource(R.drawable.shape_color9);
            } else if (list.get(position).getXj_status() == 2) {
                if (!TextUtils.isEmpty(list.get(position).getXj_sp_name())) {
                    holder.spr.setText("审批人： " + list.get(position).getXj_sp_name());
                }
                holder.spzt.setText("销假已驳回");
                holder.spzt.setBackgroundResource(R.drawable.shape_button);
            }
        }
        holder.qjlb_layout.setOnClickListener(v -> {
            Intent intent = new Intent(context, JsqjxqActivity.class);
            // The record is sent whole as an extra, which compiles only because Qingjia is
            // Serializable or Parcelable.
            intent.putExtra("qingjia", list.get(position));
            // The position is saved before startActivity, so the value is already in preferences
            // when the new screen starts. It is the position captured when this row was last
            // bound.
            sharedPreferences.saveParam("lsqjpos",position);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class QjlbViewHolder extends RecyclerView.ViewHolder {

        TextView qj_sqr, qj_lx, qj_sc, spzt, spr, lb_tjsj;
        LinearLayout qjlb_layout;

        public QjlbViewHolder(View itemView) {
            super(itemView);
            qjlb_layout = (LinearLayout) itemView.findViewById(R.id.qjlb_layout);
            qj_sqr = (TextView) itemView.findViewById(R.id.lb_sqr);
            qj_lx = (TextView) itemView.findViewById(R.id.lb_leixing);
            qj_sc = (TextView) itemView.findViewById(R.id.lb_shichang);
            spzt = (TextView) itemView.findViewById(R.id.spzt);
            spr = (TextView) itemView.findViewById(R.id.spr);
            lb_tjsj = (TextView) itemView.findViewById(R.id.lb_tjsj);
        }
    }
}
