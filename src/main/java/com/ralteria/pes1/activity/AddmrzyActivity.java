package com.ralteria.pes1.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.GridImageAdapter;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;
import com.ralteria.pes1.view.LoadingDialog1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * 发布作业（与 EditMrzyActivity 同一布局）：日期取自 extra "adddate"，发布后以结果码 7 带回日期
 */
public class AddmrzyActivity extends AppCompatActivity {
    private ImageView addmrzy_back;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    private String scimgurl = "";
    private TextView tjzy_riqi;
    private RelativeLayout tjzy_rqxz;
    private EditText title;
    private EditText content;
    private Button send;
    LoadingDialog1 loadingDialog;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_edit_mrzy);
        addmrzy_back = findViewById(R.id.addmrzy_back);
        addmrzy_back.setOnClickListener(view -> finish());
        send = findViewById(R.id.zy_send);
        title = findViewById(R.id.tjzy_title);
        setEditTextInhibitInputSpeChat(title);
        content = findViewById(R.id.tjzy_content);
        setEditTextInhibitInputSpeChat(content);
        tjzy_riqi = findViewById(R.id.tjzy_riqi);
        tjzy_riqi.setText(getIntent().getStringExtra("adddate"));
        tjzy_rqxz = findViewById(R.id.tjzy_rqxz);
        tjzy_rqxz.setOnClickListener(v -> DialogUIUtils.showDatePick(this, Gravity.BOTTOM, "选择日期", System.currentTimeMillis() + 60000, 2, 0, new DialogUIDateTimeSaveListener() {
            @Override
            public void onSaveSelectedDate(int tag, String selectedDate, String endDate) {
                tjzy_riqi.setText(selectedDate);
            }
        }).show());
        recyclerView = findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(5);
        themeId = R.style.picture_default_style;
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    PictureSelector.create(AddmrzyActivity.this)
                            .themeStyle(themeId)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            }
        });
        send.setOnClickListener(view -> {
            if (TextUtils.isEmpty(title.getText())) {
                Toast toast = Toast.makeText(AddmrzyActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入作业名称");
                toast.show();
            } else if (TextUtils.isEmpty(content.getText())) {
                Toast toast = Toast.makeText(AddmrzyActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入作业内容");
                toast.show();
            } else if (TextUtils.isEmpty(tjzy_riqi.getText())) {
                Toast toast = Toast.makeText(AddmrzyActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入日期");
                toast.show();
            } else {
                loadingDialog = new LoadingDialog1(AddmrzyActivity.this);
                loadingDialog.setMessage("提交中");
                loadingDialog.show();
                if (selectList.size() > 0) {
                    upimg();
                } else {
                    addzy();
                }
            }
        });
    }

    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher emojiMatcher = emoji.matcher(charSequence);
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(AddmrzyActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    private void addzy() {
        RequestParams params = new RequestParams(Constants.TJZY);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
        params.addParameter("date", tjzy_riqi.getText());
        params.addParameter("subject", title.getText());
        params.addParameter("content", content.getText());
        params.addParameter("img", scimgurl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                Log.e("发布作业", o);
                try {
                    JSONObject jObject = new JSONObject(o);
                    loadingDialog.dismiss();
                    if (jObject.getString("status").equals("success")) {
                        Intent intent = new Intent();
                        intent.putExtra("date", tjzy_riqi.getText().toString());
                        setResult(7, intent);
                        finish();
                    } else {
                        Toast toast = Toast.makeText(AddmrzyActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("发布失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("发布作业错误", throwable.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(AddmrzyActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("发布失败");
                toast.show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void upimg() {
        scimgurl = "";
        RequestParams params = new RequestParams(Constants.ZYTP);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        List<KeyValue> list = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            if (TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                list.add(new KeyValue("file", new File(selectList.get(i).getPath())));
            } else {
                list.add(new KeyValue("file", new File(selectList.get(i).getCompressPath())));
            }
        }
        params.setRequestBody(new MultipartBody(list, "UTF-8"));
        params.setConnectTimeout(1000 * 120);
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                try {
                    JSONObject jObject = new JSONObject(o);
                    if (jObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            scimgurl = scimgurl + jsonArray.get(i) + ",";
                        }
                        addzy();
                    } else {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(AddmrzyActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("图片上传失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("作业图片上传错误", throwable.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(AddmrzyActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("图片上传失败");
                toast.show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AddmrzyActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(5)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .enablePreviewAudio(false)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .freeStyleCropEnabled(true)
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)
                    .recordVideoSecond(0)
                    .forResult(188);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 188) {
            selectList = PictureSelector.obtainMultipleResult(data);
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    }
}
