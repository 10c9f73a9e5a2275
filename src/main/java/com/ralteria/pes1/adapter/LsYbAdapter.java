/*
 * Shows one item_lsrb row per Lsyb entry with its name, a count and four text fields. Tapping a
 * row opens LsYbActivity with the constructor's date plus that entry's name and bcid. The last
 * entry in list is not clickable. As in LsRbAdapter, the holder's field initializers read the
 * adapter's view field, so onCreateViewHolder sets it just before building the holder.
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
import com.ralteria.pes1.activity.LsYbActivity;
import com.ralteria.pes1.bean.Lsyb;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class LsYbAdapter extends RecyclerView.Adapter<LsYbAdapter.DkViewHolder> {
    private List<Lsyb> list;
    private Context context;
    private View view;
    private String date;

    public LsYbAdapter(Context context, List<Lsyb> list, String date){
        this.list = list; this.context = context; this.date = date;
    }
    @NonNull
    @NotNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Must be assigned before the holder is constructed, because DkViewHolder's field
        // initializers read this field.
        view = LayoutInflater.from(context).inflate(R.layout.item_lsrb, parent,false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull DkViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The last position gets no handler, and the null listener also clears one left on the
        // recycled row by another position.
        if(position!=list.size()-1){
            holder.xsyb_lv.setOnClickListener(view -> {
                Intent intent=new Intent(context,LsYbActivity.class);
                intent.putExtra("date",date);
                intent.putExtra("fzname",list.get(position).getName());
                intent.putExtra("bcid",list.get(position).getBcid());
                context.startActivity(intent);
            });
        }else{
            holder.xsyb_lv.setOnClickListener(null);
        }
        // Only getCount is concatenated into a string so setText does not read it as a resource
        // id; the four getters below are passed to setText directly.
        holder.cqcs.setText(""+list.get(position).getCount());
        holder.qjcs.setText(list.get(position).getChuqin());
        holder.qqcs.setText(list.get(position).getQingjia());
        holder.qkcs.setText(list.get(position).getQueqin());
        holder.qk.setText(list.get(position).getQueka());
        holder.name.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder names differ from the ids they bind: cqcs uses zrs, qjcs uses yd, qqcs uses
         * wd and qkcs uses qj. onBindViewHolder fills these with getCount, getChuqin, getQingjia
         * and getQueqin in that order, and qk with getQueka.
         */
        TextView name = view.findViewById(R.id.bjname);
        TextView cqcs = view.findViewById(R.id.zrs);
        TextView qjcs = view.findViewById(R.id.yd);
        TextView qqcs = view.findViewById(R.id.wd);
        TextView qkcs = view.findViewById(R.id.qj);
        TextView qk = view.findViewById(R.id.qk);
        LinearLayout xsyb_lv = view.findViewById(R.id.rb_layout);
        public DkViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
        }
    }
}
