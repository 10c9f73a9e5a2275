/*
 * Shows a read-only summary of ingredient totals: each Cytj row's name with a 总量 label beside its
 * stored count. setList swaps the list reference without notifying RecyclerView, so callers must
 * trigger the refresh themselves.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Cytj;

import java.util.List;

public class TjcyAdapter1 extends RecyclerView.Adapter<TjcyAdapter1.DkViewHolder> {
    private List<Cytj> list;
    private Context context;
    private View view;
    public TjcyAdapter1(Context context, List<Cytj> list) {
        this.context =context;
        this.list=list;
    }

    public List<Cytj> getList() {
        return list;
    }

    public void setList(List<Cytj> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view= LayoutInflater.from(context).inflate(R.layout.item_wdtjcylb, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, final int position) {
        // The label is the name followed by 总量:, and the item's count string is set as it stands,
        // so an empty count shows an empty field.
        holder.scname.setText(list.get(position).getName()+"总量:");
        holder.sczl.setText(list.get(position).getCount());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only two text views are looked up from item_wdtjcylb, and both are plain TextViews with no
     * editing.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView scname;
        TextView sczl;
        public DkViewHolder(View itemView) {
            super(itemView);
            scname=itemView.findViewById(R.id.scname);
            sczl=itemView.findViewById(R.id.sczl);
        }
    }
}
