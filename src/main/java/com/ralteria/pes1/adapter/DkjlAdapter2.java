/*
 * Shows Txluser attendance rows in a RecyclerView with a letter header above the first row of each
 * initial. Each bind fills the name and five count fields, sets a click that opens WddkActivity
 * with the user's hid and name, and loads the icon or the app logo. A header appears only when the
 * row's position equals the first index found for its getSzm() value, so rows with the same
 * initial must sit next to each other for each group to get a single header at its top.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.WddkActivity;
import com.ralteria.pes1.bean.Txluser;
import com.ralteria.pes1.view.CircleImageView;

import java.util.List;

/**
 * 打卡记录适配器（按首字母分组）
 */
public class DkjlAdapter2 extends RecyclerView.Adapter<DkjlAdapter2.DkViewHolder> {

    int pos = -1;
    Context context;

    List<Txluser> list;

    public DkjlAdapter2(Context context, List<Txluser> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_yzdkjl2; the holder below looks up its views once per inflated row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_yzdkjl2, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, final int position) {
        holder.name.setText(list.get(position).getName());
        holder.cq.setText(list.get(position).getChuQinCount() + "");
        holder.qj.setText(list.get(position).getQingJiaCount() + "");
        holder.cd.setText(list.get(position).getChiDaoCount()+"");
        holder.zt.setText(list.get(position).getZaoTuiCount() + "");
        holder.qq.setText(list.get(position).getQueQinCount() + "");

        // Replaced on every bind so a recycled row opens the user it currently shows.
        holder.lv_xs.setOnClickListener(v -> {
            Intent intent = new Intent(context, WddkActivity.class);
            intent.putExtra("hid", list.get(position).getHid());
            intent.putExtra("name", list.get(position).getName());
            context.startActivity(intent);
        });

        String currentStr = list.get(position).getSzm();

        Txluser txluser = list.get(position);

        // Example: with initials a, a, b at positions 0 to 2, getPositionForSection("b") returns
        // 2, so only rows 0 and 2 show a header; the else branch hides it again on reused holders.
        if (position == getPositionForSection(currentStr)) {
            holder.catalog.setVisibility(View.VISIBLE);
            // The header text is the row's initial in upper case.
            holder.catalog.setText(txluser.getSzm().toUpperCase());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(list.get(position).getIcon())) {
            Glide.with(context).load(list.get(position).getIcon()).into(holder.icon);
        } else {
            // The app logo stands in when there is no icon URL, so a reused holder does not keep
            // another user's picture.
            Glide.with(context).load(R.drawable.app_logo).into(holder.icon);
        }
    }

    /**
     * Linear scan that returns the first index whose getSzm() equals section ignoring case, or -1
     * when none does; since every bind calls it, each bind costs time in proportion to the list
     * size.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = list.get(i).getSzm();
            if (section.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView name, catalog;
        LinearLayout lv_xs;
        CircleImageView icon;
        TextView cq, qj, cd, zt, qq;

        public DkViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            lv_xs = view.findViewById(R.id.lv_xs);
            icon = view.findViewById(R.id.xslogo);
            cq = view.findViewById(R.id.cq);
            qj = view.findViewById(R.id.qj);
            cd = view.findViewById(R.id.cd);
            zt = view.findViewById(R.id.zt);
            qq = view.findViewById(R.id.qq);
            catalog = view.findViewById(R.id.catalog);
        }
    }

    public void setchoospostion(int i) {
        pos = i;
    }
}
