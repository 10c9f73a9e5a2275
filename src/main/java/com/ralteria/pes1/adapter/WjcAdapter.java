/*
 * Shows a list of Wjc entries, each with the student name, team name and icon. When the icon URL
 * is empty, Glide loads the app logo into the image instead.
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
import com.ralteria.pes1.bean.Wjc;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

public class WjcAdapter extends RecyclerView.Adapter<WjcAdapter.WjcViewHolder> {
    private Context context;
    private View view;
    private List<Wjc> list;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public WjcAdapter(Context context, List<Wjc> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public WjcAdapter.WjcViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This local variable shadows the view field, so the field is never assigned.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wjc, parent, false);
        return new WjcViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WjcViewHolder holder, int position) {
        holder.name.setText(list.get(position).getStudent_name());
        holder.bj.setText(list.get(position).getTeam_name());
        if (!TextUtils.isEmpty(list.get(position).getIcon())) {
            Glide.with(context).load(list.get(position).getIcon()).into(holder.icon);
        } else {
            // Loading the logo through Glide replaces any image request still pending from the
            // holder's earlier row, so a recycled row does not show another student's icon.
            Glide.with(context).load(R.drawable.app_logo).into(holder.icon);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the name, team and icon views of one row.
     */
    public class WjcViewHolder extends RecyclerView.ViewHolder {
        TextView name, bj;
        ImageView icon;

        public WjcViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.wjc_name);
            bj = itemView.findViewById(R.id.wjc_bj);
            icon = itemView.findViewById(R.id.wjc_icon);
        }
    }
}
