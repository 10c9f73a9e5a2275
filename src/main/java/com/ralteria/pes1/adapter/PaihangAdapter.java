/*
 * Binds a ranked list of PhbBean entries to item_paihang rows. Each row shows its rank, the
 * student name, the entry's date as a time of day, and an icon loaded with Glide. The row whose
 * bean sid equals the sid given at construction gets the paihang_click background, and every other
 * row gets white. The list is held by reference, so row order and count come straight from the
 * caller's list.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.PhbBean;
import com.ralteria.pes1.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class PaihangAdapter extends RecyclerView.Adapter<PaihangAdapter.PaihangViewHolder> {
    private Context mcontext;
    private List<PhbBean> phlist;
    /**
     * Compared with each bean's getSid() during binding to decide which single row is highlighted.
     */
    int sid;
    private int selectedId = -1;
    View view;

    public PaihangAdapter(Context context, List<PhbBean> phlist, int sid) {
        this.phlist = phlist;
        this.mcontext = context;
        this.sid = sid;
    }

    @Override
    public PaihangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mcontext).inflate(R.layout.item_paihang, parent, false);
        return new PaihangViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaihangViewHolder holder, int position) {
        // Rank comes only from list position plus one, so the first element shows 1; the list must
        // already be sorted in ranking order.
        holder.mingci.setText((position + 1) + "");
        holder.name.setText(phlist.get(position).getStudentname());
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        // The date is read as milliseconds since the epoch and formatted as HH:mm:ss in the device
        // time zone, so the day itself is dropped; for example, 3600000 shows as 01:00:00 on a UTC
        // device.
        String date = format.format(Long.valueOf(phlist.get(position).getDate()));
        holder.time.setText(date);
        // A null or empty icon falls back to app_logo. Both branches load an image, so a recycled
        // holder never keeps the previous row's picture.
        if (!TextUtils.isEmpty(phlist.get(position).getIcon())) {
            Glide.with(mcontext).load(phlist.get(position).getIcon()).into(holder.logo_baby);
        } else {
            Glide.with(mcontext).load(R.drawable.app_logo).into(holder.logo_baby);
        }
        // Both branches set a background because holders are recycled; without the white reset, a
        // highlighted holder would carry its highlight to other rows.
        if (sid == phlist.get(position).getSid()) {
            holder.itemView.setBackground(mcontext.getResources().getDrawable(R.drawable.paihang_click));
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return phlist.size();
    }

    public class PaihangViewHolder extends RecyclerView.ViewHolder {
        TextView mingci, name, time;
        CircleImageView logo_baby;

        public PaihangViewHolder(View view) {
            super(view);
            mingci = view.findViewById(R.id.tv_mingci);
            name = view.findViewById(R.id.name);
            logo_baby = view.findViewById(R.id.mingci_logo);
            time = view.findViewById(R.id.time_mingci);
        }
    }

    // 设置选中项的ID
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position itself, so an item's ID changes whenever rows are inserted or
        // removed before it.
        return position;
    }

}
