/*
 * Extends CircleViewHolder1 with the action and feedback views of a circle post. Each one is
 * looked up by id once, at construction, so binding code can reach them as public fields. It stays
 * abstract, and subclasses such as URLViewHolder pass their view type and implement initSubView.
 */
package com.ralteria.pes1.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.widgets.CommentListView;
import com.ralteria.pes1.widgets.PraiseListView;

/**
 * 园圈的一条：CircleViewHolder1 的头像、昵称、内容、时间，加上删除、点赞评论按钮、点赞列表和评论列表
 */
public abstract class CircleViewHolder extends CircleViewHolder1 {

    public TextView deleteBtn;
    public ImageView snsBtn;
    public PraiseListView praiseListView;
    public CommentListView commentList;
    /**
     * 点赞和评论所在的区域
     */
    public LinearLayout digCommentBody;
    /**
     * 点赞和评论之间的分隔线
     */
    public View digLine;

    public CircleViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        // The lookups run after the super constructor; any id missing from the layout leaves its
        // field null.
        deleteBtn = itemView.findViewById(R.id.deleteBtn);
        snsBtn = itemView.findViewById(R.id.snsBtn);
        praiseListView = itemView.findViewById(R.id.praiseListView);
        commentList = itemView.findViewById(R.id.commentList);
        digCommentBody = itemView.findViewById(R.id.digCommentBody);
        digLine = itemView.findViewById(R.id.digLine);
    }
}
