/*
 * A HorizontalScrollView that shows or hides left and right arrow images, based on whether the
 * content is wider than the screen and where the scroll currently is. setSomeParam must be called
 * first; it stores the content view, the arrows and the activity, and records the screen width.
 * showAndHideArrow sets the arrows from the measured width. onScrollChanged updates them on every
 * scroll, using the content view's width.
 */
package com.ralteria.pes1.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class SyncHorizontalScrollView extends HorizontalScrollView {

	private Activity mContext;
	private int windowWitdh = 0;
	private ImageView leftImage;
	private ImageView rightImage;
	private View view;
	
	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context) {
		this.mContext = context;
		this.view = view;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		// Both checks compare against this screen width, not against the width of the scroll view
		// itself.
		windowWitdh = localDisplayMetrics.widthPixels;
	}
	
	public void showAndHideArrow() {
		if(mContext.isFinishing() || view == null){
			return;
		}
		
		// Spec 0 means UNSPECIFIED, so the measured width is the full content width rather than
		// the visible width.
		measure(0,0);
		if (windowWitdh >= getMeasuredWidth()) {
			leftImage.setVisibility(View.GONE);
			rightImage.setVisibility(View.GONE);
		} else if (getScrollX() == 0) {
			leftImage.setVisibility(View.GONE);
			rightImage.setVisibility(View.VISIBLE);
		} else if (getScrollX() == getMeasuredWidth() - windowWitdh) {
			leftImage.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.GONE);
		} else {
			leftImage.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onScrollChanged(int currentScroll, int top, int oldScroll, int bottom) {
		super.onScrollChanged(currentScroll, top, oldScroll, bottom);
		if(mContext.isFinishing() || view == null || rightImage == null || leftImage == null){
			return;
		}
		if (view.getWidth() <= windowWitdh) {
			leftImage.setVisibility(View.GONE);
			rightImage.setVisibility(View.GONE);
		} else if (currentScroll == 0) {
			leftImage.setVisibility(View.GONE);
			rightImage.setVisibility(View.VISIBLE);
		} else if (view.getWidth() - currentScroll == windowWitdh) {
			leftImage.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.GONE);
		} else {
			leftImage.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.VISIBLE);
		}
	}

}
