/*
 * Lists one row per Lsfzycq, each showing a name, four count fields and an avatar. Tapping a row
 * opens WddkActivity with the adapter's date plus that row's hid and name. Avatars load through
 * Glide, falling back to the app logo when no icon URL is present.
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
import com.ralteria.pes1.bean.Lsfzycq;
import com.ralteria.pes1.view.CircleImageView;

import java.util.List;

public class LsqdYbAdapter extends RecyclerView.Adapter<LsqdYbAdapter.DkViewHolder> {

    private Context context;
    private List<Lsfzycq> list;
    /**
     * Reads its views from the adapter's view field, not from itemView, so that field must hold
     * the row just inflated before the constructor runs.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imag;
        TextView cq;
        TextView name;
        TextView qj;
        TextView qq;
        TextView qk;
        LinearLayout layout;

        public DkViewHolder(View itemView) {
            super(itemView);
            imag = (CircleImageView) view.findViewById(R.id.mingci_logo);
            cq = (TextView) view.findViewById(R.id.cq);
            name = (TextView) view.findViewById(R.id.name);
            qj = (TextView) view.findViewById(R.id.qj);
            qq = (TextView) view.findViewById(R.id.qq);
            qk = (TextView) view.findViewById(R.id.qk);
            layout= (LinearLayout) view.findViewById(R.id.rb_layout );
        }
    }

    /**
     * Holds the most recently inflated row; onCreateViewHolder assigns it right before building
     * the holder.
     */
    private View view;
    /**
     * Passed unchanged to every opened WddkActivity under the "date" key.
     */
    private String date;
    public LsqdYbAdapter(Context context, List<Lsfzycq> list, String date) {
        this.context = context;
        this.list = list;
        this.date=date;
    }
    @Override
    public DkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_lsyb, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DkViewHolder holder, final int position) {

        // Uses the position captured at bind time to pick the row's hid and name.
        holder.layout.setOnClickListener(v -> {
            Intent intent=new Intent(context, WddkActivity.class);
            intent.putExtra("date",date);
            intent.putExtra("hid",list.get(position).getHid());
            intent.putExtra("name",list.get(position).getName());
            context.startActivity(intent);
        });

        holder.name.setText(list.get(position).getName());
        // Appending an empty string turns each count into its decimal text for setText.
        holder.cq.setText(list.get(position).getChuQinCount()+"");
        holder.qj.setText(list.get(position).getQingJiaCount()+"");
        holder.qq.setText(list.get(position).getQueQinCount()+"");
        holder.qk.setText(list.get(position).getQueKaCount()+"");

        // An empty or null icon loads the bundled logo instead of a URL.
        if(!TextUtils.isEmpty(list.get(position).getIcon())){
            Glide.with(context).load(list.get(position).getIcon()).into(holder.imag);
        }else {
            Glide.with(context).load(R.drawable.app_logo).into(holder.imag);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

}
