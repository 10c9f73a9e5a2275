/*
 * Shows one Jsgrdk per row with three text fields, the time period, the clock-in time and the
 * status, copied straight from the getters without formatting. The list reference given to the
 * constructor is read directly, so changes to it appear after the caller notifies the adapter.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Jsgrdk;

import java.util.List;

/**
 * 教师某天的打卡记录：时段、打卡时间和状态
 */
public class JsGrdkAdapter extends RecyclerView.Adapter<JsGrdkAdapter.DkViewHolder> {
    private Context context;
    private List<Jsgrdk> list;

    public JsGrdkAdapter(Context context, List<Jsgrdk> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jsgrdk, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        // All three fields are set on every bind, so a recycled row never keeps text from its
        // previous item.
        holder.shiduan.setText(list.get(position).getShiduan());
        holder.date.setText(list.get(position).getDate());
        holder.status.setText(list.get(position).getStatus());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder finds its three TextViews once per inflated row.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView shiduan, date, status;

        public DkViewHolder(View view) {
            super(view);
            shiduan = view.findViewById(R.id.jsgrdk_shiduan);
            date = view.findViewById(R.id.jsgrdk_date);
            status = view.findViewById(R.id.jsgrdk_status);
        }
    }
}
