/*
 * A popup with a like button and an optional comment button, shown to the left of an anchor view.
 * The constructor inflates the layout and sizes the width from jinyan: "true" gives a 75dp
 * like-only popup, and anything else gives 150dp with a comment button. initItemData then fills
 * mActionItems in the order like, comment. showPopupWindow toggles between showing and dismissing.
 * onClick dismisses first and then reports the item at index 0 or 1 to the listener, which must be
 * set beforehand.
 */
package com.ralteria.pes1.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.ActionItem;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.Utils;

import java.util.ArrayList;

/**
 *点赞弹出窗口
 */
public class SnsPopupWindow extends PopupWindow implements  View.OnClickListener {

    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];

    private OnItemClickListener mItemClickListener;

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private ArrayList<ActionItem> mActionItems = new ArrayList<>();
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Compared with "true" through equals, so it must be non-null when the constructor runs.
     */
    String jinyan;

    private LinearLayout digBtn;
    private LinearLayout commentBtn;
    private TextView dianBtn;
    public SnsPopupWindow(Context context, String jinyan) {
        //弹出窗口的布局
        View view = LayoutInflater.from(context).inflate(R.layout.social_sns_popupwindow, null);
        this.jinyan = jinyan;

        digBtn = (LinearLayout) view.findViewById(R.id.digBtn);//赞的按扭
        commentBtn = (LinearLayout) view.findViewById(R.id.commentBtn);//评论的按扭
        digBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        dianBtn = (TextView) view.findViewById(R.id.dianBtn);

        //设置SnsPopupWindow的View
        setContentView(view);
        //设置SnsPopupWindow弹出窗体的宽
        if (jinyan.equals("true")) {
            // Widths are converted from dp, so the popup keeps the same physical size across
            // screen densities.
            this.setWidth(Utils.dp2px(75));
        } else {
            this.setWidth(Utils.dp2px(150));
        }

        //设置SnsPopupWindow弹出窗体的高
        this.setHeight(Utils.dp2px(30));
        //设置SnsPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //点击窗体外部可关闭
        setOutsideTouchable(true);

        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置SnsPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.social_pop_anim);

        // This must run after the buttons are looked up, because it changes commentBtn's
        // visibility.
        initItemData();
    }

    public ArrayList<ActionItem> getmActionItems() {
        return mActionItems;
    }

    /**
     * Clicks read indexes 0 and 1, so a replacement list needs an item at each index whose button
     * is visible.
     */
    public void setmActionItems(ArrayList<ActionItem> mActionItems) {
        this.mActionItems = mActionItems;
    }

    //初始化弹窗列表数据
    private void initItemData() {
        if (jinyan.equals("true")) {
            addAction(new ActionItem("赞"));
            commentBtn.setVisibility(View.GONE);
        } else {
            addAction(new ActionItem("赞"));
            addAction(new ActionItem("评论"));
            commentBtn.setVisibility(View.VISIBLE);
        }

    }

    // 显示PopupWindow窗口
    public void showPopupWindow(View v) {
        v.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + v.getWidth(), mLocation[1] + v.getHeight());
        // The like button's text always comes from the first action item.
        dianBtn.setText(mActionItems.get(0).mTitle);

        if (!isShowing()) {

            // The popup's right edge meets the anchor's left edge, and the two are centred
            // vertically. For example, an anchor top of 500, anchor height of 60 and popup height
            // of 90 give y = 500 - (90-60)/2 = 485.
            this.showAtLocation(v, Gravity.NO_GRAVITY, mLocation[0] - getWidth(), mLocation[1] - (getHeight() - v.getHeight()) / 2);


        } else {
            this.dismiss();

        }
    }


    public void addAction(ActionItem action) {
        if (action != null) {
            mActionItems.add(action);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the popup is already closed when the listener runs.
        dismiss();
        switch (v.getId()) {
            case R.id.digBtn://赞
                mItemClickListener.onItemClick(mActionItems.get(0), 0);
                break;

            case R.id.commentBtn://评
                mItemClickListener.onItemClick(mActionItems.get(1), 1);
                break;

        }

    }




    public interface OnItemClickListener {
        public void onItemClick(ActionItem item, int position);
    }
}
