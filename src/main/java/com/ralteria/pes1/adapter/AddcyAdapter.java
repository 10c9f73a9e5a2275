/*
 * RecyclerView adapter that inflates a layout_addcy row for each Mzsp item and lets the user
 * delete any row except the first. The list is held by reference, so deletions change the caller's
 * list, and setList swaps in a new list without refreshing the view.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Mzsp;

import java.util.List;

public class AddcyAdapter extends RecyclerView.Adapter<AddcyAdapter.DkViewHolder> {
    private List<Mzsp> list;
    private View view;
    private Context context;

    public AddcyAdapter(Context context, List<Mzsp> list) {
        this.context=context;
        this.list=list;
    }

    public List<Mzsp> getList() {
        return list;
    }

    public void setList(List<Mzsp> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public AddcyAdapter.DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         view = LayoutInflater.from(context).inflate(R.layout.layout_addcy, parent, false);
        return new AddcyAdapter.DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddcyAdapter.DkViewHolder holder, int position) {
        // Row 0 hides its delete icon, so whichever item is currently first stays in the list.
        if (position == 0) {
            holder.imageView.setVisibility(View.GONE);
               } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }
        // Removes the bound position, then notifyDataSetChanged rebinds every row, which refreshes
        // the icon visibility and gives each listener its current position.
        holder.imageView.setOnClickListener(view -> {
           list.remove(position);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Holds a row's views; within this adapter only imageView, the delete icon, is used.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView canming;//食物名称
        ImageView imageView,bjcdm;
        LinearLayout lv_tjcy;
        RecyclerView recycler_cy;
        public DkViewHolder(@NonNull View itemView) {
            super(itemView);
            canming = itemView.findViewById(R.id.canming);
            imageView = itemView.findViewById(R.id.scbk);
            bjcdm=itemView.findViewById(R.id.bjcdm);
            recycler_cy=itemView.findViewById(R.id.recycler_cy);
            lv_tjcy=itemView.findViewById(R.id.lv_tjcy);
        }
    }
}
