/*
 * Shows a list of label strings; tapping a label opens McjlActivity with that label and the date
 * given at construction. The date is fixed for each adapter instance, so showing a different date
 * needs a new adapter. Rows are inflated from item_splb and bound through the lbname text view.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.McjlActivity;

import java.util.List;

public class ShipuAdapter extends RecyclerView.Adapter<ShipuAdapter.DkViewHolder> {

    private Context context;
    private List<String> list;
    private String date;

    public ShipuAdapter(Context context, List<String> list,String date) {
        this.context = context;
        this.list = list;
        this.date = date;
    }

    private View view;

    @Override
    public DkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_splb, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DkViewHolder holder, int position) {
        holder.lb_name.setText(list.get(position));
        // The listener sits on the label text view itself, so only taps on that view open the
        // screen.
        holder.lb_name.setOnClickListener(v -> {
            Intent intent = new Intent(context, McjlActivity.class);
            // The date and the tapped label travel under the extra keys spdate and splable.
            intent.putExtra("spdate",date);
            intent.putExtra("splable", list.get(position));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {

        TextView lb_name;
        LinearLayout swfl_laout;

        public DkViewHolder(View itemView) {
            super(itemView);

            lb_name=itemView.findViewById(R.id.lbname);

        }
    }
}
