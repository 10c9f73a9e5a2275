/*
 * Shows one row per Xsycqfb item with the name, an avatar and four counts: getChuQinCount(),
 * getQingJiaCount(), getQueQinCount() and getQueKaCount(). Tapping a row opens XsybhzActivity with
 * the item's getYueChuQin() value, sid and name, plus the adapter-wide date. The list and date are
 * fixed at construction.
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
import com.ralteria.pes1.bean.Xsycqfb;
import com.ralteria.pes1.view.CircleImageView;

import java.io.Serializable;
import java.util.List;

public class XsybAdapter extends RecyclerView.Adapter<XsybAdapter.DkViewHolder> {

    private Context context;
    private View view;
    private List<Xsycqfb> list;
    private String date;

    public XsybAdapter(Context context, List<Xsycqfb> list,String date) {
        this.context = context;
        this.list = list;
        this.date = date;
    }

    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_xsyb, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {

        // The click listener is set on every bind, which replaces the listener a recycled holder
        // carried over from an earlier row.
        holder.xsyb_lv.setOnClickListener(view -> {
            Intent intent = new Intent(context, XsybhzActivity.class);
            // The cast selects Intent.putExtra(String, Serializable). At run time getYueChuQin()
            // must return an object that really implements Serializable, or the cast throws
            // ClassCastException; null passes the cast.
            intent.putExtra("cqrl",(Serializable)list.get(position).getYueChuQin());
            intent.putExtra("sid",list.get(position).getSid());
            intent.putExtra("name",list.get(position).getName());
            intent.putExtra("date",date);
            context.startActivity(intent);
        });


        // Appending "" makes each value a String, so setText(CharSequence) is always the overload
        // used. An int passed straight to setText would be read as a resource id.
        holder.cqcs.setText(list.get(position).getChuQinCount()+"");
        holder.qjcs.setText(list.get(position).getQingJiaCount()+"");
        holder.qqcs.setText(list.get(position).getQueQinCount()+"");
        holder.qkcs.setText(list.get(position).getQueKaCount()+"");
        holder.name.setText(list.get(position).getName());

        // TextUtils.isEmpty covers both null and "", and in either case the row shows app_logo.
        // Otherwise the icon URL is loaded, so a recycled row's old image is always replaced.
        if (TextUtils.isEmpty(list.get(position).getIcon())){
            Glide.with(context).load(R.drawable.app_logo).into(holder.xscqfz_logo);
        }else {
            Glide.with(context).load(list.get(position).getIcon()).into(holder.xscqfz_logo);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the views of one item_xsyb row, found once when the holder is created.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView name,cqcs,qjcs,qqcs,qkcs;
        CircleImageView xscqfz_logo;
        LinearLayout xsyb_lv;

        public DkViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            cqcs = (TextView) view.findViewById(R.id.cqcs);
            qjcs = (TextView) view.findViewById(R.id.qjcs);
            qqcs = (TextView) view.findViewById(R.id.qqcs);
            qkcs = (TextView) view.findViewById(R.id.qkcs);
            xscqfz_logo = (CircleImageView)view.findViewById(R.id.xscqfz_logo);
            xsyb_lv = (LinearLayout)view.findViewById(R.id.xsyb_lv);

        }
    }
}
