/*
 * Image variant of CircleViewHolder: the constructor passes TYPE_IMAGE, and initSubView fills the
 * given stub with viewstub_imgbody and keeps its MultiImageView.
 */
package com.ralteria.pes1.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.ralteria.pes1.R;
import com.ralteria.pes1.widgets.MultiImageView;

public class ImageViewHolder extends CircleViewHolder {

    public MultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        super(itemView, TYPE_IMAGE);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub==null){
            throw  new IllegalArgumentException("viewStub is null...");//使用这个构造器要传ViewStub
        }else{
            viewStub.setLayoutResource(R.layout.viewstub_imgbody);
            View inflatedView = viewStub.inflate();
            MultiImageView multiImageView=inflatedView.findViewById(R.id.multiImagView);
            // multiImageView stays null when the inflated layout has no multiImagView view; a
            // second call on the same stub fails, since an inflated ViewStub has left its parent.
            if (multiImageView!=null){
                this.multiImageView=multiImageView;
            }
        }
    }
}
