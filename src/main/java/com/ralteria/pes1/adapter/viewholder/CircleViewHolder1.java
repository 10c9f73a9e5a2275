/*
 * Base holder for feed rows whose body differs by type: the constructor records the viewType,
 * hands the row's ViewStub to the subclass's initSubView, then finds the head, name, content and
 * time views shared by every type.
 */
package com.ralteria.pes1.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.widgets.ExpandTextView;

public abstract class CircleViewHolder1 extends RecyclerView.ViewHolder {

    public ImageView headIv;
    public TextView nameTv,urlTipTv;
    public ExpandTextView contentTv;
    public TextView timeTv;

    public static final int TYPE_URL = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_FOOT = 5;

    public int viewType;


    public CircleViewHolder1(View itemView, int viewType){
        super(itemView);

        this.viewType=viewType;

        /*viewStub区展示*/
        ViewStub viewStub = itemView.findViewById(R.id.viewStub);
        // initSubView runs inside this constructor, before subclass field initializers, so a
        // subclass field given an initializer would overwrite whatever initSubView stored in it.
        initSubView(viewType, viewStub);

        headIv=itemView.findViewById(R.id.headIv);
        nameTv=itemView.findViewById(R.id.nameTv);
        contentTv=itemView.findViewById(R.id.contentTv);
        timeTv=itemView.findViewById(R.id.timeTv);
    }

    public  abstract void initSubView(int viewType, ViewStub viewStub);
}
