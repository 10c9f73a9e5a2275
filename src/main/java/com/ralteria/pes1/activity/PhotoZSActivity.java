/*
 * Fetches the image strings for the stored sid and shows them as tags on a SoulPlanetsView through
 * TestAdapter. When the server returns no images, an empty-state layout is shown. The request is
 * made once, in onCreate. Tapping a tag enlarges it to 4.2 times its size, then shrinks it back.
 */
package com.ralteria.pes1.activity;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.TestAdapter;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import me.haowen.soulplanet.view.SoulPlanetsView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PhotoZSActivity extends AppCompatActivity {
    private SoulPlanetsView soulPlanet;
    private ImageView imageView;
    /**
     * Filled only by the single request in onCreate, so it is never cleared or refilled.
     */
    private List<String> list = new ArrayList<>();
    private TestAdapter testAdapter;
    private List<LocalMedia> list1 =new ArrayList<>();

    RelativeLayout layout;

    /**
     * 点击防抖动
     */
    private String mActivityJumpTag;
    /**
     * Debounce state shared by checkDoubleClick calls: the last launch target and its uptime.
     */
    private long mClickTime;

    /**
     * 点击防抖动
     *
     * @param intent
     * @param requestCode
     * @param options
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (this.checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Rejects a launch to the same component class or action within 500 ms of the previous
     * attempt, and always records the new attempt. Intents with neither a component nor an action
     * pass without touching the state.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean allowJump = true;
        String ac = "";
        if (intent.getComponent() != null) {
            ac = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            ac = intent.getAction();
        } else {
            return allowJump;
        }
        if (ac.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500l)) {
            allowJump = false;
        }
        mActivityJumpTag = ac;
        mClickTime = SystemClock.uptimeMillis();
        return allowJump;
    }

    /**
     * 点击防抖动
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏字体颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_photo_zs);
        soulPlanet = (SoulPlanetsView) findViewById(R.id.soulPlanetView);
        imageView = (ImageView) findViewById(R.id.cjdtt_back);
        imageView.setOnClickListener((v) -> finish());
        layout=findViewById(R.id.laout_zwsj);
        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
        // Without a stored sid, 0 is sent.
        int sid = (Integer) sharedPreferences.getParam("sid", 0);
        RequestParams params = new RequestParams("http://api.example:8088/api/dt/getImg");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));//header携带token
        params.addParameter("sid", sid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
               Log.e("大头贴",result);
                JSONArray jsonArray = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "data" array throws and is caught. Nothing is shown then, and the
                    // empty layout keeps its layout-file visibility. Each element is cast to
                    // String, and that cast is outside what the catch handles.
                    jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add((String)  jsonArray.get(i));
                    }
                    // Example: a data array of [] leaves the list at size 0, so the empty layout
                    // is shown over the planet view.
                    if (list.size()==0){
                        layout.setVisibility(View.VISIBLE);
                    }else {
                        layout.setVisibility(View.GONE);
                    }
                    testAdapter = new TestAdapter(PhotoZSActivity.this,list);
                    soulPlanet.setAdapter(testAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            // Network failures are ignored. The view stays empty with no message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

        // The tag listener is attached before the request completes. It applies to whatever tags
        // the adapter later supplies.
        soulPlanet.setOnTagClickListener((parent, view, position) -> scaleAnimator(view));

    }

    /**
     * Plays two animations in sequence. Scale goes from 1 to 4.2 over 500 ms, then from 4.2 back
     * to 1 over 3000 ms, so one tap lasts about 3.5 s. X and Y get the same value, keeping the
     * tag's proportions. A new tap during the animation starts another set on the same view.
     */
    protected void scaleAnimator(final View target) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, 4.2f);
        //设置动画播放时间
        scaleAnimator.setDuration(500);
        ValueAnimator scaleAnimator1 = ValueAnimator.ofFloat(4.2f, 1f);
        scaleAnimator1.setDuration(3000);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                target.setScaleX(cVal);
                target.setScaleY(cVal);
            }
        });
        scaleAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal1 = (Float) animation.getAnimatedValue();
                target.setScaleX(cVal1);
                target.setScaleY(cVal1);
            }
        });
        // after() makes the shrink start only once the grow finishes. Without it both would drive
        // the scale at the same moment.
        animatorSet.play(scaleAnimator1).after(scaleAnimator);
        animatorSet.start();
    }
}
