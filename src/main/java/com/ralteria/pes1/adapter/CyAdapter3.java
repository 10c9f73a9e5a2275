/*
 * Shows a read-only RecyclerView of dishes, one row per ContentBean from the caller's list,
 * inflated from layout_caiyao1. Each bound row puts the dish name in cym and flattens the dish's
 * ingredient list into a single summary string in cypl.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Yzspzh;

import java.util.List;

public class CyAdapter3 extends RecyclerView.Adapter<CyAdapter3.DkViewHolder> {

    private Context context;
    private View view;
    private List<Yzspzh.ContentBeanX.ContentBean> list;
    public CyAdapter3(Context context, List<Yzspzh.ContentBeanX.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_caiyao1, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        holder.cym.setText(list.get(position).getName());
        // Builds the summary by appending one "name,weightg/人;" segment per ingredient. For
        // example, ingredients A at 100 and B at 50 give "A,100g/人;B,50g/人;", which keeps the
        // trailing separator. An empty ingredient list leaves the text empty.
        String cy = "";
        for (int i = 0; i < list.get(position).getShicai().size(); i++) {
            cy += list.get(position).getShicai().get(i).getScname() + "," +  list.get(position).getShicai().get(i).getZl() +"g/人;";
        }
        holder.cypl.setText(cy);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView cym, cypl;
        LinearLayout lv_bjcq;
        public DkViewHolder(View view) {
            super(view);
            cym = view.findViewById(R.id.cym);
            cypl = view.findViewById(R.id.cypl);

        }
    }

}
