/*
 * Binds a list of Dkjl records to RecyclerView rows, each showing a student avatar, name, date and
 * an optional photo. onCreateViewHolder inflates item_dkjl, the holder looks up its child views
 * once, and onBindViewHolder then fills them from the record at the same position in the shared
 * list. A record with an empty student name collapses the whole daka block. Tapping the photo
 * opens ImagePagerActivity with that single image.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.ImagePagerActivity;
import com.ralteria.pes1.bean.Dkjl;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡记录适配器
 */

public class DkAdapter extends RecyclerView.Adapter<DkAdapter.DkViewHolder> {
    private Context context;
    private List<Dkjl> list;
    /**
     * Holds the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    private View view;

    public DkAdapter(Context context, List<Dkjl> list) {
        this.context = context;
        // The list is stored by reference, so getItemCount and every bind read whatever the caller
        // currently keeps in it.
        this.list = list;
    }

    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_dkjl, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, final int position) {
        // The student name decides whether the row shows anything: a null or empty name hides daka
        // with GONE, and a filled one sets it VISIBLE again, which matters because holders are
        // reused between records.
        if (!TextUtils.isEmpty(list.get(position).getStudent_name())) {
            holder.daka.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(list.get(position).getStudent_icon())) {
                Glide.with(context).load(list.get(position).getStudent_icon()).into(holder.image);
            } else {
                // Without an icon URL the app logo is loaded instead, so a reused holder does not
                // keep another student's avatar.
                Glide.with(context).load(R.drawable.app_logo).into(holder.image);
            }

            if (!TextUtils.isEmpty(list.get(position).getStudent_name())) {
                holder.name.setText(list.get(position).getStudent_name());
            }

            holder.date1.setText(list.get(position).getDate());

            if (!TextUtils.isEmpty(list.get(position).getIcon())) {
                Glide.with(context).load(list.get(position).getIcon()).into(holder.song);

                holder.song.setOnClickListener(v -> {
                    // The pager receives a one-element list holding only this record's photo URL.
                    List<String> path = new ArrayList<>();
                    path.add(list.get(position).getIcon());

                    // The pager size comes from the measured size of this holder's item view.
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(context, path, 1, imageSize);
                });
            } else {
                // Clearing the Glide request, the drawable and the click listener stops a recycled
                // holder from showing or opening the previous record's photo when this record has
                // none.
                Glide.with(context).clear(holder.song);
                holder.song.setImageDrawable(null);
                holder.song.setOnClickListener(null);
            }
        } else {
            holder.daka.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's child views so that binding does no repeated findViewById lookups.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        LinearLayout daka;
        TextView date1;
        ImageView image, song, jie;
        TextView name, date2;

        public DkViewHolder(View view) {
            super(view);
            daka = view.findViewById(R.id.daka);
            date1 = view.findViewById(R.id.dkjl_date1);
            image = view.findViewById(R.id.dkjl_imag);
            name = view.findViewById(R.id.student_name);
            song = view.findViewById(R.id.song);
        }
    }
}
