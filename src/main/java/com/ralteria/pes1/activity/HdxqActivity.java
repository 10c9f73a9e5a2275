/*
 * Shows one record received as the "bjhd" parcelable extra: title, publisher, date, content and a
 * banner of its image URLs loaded with Glide. An edit icon, shown only for certain stored user
 * settings, opens EditBjhdActivity with request code 2; when that returns result 3 this screen
 * sets result 10 and closes. Banner auto-turning follows the lifecycle, starting in onResume and
 * stopping in onPause. Tapping a banner page opens ImagePagerActivity at that position.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Bjhd;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class HdxqActivity extends AppCompatActivity {

    private ConvenientBanner convenientBanner; //顶部广告条
    /**
     * Overwritten by initBanner2 from the image count; drives both looping and whether the
     * indicator dots show.
     */
    private boolean mCanLoop = true; //是否可以手动循环滚动
    private TextView hdbt,fbr,hdsj,hdnr;
    private ImageView hdxq_back;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    Bjhd bjhd;
    private ImageView edit_bjhd;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Plain startActivity calls also reach this override, so every launch from this screen is
        // filtered.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    private long mClickTime;
    private String mActivityJumpTag;

    /**
     * Blocks a launch whose component class name, or else action, matches the previous keyed
     * attempt made at most 500 ms earlier; intents with neither always pass. The stored time is
     * refreshed on each keyed attempt, blocked or not, so a fast burst of taps stays blocked.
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
        setContentView(R.layout.activity_hdxq);
        ArrayList list_path = new ArrayList();
        //头部数据
        bjhd = getIntent().getParcelableExtra("bjhd");
        // The intent must carry "bjhd"; without it bjhd is null and the getters below throw.
        hdbt = findViewById(R.id.hdbt);
        // Each text is set only when its value is non-empty, so an empty or null value leaves the
        // layout's text in place.
        if (!TextUtils.isEmpty(bjhd.getTitle())){
            hdbt.setText(bjhd.getTitle());
        }
        fbr = findViewById(R.id.fbr);
        if (!TextUtils.isEmpty(bjhd.getTeacher_nickname())){
            fbr.setText("发布人:"+bjhd.getTeacher_nickname());
        }
        hdsj = findViewById(R.id.hdsj);
        if (!TextUtils.isEmpty(bjhd.getDate())){
            hdsj.setText("发布日期:"+bjhd.getDate());
        }
        hdnr = findViewById(R.id.hdnr);
        if (!TextUtils.isEmpty(bjhd.getContent())){
            hdnr.setText(bjhd.getContent());
        }
        edit_bjhd = findViewById(R.id.edit_bjhd);
        // The edit icon shows only when the stored type is 2 and the stored jobTitle is anything
        // other than 园长; every other combination hides it, including the defaults 0 and "".
        int type = (int) sharedPreferences.getParam("type",0);
        String jobTitle = (String) sharedPreferences.getParam("jobTitle","");
        if (type == 2){
            if(!jobTitle.equals("园长")){
                edit_bjhd.setVisibility(View.VISIBLE);
            }else {
                edit_bjhd.setVisibility(View.GONE);
            }

        }else {
            edit_bjhd.setVisibility(View.GONE);
        }
        edit_bjhd.setOnClickListener(v -> {
            Intent intent1 = new Intent(HdxqActivity.this, EditBjhdActivity.class);
            intent1.putExtra("bjhd",bjhd);
            // Request code 2 is the one onActivityResult checks for.
            startActivityForResult(intent1,2);
        });
        convenientBanner = findViewById(R.id.convenientBanner);

        hdxq_back = findViewById(R.id.hdxq_back);
        // getImg() must return a non-null array; an empty one hides the banner and setPages is
        // never called, while onResume still calls startTurning on it.
        if (bjhd.getImg().length > 0 ){
            initBanner2(new ArrayList<>(Arrays.asList(bjhd.getImg())));
        }else {
            convenientBanner.setVisibility(View.GONE);
        }
        hdxq_back.setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        convenientBanner.startTurning();
    }

    @Override
    protected void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }
    /**
     * Banner page that loads an image URL string into ivPost through Glide, tied to this activity.
     */
    public class NetImageHolderView2 extends Holder<String> {
        private ImageView mImageView;

        public NetImageHolderView2(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mImageView = itemView.findViewById(R.id.ivPost);
        }

        @Override
        public void updateUI(String data) {
            Glide.with(HdxqActivity.this).load(data).into(mImageView);
        }
    }

    /**
     * One image turns looping off and hides the dots; two or more turn both on. For example, a
     * list of 3 URLs gives mCanLoop true and visible dots.
     */
    private void initBanner2(final ArrayList list_path) {
        if (list_path.size() > 1) { //多张轮播
            mCanLoop = true;
        } else { //单张不轮播
            mCanLoop = false;
        }
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new NetImageHolderView2(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_localimage;
                    }
                }, list_path)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(mCanLoop)
                //设置是否可以手动循环
                .setCanLoop(mCanLoop)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {//跳转大图展示效果
                        // Passes the full URL list, the tapped index and the banner's measured
                        // size to ImagePagerActivity.
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(convenientBanner.getMeasuredWidth(), convenientBanner.getMeasuredHeight());
                        ImagePagerActivity.startImagePagerActivity(HdxqActivity.this, list_path, position, imageSize);
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 with result code 3 is handled: this screen reports result 10 to its
        // caller, with an intent naming BjhdActivity11, then closes.
        if (requestCode == 2 && resultCode == 3){
            //编辑之后返回
            setResult(10,new Intent(this, BjhdActivity11.class));
            finish();
        }
    }
}
