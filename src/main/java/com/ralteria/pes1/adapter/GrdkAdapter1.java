/*
 * Shows one Grdk record per row: its date text and, when the record has a non-empty icon string,
 * that image loaded through Glide. The list reference given to the constructor is read directly by
 * getItemCount and onBindViewHolder.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Grdk;

import java.util.List;

/**
 * 学生某天的打卡记录：打卡时间和照片
 */
public class GrdkAdapter1 extends RecyclerView.Adapter<GrdkAdapter1.DkViewHolder> {
    private Context context;
    private List<Grdk> list;

    public GrdkAdapter1(Context context, List<Grdk> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grdk, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        holder.date.setText(list.get(position).getDate());
        // Visibility is set in both branches because holders are recycled. Without the GONE
        // branch, a row with no icon would keep showing the previous row's picture. A null or
        // empty string hides the icon.
        if (!TextUtils.isEmpty(list.get(position).getIcon())) {
            holder.icon.setVisibility(View.VISIBLE);
            // Glide loads the icon string asynchronously into the ImageView.
            Glide.with(context).load(list.get(position).getIcon()).into(holder.icon);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder keeps its date and icon views so each bind only sets values.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        ImageView icon;

        public DkViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.grdk_date);
            icon = view.findViewById(R.id.grdk_icon);
        }
    }
}
