/*
 * Image variant of CircleViewHolder1: its initSubView, run from the base constructor, fills the
 * row's stub with viewstub_imgbody and keeps its MultiImageView.
 */
package com.ralteria.pes1.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.ralteria.pes1.R;
import com.ralteria.pes1.widgets.MultiImageView;

public class ImageViewHolder1 extends CircleViewHolder1 {

    public MultiImageView multiImageView;

    public ImageViewHolder1(View itemView) {
        super(itemView, CircleViewHolder1.TYPE_IMAGE);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub==null){
            // A missing stub fails fast; otherwise the stub is replaced by its inflated layout,
            // and since a ViewStub can inflate only once, each stub serves one holder.
            throw  new IllegalArgumentException("viewStub is null...");
        }else{
            viewStub.setLayoutResource(R.layout.viewstub_imgbody);
            View inflatedView = viewStub.inflate();
            MultiImageView multiImageView=inflatedView.findViewById(R.id.multiImagView);
            if (multiImageView!=null){
                this.multiImageView=multiImageView;
            }
        }
    }
}
