/*
 * Shows one row per Xscqtj item, with its team name and a progress bar whose maximum comes from
 * getStudentCount() and whose progress comes from getChuQin(). The caller hands in the list and a
 * date string once, through the constructor. Tapping any row opens BjkqActivity carrying that
 * date.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.BjkqActivity;
import com.ralteria.pes1.bean.Xscqtj;
import com.ralteria.pes1.view.UpdataAPPProgressBar;

import java.util.List;

public class XsBjkqAdapter extends RecyclerView.Adapter<XsBjkqAdapter.DkViewHolder> {

    private Context context;
    private View view;
    private List<Xscqtj> list;
    private String date;


    /**
     * The caller's list reference is kept as is, so the caller's later edits to it show only after
     * the caller notifies the adapter.
     */
    public XsBjkqAdapter(Context context, List<Xscqtj> list ,String date) {
        this.context = context;
        this.list = list;
        this.date = date;
    }

    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_bjcq, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        holder.name.setText(list.get(position).getTeam_name());
        // Max and progress come from the same item. For example, getStudentCount() 30 and
        // getChuQin() 27 give a max of 30 with progress 27.
        holder.progressBar.setMax(list.get(position).getStudentCount());
        holder.progressBar.setProgress(list.get(position).getChuQin());
        // Only the adapter-wide date goes into the intent, so every row launches BjkqActivity with
        // the same extra whichever row is tapped.
        holder.lv_bjcq.setOnClickListener(view -> {
            Intent intent = new Intent(context, BjkqActivity.class);
            intent.putExtra("date",date);
            Log.e("适配器传递12-03",date);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Finds the row views once, when an item_bjcq layout is inflated, so binding only has to set
     * values.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        UpdataAPPProgressBar progressBar;
        TextView name;
        LinearLayout lv_bjcq;

        public DkViewHolder(View view) {
            super(view);
            progressBar = (UpdataAPPProgressBar) view.findViewById(R.id.progress1);
            name = (TextView) view.findViewById(R.id.bj_name);
            lv_bjcq = (LinearLayout) view.findViewById(R.id.lv_bjcq);


        }
    }
}
