/*
 * Shows one row per Xsyb item with its team name, getQingJiaCount(), getQueQinCount(),
 * getChuQinCount() and getCount(). Every row except the last opens XsybActivity with the item's
 * tid and team name, plus the adapter-wide date. The last row is shown without a click action.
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
import com.ralteria.pes1.activity.XsybActivity;
import com.ralteria.pes1.bean.Xsyb;

import java.util.List;

public class YbAdapter extends RecyclerView.Adapter<YbAdapter.DkViewHolder> {

    private Context context;
    private View view;
    private List<Xsyb> list;
    private String date;

    public YbAdapter(Context context, List<Xsyb> list,String date) {
        this.context = context;
        this.list = list;
        this.date = date;
    }

    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_yb, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {

        // The last index is left out: with 5 items, positions 0 to 3 open XsybActivity and
        // position 4 does not.
        if (position != list.size() - 1) {
            holder.layout.setOnClickListener(view -> {
                Intent intent = new Intent(context, XsybActivity.class);
                intent.putExtra("tid", list.get(position).getTid());
                intent.putExtra("tname", list.get(position).getTeam_name());
                intent.putExtra("date",date);
                context.startActivity(intent);
            });
        } else {
            // Clearing the listener is needed because this holder may come from a clickable row
            // and would otherwise keep that row's listener.
            holder.layout.setOnClickListener(null);
        }
        holder.name.setText(list.get(position).getTeam_name());
        // These three getters go straight into setText, unlike getCount() below, which is joined
        // with "" to make a String.
        holder.qj.setText(list.get(position).getQingJiaCount());
        holder.wd.setText(list.get(position).getQueQinCount());
        holder.yd.setText(list.get(position).getChuQinCount());
        holder.zrs.setText(list.get(position).getCount() + "");


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the views of one item_yb row, looked up once when the holder is created.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {

        TextView zrs, name, wd, qj, yd;
        LinearLayout layout;

        public DkViewHolder(View view) {
            super(view);
            zrs = (TextView) view.findViewById(R.id.zrs);
            name = (TextView) view.findViewById(R.id.bjname);
            wd = (TextView) view.findViewById(R.id.wd);
            qj = (TextView) view.findViewById(R.id.qj);
            yd = (TextView) view.findViewById(R.id.yd);
            layout = (LinearLayout) view.findViewById(R.id.rb_layout);


        }
    }
}
