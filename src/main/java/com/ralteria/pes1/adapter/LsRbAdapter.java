/*
 * Shows one item_rb row per Jsfztj entry with its name and four counts. Tapping a row opens
 * LsrbActivity with the constructor's date plus that entry's name and bcid. The last entry in list
 * gets no click handler. The holder's field initializers read the adapter's view field, so
 * onCreateViewHolder assigns it just before building the holder.
 */
package com.ralteria.pes1.adapter;

import android.annotation.SuppressLint;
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
import com.ralteria.pes1.activity.LsrbActivity;
import com.ralteria.pes1.bean.Jsfztj;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class LsRbAdapter extends RecyclerView.Adapter<LsRbAdapter.DkViewHolder> {
    private List<Jsfztj> list;
    private Context context;
    private View view;
    private String date;

    public LsRbAdapter(Context context, List<Jsfztj> list, String date){
        this.list = list; this.context = context; this.date = date;
    }
    @NonNull
    @NotNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Must be assigned before the holder is constructed, because DkViewHolder's field
        // initializers read this field.
        view = LayoutInflater.from(context).inflate(R.layout.item_rb, parent,false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull DkViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The last position is not clickable. Setting a null listener also removes a handler left
        // on the recycled row from another position.
        if(position!=list.size()-1){
            holder.layout.setOnClickListener(view -> {
                Intent intent=new Intent(context, LsrbActivity.class);
                intent.putExtra("date",date);
                intent.putExtra("fzname",list.get(position).getName());
                intent.putExtra("bcid",list.get(position).getBcid());
                context.startActivity(intent);
            });
        } else {
            holder.layout.setOnClickListener(null);
        }
        holder.name.setText(list.get(position).getName());
        // Counts are made into strings by concatenation, because TextView.setText(int) would treat
        // an int as a string resource id.
        holder.qj.setText(""+list.get(position).getQingJiaCount());
        holder.wd.setText(""+list.get(position).getQueQinCount());
        holder.yd.setText(""+list.get(position).getChuQinCount());
        holder.zrs.setText(""+list.get(position).getTeacherCount());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fields use the layout ids directly: qj gets getQingJiaCount, wd gets getQueQinCount, yd
         * gets getChuQinCount and zrs gets getTeacherCount.
         */
        TextView name = view.findViewById(R.id.bjname);
        TextView wd = view.findViewById(R.id.wd);
        TextView qj = view.findViewById(R.id.qj);
        TextView yd = view.findViewById(R.id.yd);
        TextView zrs = view.findViewById(R.id.zrs);
        LinearLayout layout = view.findViewById(R.id.rb_layout);
        public DkViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
        }
    }
}
