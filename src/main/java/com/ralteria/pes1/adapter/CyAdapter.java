/*
 * Read-only list of Mzsp.ContentBean entries, where each row shows the entry's name and a summary
 * of its ingredient amounts; CdAdapter creates one of these for each of its rows.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Mzsp;

import java.util.List;

public class CyAdapter extends RecyclerView.Adapter<CyAdapter.DkViewHolder> {
    private Context context;
    private List<Mzsp.ContentBean> list;
    private View view;

    public CyAdapter(Context context, List<Mzsp.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public DkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_caiyao1, parent,
                false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DkViewHolder holder, int position) {
        holder.cym.setText(list.get(position).getName());
        // Builds one "name,amount g/人;" segment per shicai entry, in order. For example, rice 100
        // and egg 50 give "rice,100g/人;egg,50g/人;", and an empty list gives an empty line.
        String sc = "";
        for (int i = 0; i < list.get(position).getShicai().size(); i++) {
            sc += list.get(position).getShicai().get(i).getScname() + "," + list.get(position).getShicai().get(i).getZl() + "g/人;";
        }
        holder.cypl.setText(sc);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lv_bjcq;
        TextView cym, cypl;

        public DkViewHolder(View itemView) {
            super(itemView);
            cym = (TextView) itemView.findViewById(R.id.cym);
            cypl = (TextView) itemView.findViewById(R.id.cypl);
        }
    }
}
