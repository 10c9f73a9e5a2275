/*
 * Shows a vertical list of Mzjh items. Each row holds its own nested RecyclerView of that item's
 * Dalei entries, rendered by DaleiAdapter, plus a text view with the item's bk_title. The outer
 * list can be read and swapped through getList and setList.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Mzjh;

import java.util.List;

public class MzjhAdapter extends RecyclerView.Adapter<MzjhAdapter.DkViewHolder> {
    private Context context;
    private List<Mzjh> list;
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    private View view;

    public MzjhAdapter(Context context, List<Mzjh> list) {
        this.context = context;
        this.list = list;
    }

    public List<Mzjh> getList() {
        return list;
    }

    public void setList(List<Mzjh> list) {
        // Swaps the reference only; the caller has to notify the adapter for the RecyclerView to
        // redraw with the new list.
        this.list = list;
    }

    @Override
    public DkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(context).inflate(R.layout.item_mzjh, viewGroup, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DkViewHolder holder, final int i) {
        // A new layout manager and DaleiAdapter are made on every bind, so a recycled row always
        // shows the nested list of the item now at position i.
        holder.recycler_dl.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        List<Mzjh.Dalei> mList = list.get(i).getList();
        DaleiAdapter mAdapter = new DaleiAdapter(context,mList);
        holder.recycler_dl.setAdapter(mAdapter);

        // The title string goes into bk_index, the view with id tv_stock_name.
        holder.bk_index.setText(list.get(i).getBk_title());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView bk_index;
        ImageView imageView;
        LinearLayout lv_tjdl;
        RecyclerView recycler_dl;
        EditText bk_title;
        /**
         * Looks up the row's views once, when the holder is created, so binds reuse them.
         */
        public DkViewHolder(View v) {
            super(v);
            bk_index = (TextView) v.findViewById(R.id.tv_stock_name);
            imageView = (ImageView) v.findViewById(R.id.scbk);
            recycler_dl = v.findViewById(R.id.recycler_dl);
            lv_tjdl = v.findViewById(R.id.lv_tjdl);
            bk_title = v.findViewById(R.id.bk_title);

        }
    }
}
