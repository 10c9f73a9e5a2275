/*
 * Records a student's face photo. onCreate fills in the name, class and sn from extras, then shows
 * either the stored photo and date or the not-recorded state, depending on the lrzt extra. Tapping
 * either image opens a single-image picker. onActivityResult hands the chosen path to upload,
 * which posts it with the sid extra. On success the page switches to the recorded state and sets
 * RESULT_OK for the page that started it.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

//学生的人脸录入，与园丁的LsRllrActivity相同
public class RllrActivity extends AppCompatActivity {
    private TextView back, name_bt, xingmin, banji, sn, lrzt, lr_date;
    private ImageView wc_rl, add_rl;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rllr);
        back = findViewById(R.id.rllr_back);
        back.setOnClickListener(view -> finish());
        Intent intent = getIntent();
        name_bt = findViewById(R.id.rllr_title);
        name_bt.setText(intent.getStringExtra("name") + "人脸录入");
        xingmin = findViewById(R.id.rllr_xingmin);
        xingmin.setText(intent.getStringExtra("name"));
        banji = findViewById(R.id.rllr_banji);
        banji.setText(intent.getStringExtra("team"));
        sn = findViewById(R.id.rllr_sn);
        sn.setText(intent.getStringExtra("sn"));
        lrzt = findViewById(R.id.rllr_lrzt);
        lr_date = findViewById(R.id.rllr_date);
        wc_rl = findViewById(R.id.rllr_wc);
        add_rl = findViewById(R.id.rllr_add);
        // lrzt defaults to false, so when the extras are missing the page shows the not-recorded
        // text and leaves both images as the layout defines them.
        if (intent.getBooleanExtra("lrzt", false)) {
            lrzt.setText("已录入");
            lrzt.setTextColor(Color.GREEN);
            lr_date.setText(intent.getStringExtra("luru_date"));
            // Glide is called only for a non-empty renlian URL. Otherwise the done image is still
            // made visible, but without a picture.
            if (!TextUtils.isEmpty(intent.getStringExtra("renlian"))) {
                Glide.with(this).load(intent.getStringExtra("renlian")).into(wc_rl);
            }
            wc_rl.setVisibility(View.VISIBLE);
            add_rl.setVisibility(View.GONE);
        } else {
            lrzt.setText("未录入");
        }
        //点击重新选择人脸照片
        wc_rl.setOnClickListener(view -> choose());
        add_rl.setOnClickListener(view -> choose());
    }

    /**
     * Opens the gallery for exactly one image, with a camera option. The pick comes back to
     * onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void choose() {
        PictureSelector.create(RllrActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. Of the returned list only the first
        // path is uploaded, and an empty list uploads nothing.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                upload(selectList.get(0).getPath());
            }
        }
    }

    private void upload(String path) {
        List<KeyValue> fileList = new ArrayList<>();
        // The photo travels as the multipart part named file. The student id is a separate
        // parameter taken from the sid extra, or 0 if it is absent.
        fileList.add(new KeyValue("file", new File(path)));
        RequestParams params = new RequestParams(Constants.XSRL);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("sid", getIntent().getIntExtra("sid", 0));
        params.setRequestBody(new MultipartBody(fileList, "UTF-8"));
        params.setMultipart(true);
        // The connect timeout is 120000 ms, that is two minutes.
        params.setConnectTimeout(120000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("学生人脸上传", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // data is read before status is checked, so both branches need it. A reply
                    // without data goes straight to the catch, which only logs, leaving the page
                    // unchanged.
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (jsonObject.getString("status").equals("success")) {
                        lrzt.setText("已录入");
                        lrzt.setTextColor(Color.GREEN);
                        // The displayed date comes from the server's reply, not from the device
                        // clock.
                        lr_date.setText(data.getString("luru_date"));
                        add_rl.setVisibility(View.GONE);
                        wc_rl.setVisibility(View.VISIBLE);
                        // Shows the local file that was just picked, not a server URL.
                        Glide.with(RllrActivity.this).load(path).into(wc_rl);
                        // Tells the starting page that enrolment succeeded. Leaving later with
                        // back still delivers this result.
                        setResult(RESULT_OK);
                    } else {
                        // On a failed status the server's errMsg inside data is shown, and the
                        // page keeps its previous state.
                        Toast toast = Toast.makeText(RllrActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText(data.getString("errMsg"));
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("学生人脸上传错误", ex.toString());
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
