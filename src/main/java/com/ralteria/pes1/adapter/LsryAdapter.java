/*
 * Shows a numbered ranking of Jscry entries. Each row shows its rank, "name -- team", a time or
 * type label and an avatar. Tapping a row opens WddkActivity with the entry's hid and name and the
 * adapter's date under "crydate". Avatars load through Glide, falling back to the app logo when no
 * icon URL is present.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.WddkActivity;
import com.ralteria.pes1.bean.Jscry;
import com.ralteria.pes1.view.CircleImageView;

import java.util.List;

public class LsryAdapter extends RecyclerView.Adapter<LsryAdapter.DkViewHolder> {

    private Context context;
    private List<Jscry> phlist;
    /**
     * Reads its views from the adapter's view field, so onCreateViewHolder must assign that field
     * before constructing the holder.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView mingci;
        TextView name;
        CircleImageView logo_baby;
        TextView time;
        LinearLayout lv_cry;

        public DkViewHolder(View itemView) {
            super(itemView);
            mingci = (TextView) view.findViewById(R.id.tv_mingci);
            name = (TextView) view.findViewById(R.id.name);
            logo_baby = (CircleImageView) view.findViewById(R.id.mingci_logo);
            time = (TextView) view.findViewById(R.id.time_mingci);
            lv_cry=view.findViewById(R.id.lv_cry);
        }
    }

    /**
     * Set in onCreateViewHolder to the row just inflated, then read by the holder constructor.
     */
    private View view;
    private String date;
    public LsryAdapter(Context context, List<Jscry> phlist,String date) {
        this.context = context;
        this.phlist = phlist;
        this.date=date;
    }
    @Override
    public DkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_paihang2, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DkViewHolder holder, final int position) {

        // The rank is the one-based list position, so the first entry shows "1" and the list order
        // decides the ranking.
        holder.mingci.setText((position+1)+"");
        holder.name.setText(phlist.get(position).getName()+" -- "+phlist.get(position).getTeam_name());
        // Prefers the date, falls back to the type, and otherwise clears the text so a recycled
        // row does not keep a stale label.
        if(!TextUtils.isEmpty(phlist.get(position).getDate())){
            holder.time.setText(phlist.get(position).getDate());
        }else if(!TextUtils.isEmpty(phlist.get(position).getType())){
            holder.time.setText(phlist.get(position).getType());
        }else {
            holder.time.setText("");
        }
        holder.lv_cry.setOnClickListener(v -> {
            Intent intent=new Intent(context, WddkActivity.class);
            intent.putExtra("hid",phlist.get(position).getHid());
            // The date goes under "crydate", not the "date" key used by LsqdYbAdapter.
            intent.putExtra("crydate",date);
            intent.putExtra("name",phlist.get(position).getName());
            context.startActivity(intent);
        });
        // An empty or null icon loads the bundled logo in place of a URL.
        if(!TextUtils.isEmpty(phlist.get(position).getIcon())){
            Glide.with(context).load(phlist.get(position).getIcon()).into(holder.logo_baby);
        }else {
            Glide.with(context).load(R.drawable.app_logo).into(holder.logo_baby);
        }

    }


    @Override
    public int getItemCount() {
        return phlist.size();
    }


}
