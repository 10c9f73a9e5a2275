/*
 * Binds the record list to rows of item_stock_small_sticky_data1 and shows a year header only at
 * position 0 and where the year changes from the previous row. Each row is tagged with one of the
 * same three sticky states. Unlike StickyHeaderAdapter, it shows dtt_you only on the first row
 * instead of comparing dates with the current month, and it loads no images and applies no
 * timeline styling.
 */
package com.ralteria.pes1.view.stickhead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.DaTouTie;

import java.util.List;

/**
 * 带吸顶标题的 RecyclerView 适配器
 */
@SuppressWarnings("all")
public class StickyHeaderAdapter1 extends RecyclerView.Adapter<StickyHeaderAdapter1.ViewHolder> {
    /**
     * The tag values match StickyHeaderAdapter: 1 for the first row, 2 for a row that starts a new
     * year, and 3 for a row in the same year as the one above.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;
    private List<DaTouTie> dataList;
    private Context mContext;

    class ViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout headerLayout;//头部layout
        TextView headerTv;
        TextView timeTv;
        ImageView dtt_you;
        LinearLayout dtt2_bg;

        public ViewHolder(View view)
        {
            super(view);
            headerLayout = view.findViewById(R.id.sticky_header);
            headerTv = view.findViewById(R.id.tv_stock_name);
        }
    }

    public StickyHeaderAdapter1(List<DaTouTie> dataList,Context mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every position uses one layout, so viewType is unused.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_stock_small_sticky_data1,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final DaTouTie model = dataList.get(position);
        holder.timeTv.setText(model.getDate());
        holder.itemView.setContentDescription(model.getYear());
        //"今"标签只在第一条出现

        if(position==0){//头部
            // Position 0 always gets a header and tag 1. For example, years A, A, B at positions
            // 0, 1 and 2 give tags 1, 3 and 2.
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.itemView.setTag(FIRST_STICKY_VIEW);
            holder.dtt_you.setVisibility(View.VISIBLE);

        }else{//后面的数据
            // dtt_you is hidden explicitly because a recycled holder may have shown it at position
            // 0.
            holder.dtt_you.setVisibility(View.GONE);

            if(model.getYear().equals(dataList.get(position-1).getYear())){//属于该层

                holder.headerLayout.setVisibility(View.GONE);
                holder.itemView.setTag(NONE_STICKY_VIEW);
            }else{
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.itemView.setTag(HAS_STICKY_VIEW);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows.
        return dataList == null ? 0 :dataList.size();
    }
}
