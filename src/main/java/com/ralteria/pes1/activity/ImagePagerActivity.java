/*
 * Full-screen pager over a list of image URLs. startImagePagerActivity packs a copied ArrayList of
 * URLs, the start position and an ImageSize into the intent, and onCreate reads the URLs and
 * position back. Each page is a new FIT_CENTER ImageView loaded by Glide, and tapping any page
 * closes the activity. The indicator shows the page number over the count. It is set once after
 * the initial jump and again on every page change.
 */
package com.ralteria.pes1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//全屏查看图片，左右滑动切换，点击关闭
public class ImagePagerActivity extends AppCompatActivity {
    /**
     * These keys are shared by startImagePagerActivity and onCreate, so any other caller building
     * the intent must use the same names.
     */
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";

    private ViewPager viewPager;
    private TextView indicator;
    private List<String> imgUrls;

    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // putStringArrayListExtra needs an ArrayList, and copying also keeps the caller's list
        // apart from the one put into the intent.
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        viewPager = findViewById(R.id.image_pager);
        indicator = findViewById(R.id.image_indicator);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                Glide.with(ImagePagerActivity.this).load(imgUrls.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the view lets the pager drop off-screen pages. A page that comes back
                // is rebuilt and loaded again by Glide.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: selecting index 2 of 5 URLs shows "3/5".
                indicator.setText((position + 1) + "/" + imgUrls.size());
            }
        });
        //位置超出时ViewPager停在最后一张
        viewPager.setCurrentItem(getIntent().getIntExtra(INTENT_POSITION, 0));
        // This is set by hand because the initial jump, especially to index 0, may not call
        // onPageSelected.
        indicator.setText((viewPager.getCurrentItem() + 1) + "/" + imgUrls.size());
    }

    //打开图片的控件大小
    public static class ImageSize implements Serializable {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
