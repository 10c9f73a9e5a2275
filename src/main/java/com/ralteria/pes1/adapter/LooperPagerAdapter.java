/*
 * Supplies a ViewPager with an endless carousel of images that xUtils loads from the strings in
 * mPics. getCount reports Integer.MAX_VALUE for a non-empty list. instantiateItem folds each page
 * index back into the list with a modulo, so the pictures repeat in a cycle. getDataRealSize
 * returns the true number of pictures.
 */
package com.ralteria.pes1.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralteria.pes1.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LooperPagerAdapter extends PagerAdapter {
    private List<String> mPics = null;

    @Override
    public int getCount() {
        // A null or empty list reports zero pages, so instantiateItem is never asked for a page
        // and never takes a modulo by zero.
        if (mPics != null && !mPics.isEmpty()) {
            return Integer.MAX_VALUE;
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 获取实际图片位置
        int realPosition = position % mPics.size();
        // For example, with three pictures page 7 shows index 7 % 3 = 1, the second picture.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // If loading fails, xUtils shows app_logo in the page instead.
        ImageOptions imageOptions=new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setFailureDrawableId(R.drawable.app_logo)
                .build();
        x.image().bind(imageView, mPics.get(realPosition),imageOptions);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setData(List<String> pics) {
        mPics = pics;
    }

    public int getDataRealSize() {
        if (mPics != null) {
            return mPics.size();
        }
        return 0;
    }
}
