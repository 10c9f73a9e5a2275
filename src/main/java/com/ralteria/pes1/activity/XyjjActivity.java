/*
 * Shows a summary page loaded for the stored nid: a title, an indented body, address, phone and an
 * image banner. data() runs from both onCreate and onResume, and its success handler chooses
 * between the content scroll view and a publish layout by the length of the returned data string.
 * Which edit or publish control appears depends on the stored type and a role preference. The
 * banner turns only between onResume and onPause, and activity launches pass through a 500 ms
 * repeat-tap guard.
 */
package com.ralteria.pes1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Xyjj;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XyjjActivity extends AppCompatActivity {

    private TextView tv_xyjjtt, xyjj, address, phone, edit_xyjj,fabu;
    private ConvenientBanner convenientBanner;
    private String mActivityJumpTag;
    private long mClickTime;
    /**
     * mCanLoop starts true and initBanner2 only sets it to false, for a list of at most one image;
     * it drives both looping and the indicator dots.
     */
    private boolean mCanLoop = true;
    private ImageView  add_xyjj,back;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * syid is copied from each loaded summary; type comes from preferences with default 1 here,
     * and only type 2 changes the edit and publish controls.
     */
    private int syid,type;
    private Xyjj mxyjj;
    private RelativeLayout fabu_laout;
    ScrollView scrollView;



    /**
     * Activity.startActivity calls reach this override, so both the publish and edit launches are
     * filtered by checkDoubleClick.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    // 复写startActivity（）方法，防止快速点击出现多次跳转
    protected boolean checkDoubleClick(Intent intent) {
        boolean isEnableClick = true;
        // The tag is the component class name, else the action; an intent with neither is allowed
        // without touching the stored tag or time.
        String activityJumpTag = null;
        if (intent.getComponent() != null) {
            activityJumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            activityJumpTag = intent.getAction();
        } else {
            return isEnableClick;
        }
        // The same target within 500 ms of the last recorded launch is refused; the record is
        // refreshed even on refusal, so a run of taps each under 500 ms apart is refused after the
        // first.
        if (activityJumpTag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - 500) {
            isEnableClick = false;
        }

        mActivityJumpTag = activityJumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return isEnableClick;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_xyjj);


        xyjj = findViewById(R.id.tv_xyjj);
        tv_xyjjtt = findViewById(R.id.tv_xyjjtt);
        convenientBanner = findViewById(R.id.convenientBanner);
        address = findViewById(R.id.address_xyjj);
        scrollView = findViewById(R.id.scrollview);
        fabu_laout = findViewById(R.id.fabu_laout);
        fabu = findViewById(R.id.fabu);
        fabu.setOnClickListener(view -> {
            Intent intent = new Intent(XyjjActivity.this, AddxyjjActivity2.class);
            startActivity(intent);
        });
        add_xyjj = findViewById(R.id.add_xyjj);

        phone = findViewById(R.id.phone_xyjj);
        back = findViewById(R.id.xyjj_back);
        back.setOnClickListener(view -> {
            finish();
        });
        // type is read before data() because the success handler branches on it.
        type = (int) sharedPreferences.getParam("type",1);

        // onResume also calls data and runs right after onCreate, so the first display sends the
        // request twice, and returning from the edit screens reloads the summary.
        data();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // startTurning here and stopTurning in onPause keep the banner's auto-scroll to the time
        // the screen is in the foreground.
        convenientBanner.startTurning();
        data();
    }

    @Override
    protected void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }
    //设置banner
    private void initBanner2(ArrayList Listdata) {

        // One image or none disables looping and hides the dots; for example, 3 images loop with
        // dots, 1 image shows a still picture.
        if (Listdata.size() <= 1) {
            mCanLoop = false;
        }
        // Each page is built by NetImageHolderView2 from the item_localimage layout, with one URL
        // string from Listdata as its data.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetImageHolderView2(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_localimage;
            }

        }, Listdata)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(mCanLoop)
                .setCanLoop(mCanLoop)
                .setOnItemClickListener(new OnItemClickListener() {
                    // Banner item clicks are accepted but do nothing.
                    @Override
                    public void onItemClick(int position) {

                    }
                });
    }

    /**
     * Banner page holder: initView finds the ImageView in the item layout, and updateUI loads the
     * page's URL into it with Glide tied to the activity.
     */
    public class NetImageHolderView2 extends Holder<String> {
        private ImageView mImageView;

        public NetImageHolderView2(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mImageView = (ImageView) itemView.findViewById(R.id.ivPost);
        }

        @Override
        public void updateUI(String data) {
            Glide.with(XyjjActivity.this).load(data).into(mImageView);
        }
    }

    private void data() {
        RequestParams params = new RequestParams("http://api.school.example:8088/api/sy/getSummary");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("212", result);
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(result);
                    // data is read as a string so its length can pick the branch; it is parsed
                    // into mxyjj before that check, so the parse also runs for short values.
                    String cc = jsonObject.getString("data");
                    Gson gson = new Gson();
                    mxyjj = gson.fromJson(cc, Xyjj.class);
                    // A length above 3 is taken as a real summary; for example, an empty object
                    // "{}" has length 2 and goes to the publish layout.
                    if (cc.length() > 3) {

                        String roleIdentity = (String) sharedPreferences.getParam("jobTitle", "");
                        // Only for type 2 does the jobTitle preference decide the edit icon; other
                        // types leave it at its layout visibility.
                        if (type==2) {
                            if (roleIdentity.equals("教师")) {
                                add_xyjj.setVisibility(View.VISIBLE);
                            } else {
                                add_xyjj.setVisibility(View.GONE);
                            }
                        }
                        fabu_laout.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        String s = "缩进";
                        // A two-character prefix is added and coloured transparent by the span
                        // over indices 0 to 2, so the body's first line looks indented by two
                        // characters.
                        SpannableStringBuilder style = new SpannableStringBuilder(s+mxyjj.getContent());
                        //设置文字颜色
                        style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT),0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        xyjj.setText(style);
                        tv_xyjjtt.setText(mxyjj.getTitle());
                        address.setText("地址：" + mxyjj.getAddress());
                        syid = mxyjj.getSyid();
                        phone.setText("电话：" + mxyjj.getPhone());
                        // The listener reads the mxyjj field at click time, so the edit screen
                        // gets the latest loaded summary along with its syid.
                        add_xyjj.setOnClickListener(view -> {
                            Intent intent = new Intent(XyjjActivity.this, AddxyjjActivity.class);
                            intent.putExtra("syid", mxyjj.getSyid());
                            intent.putExtra("xyjj", mxyjj);
                            startActivity(intent);
                        });
                        // An empty image array hides the banner instead of building it.
                        if (mxyjj.getImg().length > 0) {
                            //添加图片
                            ArrayList<String> imgurl = new ArrayList<>(Arrays.asList(mxyjj.getImg()));
                            initBanner2(imgurl);
                        } else {
                            convenientBanner.setVisibility(View.GONE);
                        }
                    } else {

                        // No summary: the publish layout replaces the scroll view.
                        fabu_laout.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        if (type==2) {
                            // This branch checks the rolename preference, not jobTitle, against
                            // the role value; only a match shows the publish button, and the edit
                            // icon is hidden either way.
                            String roleIdentity = (String) sharedPreferences.getParam("rolename", "");
                            if (roleIdentity.equals("教师")) {
                                fabu.setVisibility(View.VISIBLE);
                                add_xyjj.setVisibility((View.GONE));
                            }else {
                                fabu.setVisibility(View.GONE);
                                add_xyjj.setVisibility((View.GONE));
                            }
                        }

                    }
                } catch (JSONException e) {
                    // Parse failures are only printed; the views keep their previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged; the screen keeps whatever it last showed.
                Log.e("212", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
