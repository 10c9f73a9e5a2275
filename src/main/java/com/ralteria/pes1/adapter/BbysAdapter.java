/*
 * Shows one row per meal entry: getCanduan fills one label, and the comma-separated getName list
 * fills the other, one dish per line.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Bbsp;

import java.util.List;

public class BbysAdapter extends RecyclerView.Adapter<BbysAdapter.DkViewHolder> {

    private Context context;
    private List<Bbsp.ContentBean> list;
    private View view;

    public BbysAdapter(Context context, List<Bbsp.ContentBean> list) {
        // Stable ids are explicitly off, since the items carry no ids.
        setHasStableIds(false);
        this.context = context;
        this.list = list;
    }

    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_bbys, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        holder.canming.setText(list.get(position).getCanduan());

        // one dish name per line
        String[] s = list.get(position).getName().split(",");
        String n="";
        for (int i=0;i<s.length;i++){
            // "rice,soup,fish" becomes three lines. Because the check is on n being empty, a
            // leading empty piece is dropped: ",soup" gives just "soup".
            if (TextUtils.isEmpty(n)){
                n=s[i];
            }else {
                n=n+"\n"+s[i];
            }
        }
        holder.caiming.setText(n);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {

        TextView canming;
        TextView caiming;

        public DkViewHolder(@NonNull View itemView) {
            super(itemView);
            canming = (TextView) itemView.findViewById(R.id.canming);
            caiming = (TextView) itemView.findViewById(R.id.caiming);
        }
    }
}
