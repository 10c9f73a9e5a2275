/*
 * Shows a vertical list of Mzsp entries. Each row has a title from getCandian() and a nested
 * RecyclerView that lists that entry's getContent() through CyAdapter1. Every bind builds a new
 * CyAdapter1 and a new vertical LinearLayoutManager, so a recycled row never keeps the previous
 * entry's items.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Mzsp;

import java.util.List;

public class YzspAdapter extends RecyclerView.Adapter<YzspAdapter.DkViewHolder> {
    private Context context;

    private List<Mzsp> list;
    /**
     * Holds only the most recently inflated row; each holder keeps its own itemView.
     */
    private View view;

    public YzspAdapter(Context context, List<Mzsp> list) {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_yzsp, viewGroup, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DkViewHolder viewHolder, final int i) {
        viewHolder.canming.setText(list.get(i).getCandian());
        // The nested adapter is created per bind from the entry's content list, which it receives
        // by reference.
        CyAdapter1 adapter=new CyAdapter1(context,list.get(i).getContent());
        viewHolder.recycler_cylb.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        viewHolder.recycler_cylb.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
         TextView canming;
        RecyclerView recycler_cylb;

        public DkViewHolder(View itemView) {
            super(itemView);
            canming = itemView.findViewById(R.id.canming);
            recycler_cylb=itemView.findViewById(R.id.recycler_cylb);
        }
    }
}
