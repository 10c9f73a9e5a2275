/*
 * Shows a vertical list of Yzspzh.ContentBeanX entries. Each row has a title from getCandian() and
 * a nested RecyclerView that lists the entry's getContent() through CyAdapter3. The nested list
 * gets a fresh vertical LinearLayoutManager and a fresh adapter on every bind, so a reused row
 * shows only the entry now bound to it.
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
import com.ralteria.pes1.bean.Yzspzh;

import java.util.List;

public class YzspAdapter1 extends RecyclerView.Adapter<YzspAdapter1.DkViewHolder> {
    private Context context;

    private List<Yzspzh.ContentBeanX> list;
    /**
     * Only the last inflated row is kept here; holders reference their own views.
     */
    private View view;

    public YzspAdapter1(Context context, List<Yzspzh.ContentBeanX> list) {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_yzsp1, viewGroup, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DkViewHolder viewHolder, final int i) {
        viewHolder.canming.setText(list.get(i).getCandian());
        // The layout manager is set before the adapter, so the nested list can lay out as soon as
        // it has data.
        viewHolder.recycler_cy.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        CyAdapter3 adapter=new CyAdapter3(context,list.get(i).getContent());
        viewHolder.recycler_cy.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
         TextView canming;
        RecyclerView recycler_cy;

        public DkViewHolder(View itemView) {
            super(itemView);
            canming = itemView.findViewById(R.id.canming);
            recycler_cy=itemView.findViewById(R.id.recycler_cy);

        }
    }
}
