/*
 * Binds a list of records to timeline rows that carry year headers. Each bind fills the row's text
 * and styles the header and timeline by matching the record's year against at most the first three
 * entries of the second list. It also loads up to two images with Glide and wires taps that open
 * DttByActivity with the row's date, or ImagePagerActivity at image 0 or 1. A header is shown only
 * where a row's year differs from the previous row's, and the row's tag records which of three
 * sticky states applies.
 */
package com.ralteria.pes1.view.stickhead;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.DttByActivity;
import com.ralteria.pes1.activity.ImagePagerActivity;
import com.ralteria.pes1.bean.DaTouTie;
import com.ralteria.pes1.bean.DaTouTie2;
import com.ralteria.pes1.view.TimelineView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 带吸顶标题的 RecyclerView 适配器
 */
@SuppressWarnings("all")
public class StickyHeaderAdapter extends RecyclerView.Adapter<StickyHeaderAdapter.ViewHolder> {
    /**
     * Tag values set on itemView during binding: 1 for position 0, 2 for a later row that starts a
     * new year, and 3 for a row that continues the year above it.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;
    /**
     * Rows to display; getItemCount and every bound position come from this list.
     */
    private List<DaTouTie> dataList;
    private Context mContext;
    /**
     * Only the years of its first three entries are read, and its size decides how many of them
     * are compared when choosing a header style.
     */
    private List<DaTouTie2> dataList2;

    /**
     * Looks up each row view once at creation, so binding only sets values and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout headerLayout;//头部layout
        TextView headerTv;
        TextView timeTv;
        TimelineView timelineView;
        ImageView multiImageView1;
        ImageView multiImageView2;
        ImageView dtt_you;
        LinearLayout dtt2_bg;
        public ViewHolder(View itemView)
        {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.sticky_header);
            headerTv = itemView.findViewById(R.id.tv_stock_name);
            timeTv = itemView.findViewById(R.id.sticky_time_textview);
            timelineView = itemView.findViewById(R.id.timeline);
            multiImageView1 = itemView.findViewById(R.id.dtt1);
            multiImageView2 = itemView.findViewById(R.id.dtt2);
            dtt_you = itemView.findViewById(R.id.dtt_you);
            dtt2_bg = itemView.findViewById(R.id.dtt2_bg);
            // initLine receives 0 once per holder, when it is created, not on each bind.
            timelineView.initLine(0);//这个代表类型
        }
    }

    /**
     * Both lists are kept by reference, so later changes to them appear only after the adapter is
     * notified.
     */
    public StickyHeaderAdapter(List<DaTouTie> dataList,List<DaTouTie2> dataList2, Context mContext) {
        this.dataList = dataList;
        this.dataList2 = dataList2;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every position uses one layout, so viewType is ignored; attachToRoot false lets
        // RecyclerView attach the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_stock_small_sticky_data,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        // The current month is formatted as a four-digit year, a dash and a two-digit month, for
        // the exact string comparison with the record's date further down.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM");
        String currtdate = s.format(new Date());

        final DaTouTie model = dataList.get(position);
        holder.headerTv.setText(model.getYear());  //显示标头的名称

        // A year equal to the first entry gets hjx, judian and #FFF5E8 lines; the second gets zjx,
        // zidian and #CFDAFD; the third gets ljx, landian and #EBF5FF. With three or more entries,
        // any other year also takes the third style.
        if (dataList2.size() > 2  ){
            if (model.getYear().equals(dataList2.get(0).getYear())){
                holder.headerTv.setBackgroundResource(R.drawable.hjx);
                holder.timelineView.setMarker(mContext.getResources().getDrawable(R.drawable.judian));
                holder.timelineView.setStartLineColor(Color.parseColor("#FFF5E8"),0);
                holder.timelineView.setEndLineColor(Color.parseColor("#FFF5E8"),0);
            }else if (model.getYear().equals(dataList2.get(1).getYear())){
                holder.headerTv.setBackgroundResource(R.drawable.zjx);
                holder.timelineView.setMarker(mContext.getResources().getDrawable(R.drawable.zidian));
                holder.timelineView.setStartLineColor(Color.parseColor("#CFDAFD"),0);
                holder.timelineView.setEndLineColor(Color.parseColor("#CFDAFD"),0);

            }else if (model.getYear().equals(dataList2.get(2).getYear())){
                holder.headerTv.setBackgroundResource(R.drawable.ljx);
                holder.timelineView.setMarker(mContext.getResources().getDrawable(R.drawable.landian));
                holder.timelineView.setStartLineColor(Color.parseColor("#EBF5FF"),0);
                holder.timelineView.setEndLineColor(Color.parseColor("#EBF5FF"),0);

            }else {
                holder.headerTv.setBackgroundResource(R.drawable.ljx);
                holder.timelineView.setMarker(mContext.getResources().getDrawable(R.drawable.landian));
                holder.timelineView.setStartLineColor(Color.parseColor("#EBF5FF"),0);
                holder.timelineView.setEndLineColor(Color.parseColor("#EBF5FF"),0);

            }

        }else if (dataList2.size() > 1 ){
            if (model.getYear().equals(dataList2.get(0).getYear())){
                holder.headerTv.setBackgroundResource(R.drawable.hjx);
                holder.timelineView.setMarker(mContext.getResources().getDrawable(R.drawable.judian));
                holder.timelineView.setStartLineColor(Color.parseColor("#FFF5E8"),0);
                holder.timelineView.setEndLineColor(Color.parseColor("#FFF5E8"),0);

            }else if (model.getYear().equals(dataList2.get(1).getYear())){
                holder.headerTv.setBackgroundResource(R.drawable.zjx);
                holder.timelineView.setMarker(mContext.getResources().getDrawable(R.drawable.zidian));
                holder.timelineView.setStartLineColor(Color.parseColor("#CFDAFD"),0);
                holder.timelineView.setEndLineColor(Color.parseColor("#CFDAFD"),0);

            }
        }else if  (dataList2.size() > 0 ){
            if (model.getYear().equals(dataList2.get(0).getYear())){
                holder.headerTv.setBackgroundResource(R.drawable.hjx);
                holder.timelineView.setMarker(mContext.getResources().getDrawable(R.drawable.judian));
                holder.timelineView.setStartLineColor(Color.parseColor("#FFF5E8"),0);
                holder.timelineView.setEndLineColor(Color.parseColor("#FFF5E8"),0);
            }

        }


        holder.timeTv.setText(model.getDate());
        // The listener captures the final model, so a tap passes this row's date under the extra
        // key "date", even after the holder is rebound elsewhere.
        holder.dtt_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DttByActivity.class);
                intent.putExtra("date",model.getDate());
                mContext.startActivity(intent);
            }
        });


        // Zero images hides both image areas. One image fills the first view and hides dtt2_bg.
        // Two or more show dtt2_bg and load images 0 and 1, so any further images are not shown in
        // the row.
        if (model.getImgs().size() > 0) { //1: 1等于1张图片   0:表示没有数据
            holder.multiImageView1.setVisibility(View.VISIBLE);

            if (model.getImgs().size() == 1){
                // thumbnail(0.1f) makes Glide show a tenth-size version first while the full image
                // loads.
                Glide.with(mContext)
                        .load( model.getImgs().get(0))
                        .thumbnail(0.1f)
                        .into(holder.multiImageView1);
                holder.dtt2_bg.setVisibility(View.GONE);

            }else if (model.getImgs().size() > 1){
                holder.dtt2_bg.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load( model.getImgs().get(0))
                        .thumbnail(0.1f)
                        .into(holder.multiImageView1);

                Glide.with(mContext)
                        .load( model.getImgs().get(1))
                        .thumbnail(0.1f)
                        .into(holder.multiImageView2);

            }


        } else {
            holder.multiImageView1.setVisibility(View.GONE);
            holder.dtt2_bg.setVisibility(View.GONE);
        }



        // Each image tap passes the whole image list, a start index of 0 or 1, and the tapped
        // view's measured size to ImagePagerActivity.
        holder.multiImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(mContext, model.getImgs(), 0,imageSize);
            }
        });

        holder.multiImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(mContext, model.getImgs(), 1,imageSize);
            }
        });

        // Content description, tag and dtt_you visibility are set on every bind, so a recycled row
        // does not keep values from its previous position.
        holder.itemView.setContentDescription(model.getYear());
        //"今"标签只在当前月份出现
        if (currtdate.equals(dataList.get(position).getDate())) {
            holder.dtt_you.setVisibility(View.VISIBLE);
        } else {
            holder.dtt_you.setVisibility(View.GONE);
        }


        // For example, years A, A, B at positions 0, 1 and 2 give tags 1, 3 and 2, and headers
        // that are visible, hidden and visible.
        if(position==0){//第一条数据
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.itemView.setTag(FIRST_STICKY_VIEW);
        }else{//后面的数据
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
        // A null list yields an empty adapter instead of an exception.
        return dataList == null ? 0 :dataList.size();
    }
}
