/*
 * Lists dates in a horizontal strip: each WeekDay fills a day label and a weekday label. A tap is
 * passed to an optional OnItemClickListener as a position. The IAutoLocateHorizontalView methods
 * let AutoLocateHorizontalView fetch a row view and restyle rows as they become selected or
 * unselected.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.WeekDay;
import com.ralteria.pes1.view.AutoLocateHorizontalView;

import java.util.List;

public class AgeAdapter extends RecyclerView.Adapter<AgeAdapter.AgeViewHolder> implements AutoLocateHorizontalView.IAutoLocateHorizontalView{
    /**
     * Overwritten on each onCreateViewHolder, so it always holds the most recently inflated row.
     */
    private View view;
    private Context context;
    private List<WeekDay> ages;

    private OnItemClickListener listener;

    public AgeAdapter(Context context, List<WeekDay> ages) {
        this.context = context;
        this.ages = ages;
    }

    /**
     * Passing null turns off tap reporting, because the click handler checks for null.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public AgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_age, parent, false);
        return new AgeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AgeViewHolder holder, final int position) {
        holder.tvAge.setText(ages.get(position).getDay());
        holder.tv_xingqi.setText(ages.get(position).getWeek());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Reports the position captured at bind time.
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ages.size();
    }

    static class AgeViewHolder extends RecyclerView.ViewHolder {
        TextView tvAge;
        TextView tv_xingqi;
        LinearLayout linearLayout;

        AgeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tv_xingqi = (TextView) itemView.findViewById(R.id.tv_xingqi);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_xingqi);
        }
    }

    @Override
    public View getItemView() {
        // Returns the last row inflated rather than any particular item; it is null until the
        // first onCreateViewHolder.
        return view;
    }

    @Override
    public void onViewSelected(boolean isSelected, int pos, RecyclerView.ViewHolder holder, int status) {
        if (isSelected){
            AgeViewHolder ageViewHolder = (AgeViewHolder) holder;
            ageViewHolder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.xingqi));
            ageViewHolder.tvAge.setTextColor(context.getResources().getColor(R.color.xingqizt));
            ageViewHolder.tv_xingqi.setTextColor(context.getResources().getColor(R.color.xingqizt));
        }else{
            AgeViewHolder ageViewHolder = (AgeViewHolder) holder;
            ageViewHolder.linearLayout.setBackgroundColor(Color.WHITE);
            ageViewHolder.tvAge.setTextColor(context.getResources().getColor(R.color.size_black));
            ageViewHolder.tv_xingqi.setTextColor(context.getResources().getColor(R.color.size_black));
        }
    }

    public interface OnItemClickListener{
        void onClick(int pos);
    }

}
