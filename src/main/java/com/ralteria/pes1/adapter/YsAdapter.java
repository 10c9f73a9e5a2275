/*
 * Shows a list of image URLs through Glide and opens ImagePagerActivity when an image is tapped.
 * The pager gets the whole URL list, the tapped index and the on-screen size of the tapped view.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.ImagePagerActivity;

import java.util.List;

public class YsAdapter extends RecyclerView.Adapter<YsAdapter.AgeViewHolder> {
    private Context context;
    private List<String> img;
    private  View view;

    public YsAdapter(Context context, List<String> img) {

        this.context = context;
        this.img = img;
    }

    //0.返回ViewHolder对象
    @NonNull
    @Override
    public AgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_yinshi, parent, false);
        return new AgeViewHolder(view);
    }

    //1.定义ViewHolder对象
    static class AgeViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_yinshi;

        AgeViewHolder(View view) {
            super(view);
            iv_yinshi=view.findViewById(R.id.iv_yinshi);

        }


    }

    //2.绑定ViewHolder对象
    @Override
    public void onBindViewHolder(AgeViewHolder holder, int position) {

        //3.将holder中的位置，和数据绑定在一起
        if (TextUtils.isEmpty(img.get(position))) {
            // A null or empty URL collapses the cell with GONE, so it takes no space. The other
            // branch sets VISIBLE again, because a recycled cell may have been hidden for an
            // earlier item.
            holder.iv_yinshi.setVisibility(View.GONE);
        }else {
            holder.iv_yinshi.setVisibility(View.VISIBLE);
            Glide.with(context).load(img.get(position)).into(holder.iv_yinshi);
            holder.iv_yinshi.setOnClickListener(v -> {
                // Measured width and height are read at click time, after layout, so they are the
                // laid-out size of the thumbnail.
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(context, img, position, imageSize);

            });
        }
    }

    //4.设置条目的个数
    @Override
    public int getItemCount() {
        return img.size();
    }



}
