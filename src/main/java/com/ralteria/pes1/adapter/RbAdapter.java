/*
 * Shows one attendance summary row per Xsrb in item_rb: team name plus the leave, absence,
 * attendance and total-student counts. Every row except the last opens XsrbActivity with the
 * team's tid, team name and the date given at construction. The last row is bound with no click
 * listener. Holders locate their views through the adapter's view field, which onCreateViewHolder
 * assigns just before building each holder.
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
import com.ralteria.pes1.activity.XsrbActivity;
import com.ralteria.pes1.bean.Xsrb;

import java.util.List;

public class RbAdapter extends RecyclerView.Adapter<RbAdapter.DkViewHolder> {
    private Context context;
    private View view;
    private List<Xsrb> list ;
    private String date;

    public RbAdapter(Context context,List<Xsrb> list ,String date) {
        this.context = context;
        this.list = list;
        this.date = date;
    }


    @Override
    public DkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must be assigned before the holder is built; DkViewHolder has no other way to get
        // its layout and would otherwise look up views in an earlier inflated row.
        view = LayoutInflater.from(context).inflate(R.layout.item_rb, parent, false);

        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DkViewHolder holder, int position) {
        // The final row is not clickable. Its listener is cleared explicitly so a recycled holder
        // does not keep a click handler from a previous row. With an empty list nothing is bound,
        // so size()-1 being -1 never matters.
        if (position!=list.size()-1){
            holder.layout.setOnClickListener(v -> {
                Intent intent = new Intent(context, XsrbActivity.class);
                intent.putExtra("tid",list.get(position).getTid());
                intent.putExtra("tname",list.get(position).getTeam_name());
                // The same construction-time date goes to every row's detail screen, so the
                // adapter must be recreated to show another day.
                intent.putExtra("date", date);
                context.startActivity(intent);
            });
        } else {
            holder.layout.setOnClickListener(null);
        }
        holder.name.setText(list.get(position).getTeam_name());
        // The "" + prefix turns each count into a String, so setText shows the number rather than
        // treating an int as a string resource ID.
        holder.qj.setText(""+list.get(position).getQingJia());
        holder.wd.setText(""+list.get(position).getQueQin());
        holder.yd.setText(""+list.get(position).getChuQin());
        holder.zrs.setText(""+list.get(position).getStudentCount());
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only passes the view to the superclass; the TextView fields below are filled by their
         * own initializers after this call returns.
         */
        public DkViewHolder(View view) {
            super(view);
        }
        // Field initializers read the adapter's freshly inflated view
        TextView zrs = (TextView) view.findViewById(R.id.zrs);
        TextView name = (TextView) view.findViewById(R.id.bjname);
        TextView wd = (TextView) view.findViewById(R.id.wd);
        TextView qj = (TextView) view.findViewById(R.id.qj);
        TextView yd = (TextView) view.findViewById(R.id.yd);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.rb_layout);
    }
}
