/*
 * Shows Yjfk feedback entries as rows of type, content and submission date. Tapping a row opens
 * FkxqActivity and passes the whole entry as the "yjfk" extra. The adapter reads the list
 * reference it was given, so changes to that list, or a new list from setList, appear only after
 * the caller notifies the adapter.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.FkxqActivity;
import com.ralteria.pes1.bean.Yjfk;

import java.util.List;

/**
 * 反馈列表：类型、内容和提交时间，点一行看详情
 */
public class FklbAdapter extends RecyclerView.Adapter<FklbAdapter.DkViewHolder> {
    private Context context;
    private List<Yjfk> list;

    public FklbAdapter(Context context, List<Yjfk> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<Yjfk> list) {
        // Only swaps the reference; a notify call is still needed before the RecyclerView redraws.
        this.list = list;
    }

    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fklb, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        Yjfk yjfk = list.get(position);
        holder.type.setText(yjfk.getType());
        holder.content.setText(yjfk.getContent());
        holder.date.setText(yjfk.getTjDate());
        // The listener captures this row's yjfk. Rebinding a recycled holder replaces it with the
        // new item's listener, so a tap always opens the item shown.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, FkxqActivity.class);
            // putExtra with an object compiles only because Yjfk is Serializable or Parcelable;
            // the receiving page reads it back under the same key.
            intent.putExtra("yjfk", yjfk);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder looks up its three TextViews once per inflated row, so binding does not search
     * the view tree again.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView type, content, date;

        public DkViewHolder(View view) {
            super(view);
            type = view.findViewById(R.id.fklb_type);
            content = view.findViewById(R.id.fklb_content);
            date = view.findViewById(R.id.fklb_date);
        }
    }
}
