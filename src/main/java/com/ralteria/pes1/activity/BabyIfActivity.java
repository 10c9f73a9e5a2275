/*
 * Shows a child's profile, taken from the "baby" intent extra, and lets the user replace the
 * avatar and manage attendance card numbers. Tapping the avatar opens a single-image picker. The
 * chosen file goes to upload(), and on a "success" reply the returned URL is loaded into the
 * avatar view. Card numbers come from one comma-separated string, split into a list that is shared
 * with AddsnAdapter; the add button appends placeholder rows to that list.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.AddsnAdapter;
import com.ralteria.pes1.bean.MyBaby;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

//宝宝详情：头像、资料，补充考勤卡号
public class BabyIfActivity extends AppCompatActivity {
    private TextView back, name, sex, birthday, team, yey, relation, sn1, add_sn;
    private ImageView logo;
    private RecyclerView recycler_sn;
    private AddsnAdapter adapter;
    /**
     * Card numbers, shared by reference with the adapter. After onCreate it holds at least one
     * entry, so index 0 is valid.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Must be present in the launching intent, because the fields below are read from it with no
     * null check.
     */
    private MyBaby baby;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_if);
        baby = (MyBaby) getIntent().getSerializableExtra("baby");
        back = findViewById(R.id.babyif_back);
        back.setOnClickListener(v -> finish());
        logo = findViewById(R.id.babyif_logo);
        if (!TextUtils.isEmpty(baby.getS_icon())) {
            Glide.with(this).load(baby.getS_icon()).into(logo);
        }
        //点击头像更换
        logo.setOnClickListener(v -> PictureSelector.create(BabyIfActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .forResult(PictureConfig.CHOOSE_REQUEST));
        name = findViewById(R.id.babyif_name);
        name.setText(baby.getS_name());
        sex = findViewById(R.id.babyif_sex);
        // 1 shows female and 2 shows male; any other value leaves the layout's default text.
        if (baby.getS_sex() == 1) {
            sex.setText("女");
        } else if (baby.getS_sex() == 2) {
            sex.setText("男");
        }
        birthday = findViewById(R.id.babyif_birthday);
        birthday.setText(baby.getS_birthday());
        team = findViewById(R.id.babyif_team);
        // Grade and class names are joined with no separator.
        team.setText(baby.getGrade_name() + baby.getTeam_name());
        yey = findViewById(R.id.babyif_yey);
        yey.setText(baby.getNursery_name());
        relation = findViewById(R.id.babyif_relation);
        relation.setText(baby.getRelation());
        //第一个卡号单独显示，其余在列表中修改、删除
        if (!TextUtils.isEmpty(baby.getS_sn_number())) {
            // split drops trailing empty strings, so "A1,B2," gives [A1, B2]. When no number is
            // stored, the single empty entry added below keeps list.get(0) valid.
            list.addAll(Arrays.asList(baby.getS_sn_number().split(",")));
        } else {
            list.add("");
        }
        sn1 = findViewById(R.id.babyif_sn1);
        sn1.setText(list.get(0));
        recycler_sn = findViewById(R.id.babyif_recycler_sn);
        recycler_sn.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets the whole list, first number included, plus the child's sid.
        adapter = new AddsnAdapter(this, list, baby.getS_sid());
        recycler_sn.setAdapter(adapter);
        add_sn = findViewById(R.id.babyif_add_sn);
        add_sn.setOnClickListener(v -> {
            //新加的一行点击后填写
            list.add("- -");
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selection is single, so only the first result is used, uploaded from its original path.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                upload(new File(selectList.get(0).getPath()));
            }
        }
    }

    //上传宝宝头像
    private void upload(File file) {
        // Sends the image as a multipart part named "file", along with the child's sid, using a
        // two-minute connect timeout.
        List<KeyValue> files = new ArrayList<>();
        files.add(new KeyValue("file", file));
        RequestParams params = new RequestParams(Constants.HZTX);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("sid", baby.getS_sid());
        params.setRequestBody(new MultipartBody(files, "UTF-8"));
        params.setMultipart(true);
        params.setConnectTimeout(120 * 1000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("宝宝头像", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success, "data" is read as the new avatar URL string; otherwise it is
                    // read as an object holding errMsg. A reply that fits neither shape throws and
                    // shows the generic failure toast.
                    if (jsonObject.getString("status").equals("success")) {
                        Glide.with(BabyIfActivity.this).load(jsonObject.getString("data")).into(logo);
                    } else {
                        Toast toast = Toast.makeText(BabyIfActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText(jsonObject.getJSONObject("data").getString("errMsg"));
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BabyIfActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged, and the avatar keeps its previous image.
                Log.e("宝宝头像错误", ex.toString());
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
