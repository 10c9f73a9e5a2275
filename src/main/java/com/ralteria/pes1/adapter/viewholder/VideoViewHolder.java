/*
 * Video variant of CircleViewHolder: the constructor passes TYPE_VIDEO, and initSubView fills the
 * given stub with viewstub_videobody and keeps its JzvdStd player.
 */
package com.ralteria.pes1.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.ralteria.pes1.R;

public class VideoViewHolder extends CircleViewHolder {

    public JzvdStd videoView;
    public ImageView img;

    public VideoViewHolder(View itemView) {
        super(itemView, TYPE_VIDEO);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub==null){
            throw  new IllegalArgumentException("viewStub is null...");//使用这个构造器要传ViewStub
        }else{
            // setLayoutResource has to come before inflate, which swaps the stub for that layout;
            // videoView stays null if the layout has no videoplayer view.
            viewStub.setLayoutResource(R.layout.viewstub_videobody);
            View inflatedView = viewStub.inflate();
            JzvdStd  jzvdStd=inflatedView.findViewById(R.id.videoplayer);
            if (jzvdStd!=null){
                this.videoView=jzvdStd;
            }
        }

    }
}
