/*
 * Turns a list of Dkjl records into rows inflated from item_bbqj, and the row count always equals
 * the list size. Each DkViewHolder looks up its four TextViews once, when the row is created, so
 * later binding can reach them without searching the layout again.
 */
package com.ralteria.pes1.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Dkjl;

import java.util.List;

public class BbqjAdapter extends RecyclerView.Adapter<BbqjAdapter.DkViewHolder> {
    private Context context;
    private List<Dkjl> list;

    public BbqjAdapter(Context context, List<Dkjl> list) {
        this.context = context;
        this.list = list;
    }


    private View view;

    @Override
    public DkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bbqj, parent, false);
        BbqjAdapter.DkViewHolder holder = new BbqjAdapter.DkViewHolder(view);
        this.view = view;
        return holder;
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference rather than copied, so after it changes the RecyclerView
        // must be notified before it sees the new count.
        return list.size();
    }

    @Override
    public void onBindViewHolder(DkViewHolder holder, int position) {

    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView sqr;
        TextView qjsj, qjlx, banji;


        public DkViewHolder(View itemView) {
            super(itemView);
            sqr = itemView.findViewById(R.id.qj_sqr);
            banji = itemView.findViewById(R.id.qj_banji);
            qjlx = itemView.findViewById(R.id.qj_type);
            qjsj = itemView.findViewById(R.id.qj_qjsj);
        }
    }
}
