/*
 * Shows a list of Zypf items as rows inflated from item_zyytj, each with an icon, a name and
 * either a star rating or a text label. Binding reads each item's status to pick the rating bar or
 * the label, and reads the stored jobTitle preference to choose the label's text. Tapping a row
 * starts ZypfActivity with that row's item as an extra.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.ZypfActivity;
import com.ralteria.pes1.bean.Zypf;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.CircleImageView;
import com.ralteria.pes1.view.pft.CBRatingBar;

import java.util.List;

public class ZyYtjAdapter extends RecyclerView.Adapter<ZyYtjAdapter.PaihangViewHolder> {
    private int selectedId = -1;
    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
    private List<Zypf> list;
    private Context mcontext;

    public ZyYtjAdapter(Context context, List<Zypf> beanList) {
        list = beanList;
        mcontext = context;
    }

    @Override
    public PaihangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_zyytj, parent, false);
        PaihangViewHolder holder = new PaihangViewHolder(view);
        this.view = view;
        return holder;
    }

    @Override
    public void onBindViewHolder(PaihangViewHolder holder, final int position) {
        // Both views get an explicit visibility in each branch because holders are recycled, so a
        // row would otherwise keep the state of the item it showed before. The score is scaled by
        // 20 for the rating bar: a pingfen of 4 gives a star progress of 80.
        if (list.get(position).isStatus()) {
            holder.cbRatingBar.setVisibility(View.VISIBLE);
            holder.zy_qpf.setVisibility(View.GONE);
            holder.cbRatingBar.setStarProgress(list.get(position).getPingfen() * 20);
        } else {
            holder.cbRatingBar.setVisibility(View.GONE);
            holder.zy_qpf.setVisibility(View.VISIBLE);
        }

        // The preference is read again on every bind, so a change to jobTitle shows up as rows
        // rebind; when it equals 园长 the label reads 未评分, otherwise 去评分.
        String jt = (String) sharedPreferences.getParam("jobTitle", "");
        if (jt.equals("园长")) {
            holder.zy_qpf.setText("未评分");
        } else {
            holder.zy_qpf.setText("去评分");
        }
        // The position is fixed when the row binds, so the list has to be rebound after it changes
        // for a tap to open the matching item; passing the Zypf through putExtra needs it to be
        // Serializable or Parcelable.
        holder.layout.setOnClickListener((View v) -> {
            Intent intent = new Intent(mcontext, ZypfActivity.class);
            intent.putExtra("tjzy", list.get(position));
            mcontext.startActivity(intent);
        });
        // Clearing on an empty icon cancels any pending load and removes the image left in the
        // view by the row's previous item.
        if(!TextUtils.isEmpty(list.get(position).getIcon())){
            Glide.with(mcontext).load(list.get(position).getIcon()).into(holder.imageView);
        } else {
            Glide.with(mcontext).clear(holder.imageView);
        }
        holder.name.setText(list.get(position).getName());
    }
    View view;
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the five row views once, when the holder is created, so binding does not search the
     * layout again.
     */
    public class PaihangViewHolder extends RecyclerView.ViewHolder {
         CircleImageView imageView;
         TextView zy_qpf;
         TextView name;
         CBRatingBar cbRatingBar;
         RelativeLayout layout;
        public PaihangViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.paihang_rl);

            zy_qpf = itemView.findViewById(R.id.zy_qpf);

            imageView = itemView.findViewById(R.id.mingci_logo);

            name = itemView.findViewById(R.id.name);

            cbRatingBar = itemView.findViewById(R.id.cbRatingBar);

        }
    }
}
