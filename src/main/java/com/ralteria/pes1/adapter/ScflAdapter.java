/*
 * Shows a list of Scfl entries as rows, each with a type label and an icon that Glide loads.
 * RecyclerView calls onCreateViewHolder to inflate item_scfl rows and onBindViewHolder to fill
 * them from the list passed to the constructor, so both methods share that list and context.
 * Tapping a row opens SwflActivity for a result with request code 1200. The context must therefore
 * be an Activity, because the click handler casts it before starting the activity, and that
 * Activity receives the result.
 */
package com.ralteria.pes1.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.SwflActivity;
import com.ralteria.pes1.bean.Scfl;

import java.util.List;

public class ScflAdapter extends RecyclerView.Adapter<ScflAdapter.DkViewHolder> {

    private Context context;
    private List<Scfl> list;

    public ScflAdapter(Context context, List<Scfl> list) {
        this.context = context;
        this.list = list;
    }

    private View view;

    @Override
    public DkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent twice.
        view = LayoutInflater.from(context).inflate(R.layout.item_scfl, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DkViewHolder holder, int position) {
        holder.sclm.setText(list.get(position).getType());
        Glide.with(context).load(list.get(position).getIcon()).into(holder.sctp);
        // The tapped row's type string is what SwflActivity receives, under the "type" extra.
        holder.laout_scfl.setOnClickListener(v -> {
            Intent intent=new Intent(context, SwflActivity.class);
            intent.putExtra("type",list.get(position).getType());
            ((Activity)context).startActivityForResult(intent,1200);
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list size, so the caller must notify the adapter
        // after changing the list.
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {

        TextView sclm;
        ImageView sctp;
        LinearLayout laout_scfl;

        public DkViewHolder(View itemView) {
            super(itemView);
            sclm=itemView.findViewById(R.id.sclm);
            sctp=itemView.findViewById(R.id.sctp);
            laout_scfl=itemView.findViewById(R.id.laout_scfl);

        }
    }
}
