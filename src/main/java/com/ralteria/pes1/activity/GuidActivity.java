/*
 * Shows a three-page onboarding banner of local drawables and, on the last page, a button that
 * opens LoginActivity2 and closes this screen. initView must run before initGuidePage, because the
 * banner is given arrayList, which is null until initView creates it. The page-change listener
 * toggles the button and the indicator dots as the user swipes. Launches of the same target within
 * 500 ms are suppressed by checkDoubleClick.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.ralteria.pes1.R;

import java.util.ArrayList;

public class GuidActivity extends AppCompatActivity {


    private ConvenientBanner cbTest;
    private Button btnTest;
    /**
     * Drawable resource ids shown as banner pages, in display order; index 2 is the last page.
     */
    private ArrayList<Integer> arrayList;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Plain startActivity calls from this screen also reach this override, so the login launch
        // is filtered as well.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    private long mClickTime;
    private String mActivityJumpTag;

    /**
     * Blocks a launch whose component class name, or else action, matches the previous keyed
     * attempt made at most 500 ms earlier; intents with neither always pass. The stored time is
     * refreshed on each keyed attempt, blocked or not.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean result = true;
        String action = "";
        if (intent.getComponent() != null) {
            action = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            action = intent.getAction();
        } else {
            return result;
        }

        if (action.equals(mActivityJumpTag)) {
            if (mClickTime >= (SystemClock.uptimeMillis() - 500)) {
                result = false;
            }
        }
        mActivityJumpTag = action;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        setContentView(R.layout.activity_guid);
        cbTest = (ConvenientBanner) findViewById(R.id.cb_test);
        btnTest = (Button) findViewById(R.id.btn_test);
        initView();
        initGuidePage();
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuidActivity.this,LoginActivity2.class));
                // finish() takes the guide off the back stack, so Back from the login screen does
                // not return here.
                finish();
            }
        });
    }
    private void initView() {
        arrayList = new ArrayList<>();
        arrayList.add(R.drawable.guide1);
        arrayList.add(R.drawable.guide2);
        arrayList.add(R.drawable.guide3);
    }

    private void initGuidePage() {
        cbTest.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_guide_page;
            }
        }, arrayList)
                .setPageIndicator(new int[]{R.mipmap.yuan, R.mipmap.yuan1})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(true)
                .setCanLoop(false)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Position 2 is the third and last page; reaching it shows the enter
                        // button and hides the dots, and swiping back to page 0 or 1 reverses
                        // both. Looping is off, so the last page is never followed by the first.
                        if (position == 2) {
                            btnTest.setVisibility(View.VISIBLE);
                            cbTest.setPointViewVisible(false);
                        } else {
                            btnTest.setVisibility(View.GONE);
                            cbTest.setPointViewVisible(true);
                        }
                    }
                });
    }

    /**
     * Binds one drawable id to the page's ImageView; FIT_XY stretches the image to fill the page
     * regardless of its aspect ratio.
     */
    public class LocalImageHolderView extends Holder<Integer> {
        private ImageView mImageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mImageView = (ImageView) itemView.findViewById(R.id.iv_guide_page);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(Integer data) {
            mImageView.setImageResource(data);
        }
    }
}
