/*
 * Renders a ranking of PhbBean entries, capped at the first 15. Each row shows a rank number, the
 * student name, the time of day of the entry and an avatar. The row whose getSid equals the sid
 * given to the constructor gets the paihang_click background. Every other row is set back to white
 * on each bind, because recycled holders keep their old background.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.PhbBean;
import com.ralteria.pes1.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 排行榜
 */
public class WddkAdapter extends RecyclerView.Adapter<WddkAdapter.PaihangViewHolder> {
    View view;
    private Context mcontext;
    private List<PhbBean> phlist;
    /**
     * Identifies the entry to highlight; it is compared against each entry's getSid during
     * binding.
     */
    int sid;
    private int selectedId = -1;

    public WddkAdapter(Context mcontext, List<PhbBean> phlist, int sid) {
        this.phlist = phlist;
        this.mcontext = mcontext;
        this.sid = sid;
    }

    public class PaihangViewHolder extends RecyclerView.ViewHolder {
        TextView mingci, name, time;
        CircleImageView logo_baby;

        public PaihangViewHolder(View itemView) {
            super(itemView);
            mingci = itemView.findViewById(R.id.tv_mingci);
            name = itemView.findViewById(R.id.name);
            logo_baby = itemView.findViewById(R.id.mingci_logo);
            time = itemView.findViewById(R.id.time_mingci);

        }
    }

    @NonNull
    @Override
    public WddkAdapter.PaihangViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mcontext).inflate(R.layout.item_wddk, parent, false);
        return new PaihangViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaihangViewHolder holder, int position) {
        // Rank is position plus one, so the first entry shows "1" and the fifteenth shows "15".
        holder.mingci.setText((position + 1) + "");
        holder.name.setText(phlist.get(position).getStudentname());
        //转换为自定义格式
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String time = formatter.format(Long.valueOf(phlist.get(position).getDate()));
        holder.time.setText(time);
        if (!TextUtils.isEmpty(phlist.get(position).getIcon())) {
            Glide.with(mcontext).load(phlist.get(position).getIcon()).into(holder.logo_baby);
        } else {
            // Without this branch a recycled holder would keep the previous entry's avatar.
            holder.logo_baby.setImageResource(R.drawable.app_logo);
        }
        //改变背景
        if (sid == phlist.get(position).getSid()) {
            holder.itemView.setBackground(mcontext.getResources().getDrawable(R.drawable.paihang_click));
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 设置选中的id
     */
    public void setSelectedId(int itemID) {
        selectedId = itemID;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they identify a slot rather than a particular entry.
        return position;
    }

    @Override
    public int getItemCount() {
        //最多显示15条
        return phlist == null ? 0 : Math.min(phlist.size(), 15);

    }
}
