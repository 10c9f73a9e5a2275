/*
 * Video variant of CircleViewHolder1: its initSubView, run from the base constructor, replaces the
 * row's stub with viewstub_videobody and keeps the JzvdStd player.
 */
package com.ralteria.pes1.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.ralteria.pes1.R;

public class VideoViewHolder1 extends CircleViewHolder1 {

    public JzvdStd videoView;
    public ImageView img;

    public VideoViewHolder1(View itemView) {
        super(itemView, CircleViewHolder1.TYPE_VIDEO);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        // A null stub throws IllegalArgumentException, which aborts construction of the holder;
        // the player field is set only when the inflated layout contains the videoplayer id.
        if (viewStub==null){
            throw  new IllegalArgumentException("viewStub is null...");//使用这个构造器要传ViewStub
        }else{
            viewStub.setLayoutResource(R.layout.viewstub_videobody);
            View inflatedView = viewStub.inflate();
            JzvdStd  jzvdStd=inflatedView.findViewById(R.id.videoplayer);
            if (jzvdStd!=null){
                this.videoView=jzvdStd;
            }
        }

    }
}
