/*
 * Shows every photo URL for one month. The "date" extra is both the title and the request's date
 * parameter, and the returned string array refills list, which MultiImageView1 displays. Tapping
 * an image opens ImagePagerActivity at that index, passing the same list and the tapped view's
 * measured size. The Glide image loader is registered on MultiImageView1 before the view is looked
 * up.
 */
package com.ralteria.pes1.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.MultiImageView1;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 大头贴本月：所选月份的全部检测照片，点图片全屏查看
 */
public class DttByActivity extends AppCompatActivity {
    private ImageView back;
    private TextView title;
    private MultiImageView1 multiImageView;
    private RelativeLayout no_data;
    /**
     * This one list object is given both to the image view and to the pager on tap. Refilling it
     * in onSuccess therefore changes what a later tap opens.
     */
    List<String> list = new ArrayList<>();
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_dtt_by);
        back = findViewById(R.id.dttby_back);
        back.setOnClickListener(v -> finish());
        String date = getIntent().getStringExtra("date");
        title = findViewById(R.id.dttby_title);
        title.setText(date);
        no_data = findViewById(R.id.no_data);
        MultiImageView1.setImageLoader((context, imageView, url) ->
                Glide.with(context).load(url).into(imageView));
        multiImageView = findViewById(R.id.multiImagView);
        multiImageView.setOnImageItemClickListener((context, imageView, position, urls) -> {
            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
            // The pager gets this activity's list rather than the callback's urls;
            // startImagePagerActivity copies it into an ArrayList for the intent.
            ImagePagerActivity.startImagePagerActivity(context, list, position, imageSize);
        });
        getData(date);
    }

    private void getData(String date) {
        RequestParams params = new RequestParams("http://api.example:8088/api/dt/currentMonthImgs2");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("sid", sharedPreferences.getParam("sid", 0));
        params.addParameter("date", date);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("本月大头贴", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Clearing first means a repeated response replaces the images instead of
                        // appending duplicates.
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getString(i));
                        }
                        // An empty data array shows no_data, and the view still receives the empty
                        // list. A non-success status or a JSONException leaves list and the view
                        // untouched.
                        no_data.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        multiImageView.setImagesData(list);
                        multiImageView.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("本月大头贴错误", ex.toString());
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
