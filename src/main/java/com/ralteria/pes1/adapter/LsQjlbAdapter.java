/*
 * Lists Qingjia records in item_qjlb rows, showing team and user name, type, duration, date,
 * status badge and approver. Tapping a row opens LsQjxqActivity with the tapped record. Unlike the
 * Js adapters, it always reads getShichang and getStatus and never checks getIsQjOrXj. Holders
 * look up their widgets in their constructor from the row they are given.
 */
package com.ralteria.pes1.adapter;

import android.annotation.SuppressLint;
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

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.LsQjxqActivity;
import com.ralteria.pes1.bean.Qingjia;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

public class LsQjlbAdapter extends RecyclerView.Adapter<LsQjlbAdapter.QjlbViewHolder>{
    private Context context;
    private List<Qingjia> list;
    private View view;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public LsQjlbAdapter(Context context, List<Qingjia> list){
        this.context=context;
        this.list=list;
    }

    public List<Qingjia> getList() {
        return list;
    }

    public void setList(List<Qingjia> list) {
        this.list = list;
    }
    @NonNull
    @Override
    public QjlbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qjlb, parent,false);
        return new QjlbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QjlbViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Team name and user name are joined with no separator between them.
        holder.qj_sqr.setText(list.get(position).getTeam_name()+list.get(position).getUsername());
        holder.qj_lx.setText(list.get(position).getType());
        holder.qj_sc.setText(list.get(position).getShichang());
        // Drops the first five characters of the date string; a shorter string makes substring
        // throw.
        holder.lb_tjsj.setText(list.get(position).getDate().substring(5));
        // Only statuses 0, 1 and 2 change the badge; other values leave whatever the recycled row
        // last showed.
        if(list.get(position).getStatus()==0){
            holder.spzt.setText("待审批");holder.spzt.setBackgroundResource(R.drawable.shape_color7);}
        else if(list.get(position).getStatus()==1){
            holder.spzt.setText("已同意");holder.spzt.setBackgroundResource(R.drawable.shape_color9);}
        else if(list.get(position).getStatus()==2){
            holder.spzt.setText("已驳回");holder.spzt.setBackgroundResource(R.drawable.shape_button);}
        // Both branches write the approver line, so a recycled row never keeps the previous
        // record's name; a null name counts as empty.
        if(!TextUtils.isEmpty(list.get(position).getSp_name()))
            holder.spr.setText("审批人： " + list.get(position).getSp_name());
        else
            holder.spr.setText("");

        // The record is looked up by the captured position at tap time and sent under "qingjia".
        holder.qjlb_layout.setOnClickListener(view -> {
            Intent intent=new Intent(context,LsQjxqActivity.class);
            intent.putExtra("qingjia",list.get(position));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class QjlbViewHolder extends RecyclerView.ViewHolder {
        TextView qj_sqr ;
        TextView qj_lx ;
        TextView qj_sc;
        TextView spzt;
        TextView spr;
        TextView lb_tjsj ;
        LinearLayout qjlb_layout;

        public QjlbViewHolder(@NonNull View view) {
            super(view);
            qjlb_layout =  view.findViewById(R.id.qjlb_layout);
            qj_sqr =  view.findViewById(R.id.lb_sqr);
            qj_lx =  view.findViewById(R.id.lb_leixing);
            qj_sc = view.findViewById(R.id.lb_shichang);
            spzt =  view.findViewById(R.id.spzt);
            spr = view.findViewById(R.id.spr);
            lb_tjsj = view.findViewById(R.id.lb_tjsj);
        }
    }
}
