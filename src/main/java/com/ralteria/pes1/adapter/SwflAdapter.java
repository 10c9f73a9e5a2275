/*
 * Lists food entries with a name and an energy figure per 100 g, and opens SwxqActivity for the
 * tapped entry. The whole Swfl item is passed to the activity as an intent extra under the key
 * swxq.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.SwxqActivity;
import com.ralteria.pes1.bean.Swfl;

import java.util.List;

public class SwflAdapter extends RecyclerView.Adapter<SwflAdapter.DkViewHolder>{
    private List<Swfl> list;
    private Context context;
    private View view;
    public SwflAdapter(Context context, List<Swfl> list) {
        this.context =context;
        this.list=list;
    }
    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view field only keeps the last inflated row; each holder gets its own view through
        // the return value.
        view= LayoutInflater.from(context).inflate(R.layout.item_swfl, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, final int position) {
        holder.sw_name.setText(list.get(position).getName());
        // getRl is joined with the unit 千卡/100克, so a value of 52 shows "52千卡/100克".
        holder.sw_yycf.setText(list.get(position).getRl()+"千卡/100克");
        // The lambda captures the position given to this bind and reads the item from the list
        // only when clicked; setting it again on a rebind replaces the old listener.
        holder.swfl_laout.setOnClickListener(v -> {
            Intent swxq = new Intent(context, SwxqActivity.class);
            swxq.putExtra("swxq",list.get(position));
            context.startActivity(swxq);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the name text, the energy text and the clickable row layout swfl_laout.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView sw_name,sw_yycf;
        LinearLayout swfl_laout;
        public DkViewHolder(View itemView) {
            super(itemView);
            sw_name=itemView.findViewById(R.id.sw_name);
            sw_yycf=itemView.findViewById(R.id.sw_yycf);
            swfl_laout=itemView.findViewById(R.id.swfl_laout);
        }
    }
}
