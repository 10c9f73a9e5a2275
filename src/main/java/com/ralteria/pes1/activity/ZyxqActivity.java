/*
 * Shows one homework item, passed in as the parcelable "mrzy" extra: its title, content, date,
 * publisher, submission counts and an image banner. The controls shown depend on the stored user
 * type. Type 2 users see the submitted and unsubmitted lists, plus an edit button unless their job
 * title is 园长. Other users get submit and view/modify buttons whose behaviour switches on issend.
 * issend starts from the extra and is fetched again from the server on every onResume, which also
 * relabels those buttons. Launches from this screen pass through a 500 ms double-click guard keyed
 * on the target.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Mrzy;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZyxqActivity extends AppCompatActivity {
    Mrzy mrzy;
    private ConvenientBanner convenientBanner;
    private boolean mCanLoop = true;
    private TextView mrzy_title,mrzy_content,mrzy_date,xgzy,jzy;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    LinearLayout zytj,tjqk;
    private TextView ytj,wtj;
    private ImageView zyxq_back,edit_mrzy;
    String issend;
    private TextView fbr;
    /**
     * Drops the launch entirely when checkDoubleClick rejects it, so a second tap on the same
     * target within 500 ms opens nothing and yields no result. The platform's
     * Activity.startActivity also ends up here, so the plain launches below are guarded too.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Class name or action of the last launch attempt, with mClickTime as its uptime in ms; both
     * are updated on every attempt, including refused ones.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    /**
     * The tag is the explicit component's class name, else the action. An intent with neither is
     * always allowed and leaves the stored tag untouched. Example: taps on EditMrzyActivity at
     * uptime 10000 and 10300 give 10000 >= 9800, so the second is refused, while a tap at 10600
     * would pass. Because refused taps also reset the time, tapping every 400 ms keeps being
     * refused.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean isAllowJump = true;
        String thisJumpTag = intent.getComponent() != null
                // 获取跳转的Activity名
                ? intent.getComponent().getClassName()
                : intent.getAction() != null
                // 获取隐式激活的Activity名
                ? intent.getAction()
                : null;
        if (thisJumpTag == null) return isAllowJump;
        if (thisJumpTag.equals(mActivityJumpTag) &&
                mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            // 判定为快速点击了
            isAllowJump = false;
        }
        mActivityJumpTag = thisJumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return isAllowJump;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists from API 23 and darkens the status bar icons to suit a
        // light background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_zyxq);
        ArrayList images = new ArrayList<>();
        mrzy_title=(TextView)findViewById(R.id.mrzy_title);
        // Precondition: the caller must pass a Mrzy under "mrzy", because every later step reads
        // from it.
        mrzy= getIntent().getParcelableExtra("mrzy");
        mrzy_date=(TextView)findViewById(R.id.zyrq);
        zytj=(LinearLayout)findViewById(R.id.zytj);
        zyxq_back=(ImageView)findViewById(R.id.mrzy_back);
        zyxq_back.setOnClickListener(view -> {
           finish();
        });
        // Seeded from the passed item so the button handlers work before getissend's reply
        // arrives.
        issend=mrzy.getIsSend();
        fbr=(TextView)findViewById(R.id.fbr);
        if(!TextUtils.isEmpty(mrzy.getTeacher_nickname())){
            fbr.setText("发布人:"+mrzy.getTeacher_nickname());
        }
        edit_mrzy=(ImageView)findViewById(R.id.edit_mrzy);
        // Request code 2 links this launch to onActivityResult, which closes this screen when the
        // editor answers with result 6.
        edit_mrzy.setOnClickListener(view -> {
            Intent intent = new Intent(this, EditMrzyActivity.class);
            intent.putExtra("mrzy", mrzy);
            startActivityForResult(intent, 2);
        });
        mrzy_content=(TextView)findViewById(R.id.mrzy_content);
        tjqk=(LinearLayout)findViewById(R.id.zytjqk);
        ytj=(TextView)findViewById(R.id.zy_ytj);
        wtj=(TextView)findViewById(R.id.zy_wtj);
        ytj.setText("已提交作业（"+mrzy.getYiTiJiaoCount()+"人)");
        ytj.setOnClickListener(view -> {
            Intent intent=new Intent(ZyxqActivity.this,ZyYtjActivity.class);
            intent.putExtra("hwid",mrzy.getHwid());
            startActivity(intent);
        });
        wtj.setOnClickListener(view -> {
            Intent intent=new Intent(ZyxqActivity.this,ZyWtjActivity.class);
            intent.putExtra("hwid",mrzy.getHwid());
            startActivity(intent);
        });
        wtj.setText("未提交作业（"+mrzy.getWeiTiJiaoCount()+"人)");
        jzy=(TextView)findViewById(R.id.zy_tj);
        xgzy=(TextView)findViewById(R.id.zy_xg);
        Log.e("作业id",mrzy.getHwid()+"---");
        // Defaults to 0 when unset. Only type 1 gets the submit labels here, and only type 2 gets
        // the teacher panels below. Any other type keeps the layout's default labels until
        // getissend relabels them.
        int type=(Integer) sharedPreferences.getParam("type",0);
        if (type==1){
            if (issend.equals("是")){
                jzy.setText("作业已提交");
                xgzy.setText("查看/修改已提交作业");
            }else {
                jzy.setText("交作业");
                xgzy.setText("作业未提交");
            }
        }
        // While issend is "是" this opens the editor for the submitted work; otherwise it only
        // shows a toast.
        xgzy.setOnClickListener(view -> {
            if (issend.equals("是")){
                Intent intent1=new Intent(ZyxqActivity.this,EditTjzyActivity.class);
                intent1.putExtra("hwid",mrzy.getHwid());
                startActivity(intent1);
            }else {
                Toast toast = Toast.makeText(ZyxqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("还未提交作业，请先去提交");
                toast.show();
            }
        });
        // The reverse of the handler above: an unsubmitted item opens TjzyActivity, and a
        // submitted one only shows a toast pointing to the other button.
        jzy.setOnClickListener(view -> {
            if (issend.equals("是")) {
                Toast toast = Toast.makeText(ZyxqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("作业已提交，请选择查看或修改");
                toast.show();
            }else{
                Intent intent = new Intent(ZyxqActivity.this, TjzyActivity.class);
                intent.putExtra("hwid", mrzy.getHwid());
                startActivity(intent);
            }
        });
        String jobTitle = (String) sharedPreferences.getParam("jobTitle", "");
        // Teachers see the submission panel; everyone else sees the submit panel and never the
        // edit button.
        if (type==2) {
            if (!jobTitle.equals("园长")) {
                edit_mrzy.setVisibility(View.VISIBLE);
            }else{
                edit_mrzy.setVisibility(View.GONE);
            }
            tjqk.setVisibility(View.VISIBLE);
            zytj.setVisibility(View.GONE);
        }else{
            edit_mrzy.setVisibility(View.GONE);
            tjqk.setVisibility(View.GONE);
            zytj.setVisibility(View.VISIBLE);
        }
        // Title and content keep the layout's text when the item's values are empty; the date is
        // always set.
        if(!TextUtils.isEmpty(mrzy.getSubject())){
            mrzy_title.setText(mrzy.getSubject());
        }
        if(!TextUtils.isEmpty(mrzy.getContent())){
            mrzy_content.setText(mrzy.getContent());
        }
        mrzy_date.setText(mrzy.getDate());
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        // initBanner2 runs only when the item has at least one image.
        if(mrzy.getImg().length>0){
            images=new ArrayList<>(Arrays.asList(mrzy.getImg()));
            initBanner2(images);
        }
    }
    /**
     * With one image the banner neither loops nor shows indicator dots; with two or more, both are
     * on. Each page is inflated from item_localimage through NetImageHolderView2. A tap opens
     * ImagePagerActivity at that position with the full image list and the banner's measured size.
     */
    private void initBanner2(ArrayList images) {
        if (images.size() <= 1) {
            mCanLoop = false;
        } else {
            mCanLoop = true;
        }
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetImageHolderView2(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_localimage;
            }
        }, images)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(mCanLoop) //设置指示器是否可见
                .setCanLoop(mCanLoop)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(convenientBanner.getMeasuredWidth(), convenientBanner.getMeasuredHeight());
                        ImagePagerActivity.startImagePagerActivity(ZyxqActivity.this, images, position, imageSize);
                    }
                });
    }
    /**
     * Binds one image URL string to its page's ImageView through Glide.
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
            // Skips the load once the activity is finishing.
            if (!ZyxqActivity.this.isFinishing()) {
                Glide.with(ZyxqActivity.this).load(data).into(mImageView);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 6 from the edit screen closes this screen and returns result 10. The intent's
        // component is never launched; the intent only carries the shown date under "date".
        if (requestCode == 2 && resultCode == 6) {
            Intent intent = new Intent(this, BabyZyActivity11.class);
            intent.putExtra("date", mrzy_date.getText());
            setResult(10, intent);
            finish();
        }
    }
    /**
     * Asks the server whether the stored student id "sid" has submitted this homework, sending the
     * stored token as a header. It falls back to token "1" and sid 0 when those are unset. The
     * reply's data.isSend replaces issend and relabels both buttons for any user type. A malformed
     * reply is only logged and leaves the old state; a network error shows a toast.
     */
    private void getissend() {
            RequestParams params = new RequestParams("http://school.example:8088/api/wc/isTiJiao");
            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
            params.addParameter("tjrid", sharedPreferences.getParam("sid", 0));
            params.addParameter("hwid", mrzy.getHwid());
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("提交作业返回",result);
                    try {
                        JSONObject jsonObject_result = (JSONObject) new JSONObject(result).get("data");
                        issend =jsonObject_result.getString("isSend");
                        if (issend.equals("是")) {
                            jzy.setText("作业已提交");
                            xgzy.setText("查看/修改已提交作业");
                        } else {
                            jzy.setText("交作业");
                            xgzy.setText("作业未提交");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ZyxqActivity.this, "获取作业提交状态失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    @Override
    protected void onResume() {
        // Runs on first display and again after returning from the submit or edit screens, so the
        // banner restarts and the submission state is fetched again once those screens close.
        super.onResume();
        convenientBanner.startTurning();
        getissend();
    }
}
