/*
 * Lists Xscry items as a ranking in which each row shows its 1-based place, "team -- name", a date
 * or type line and an avatar. Tapping a row opens XsybhzActivity with the item's sid and name,
 * plus the adapter's date under the key "crydate". XsybAdapter opens the same activity but sends
 * its date under "date", so the two callers hand the date over under different keys.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.XsybhzActivity;
import com.ralteria.pes1.bean.Xscry;
import com.ralteria.pes1.view.CircleImageView;

import java.util.List;

public class XsryAdapter extends RecyclerView.Adapter<XsryAdapter.DkViewHolder> {
    private Context context;
    private View view;
    private List<Xscry> phlist;
    private String date;

    public XsryAdapter(Context context, List<Xscry> phlist,String date) {
        this.context = context;
        this.phlist = phlist;
        this.date = date;
    }

    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_paihang2, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        // The rank is position plus one, turned into text by concatenation: position 0 shows "1"
        // and position 9 shows "10".
        holder.mingci.setText((position+1)+"");
        holder.name.setText(phlist.get(position).getTeam_name()+ " -- " +phlist.get(position).getName());

        // getDate() wins over getType(). When both are empty, this method never sets the TextView,
        // so it keeps whatever it showed before.
        if(!TextUtils.isEmpty(phlist.get(position).getDate())){
            holder.time.setText(phlist.get(position).getDate());
        }else if(!TextUtils.isEmpty(phlist.get(position).getType())){
            holder.time.setText(phlist.get(position).getType());
        }

        holder.lv_cry.setOnClickListener(view -> {
            Intent intent = new Intent(context, XsybhzActivity.class);
            intent.putExtra("sid",phlist.get(position).getSid());
            intent.putExtra("name",phlist.get(position).getName());
            // The date handed over is the adapter-wide one from the constructor, the same for
            // every row.
            intent.putExtra("crydate",date);
            context.startActivity(intent);
        });

        // Both branches call Glide, so a recycled row always has its image replaced, with app_logo
        // used when the icon URL is null or empty.
        if (!TextUtils.isEmpty(phlist.get(position).getIcon())){
            Glide.with(context).load(phlist.get(position).getIcon()).into(holder.logo_baby);
        }else {
            Glide.with(context).load(R.drawable.app_logo).into(holder.logo_baby);
        }

    }

    @Override
    public int getItemCount() {
        return phlist.size();
    }


    /**
     * Holds the views of one item_paihang2 row, looked up once when the holder is created.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView mingci,name,time;
        CircleImageView logo_baby;
        LinearLayout lv_cry;

        public DkViewHolder(View view) {
            super(view);
            mingci = (TextView) view.findViewById(R.id.tv_mingci);
            name = (TextView) view.findViewById(R.id.name);
            logo_baby = (CircleImageView)view.findViewById(R.id.mingci_logo);
            time = (TextView) view.findViewById(R.id.time_mingci);
            lv_cry = (LinearLayout) view.findViewById(R.id.lv_cry);


        }
    }
}
