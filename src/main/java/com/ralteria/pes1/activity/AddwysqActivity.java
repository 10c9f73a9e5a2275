/*
 * Form where a parent files a medicine request: it shows the stored tname and s_name, and collects
 * a date, instructions, an optional note and one to five medicine photos. Submitting chains two
 * posts: upimg uploads every photo in one multipart request to Constants.WYTP and keeps the
 * reply's data value, then addwy sends the request with that value to Constants.WYTJ and closes
 * the screen on success. A loading dialog spans both posts. Unlike AddhdActivity, a photo is
 * required and the upload reply's data is read as one string rather than an array.
 */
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
import com.ralteria.pes1.adapter.GridImageAdapter2;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;
import com.ralteria.pes1.view.LoadingDialog1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * 家长新增喂药申请：喂药日期、用药说明、备注和药品图片（查看、修改、撤销是 WyxqActivity）
 */
public class AddwysqActivity extends AppCompatActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    GridImageAdapter2 adapter;
    /**
     * Caps both the grid through setSelectMax and the picker's maxSelectNum.
     */
    private int maxSelectNum = 5;
    private TextView wyxs, wysj;
    private EditText yfsm, beizhu_wy;
    private Button send;
    /**
     * Holds the upload reply's data string; cleared before every upload so a retry starts fresh.
     */
    private String scimgurl = "";
    private int themeId;
    /**
     * Replaced by the picker's result in onActivityResult and handed to the adapter again.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    LoadingDialog1 loadingDialog;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_addwysq);
        back = findViewById(R.id.addwysq_back);
        back.setOnClickListener(v -> finish());
        wyxs = findViewById(R.id.wyxs);
        // Both are read with "" as getParam's second argument and shown joined by one space.
        String tname = (String) sharedPreferences.getParam("tname", "");
        String s_name = (String) sharedPreferences.getParam("s_name", "");
        wyxs.setText(tname + " " + s_name);
        wysj = findViewById(R.id.wysj);
        // wysj starts empty, so the date check below forces a pick before submitting.
        wysj.setOnClickListener(v -> DialogUIUtils.showDatePick(AddwysqActivity.this, Gravity.BOTTOM, "选择日期", System.currentTimeMillis() + 60000, 2, 0, new DialogUIDateTimeSaveListener() {
            @Override
            public void onSaveSelectedDate(int i, String selectedDate, String endDate) {
                wysj.setText(selectedDate);
            }
        }).show());
        yfsm = findViewById(R.id.yfsm);
        beizhu_wy = findViewById(R.id.beizhu_wy);
        // Only the instructions and the note get the emoji filter.
        setEditTextInhibitInputSpeChat(yfsm);
        setEditTextInhibitInputSpeChat(beizhu_wy);
        recyclerView = findViewById(R.id.recycler);
        // Four columns; the manager does not scroll vertically, so the grid moves with the page.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        adapter = new GridImageAdapter2(this, onAddPicClickListener);
        adapter.setxs();
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        themeId = R.style.picture_default_style;
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Preview only when photos exist; position indexes selectList.
                if (selectList.size() > 0) {
                    PictureSelector.create(AddwysqActivity.this).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine()).isNotPreviewDownload(true).openExternalPreview(position, selectList);
                }
            }
        });
        send = findViewById(R.id.wysq_send);
        // Checks date, instructions and photos in that order, reporting only the first gap; the
        // note may stay empty.
        send.setOnClickListener(v -> {
            if (TextUtils.isEmpty(wysj.getText())) {
                Toast toast = Toast.makeText(AddwysqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入喂药时间");
                toast.show();
            } else if (TextUtils.isEmpty(yfsm.getText())) {
                Toast toast = Toast.makeText(AddwysqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入用药说明");
                toast.show();
            } else if (selectList.size() == 0) {
                Toast toast = Toast.makeText(AddwysqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请上传药品图片");
                toast.show();
            } else {
                // A new dialog per accepted tap; the field holds the latest one, which the
                // callbacks dismiss.
                loadingDialog = new LoadingDialog1(AddwysqActivity.this);
                loadingDialog.setMessage("提交中");
                loadingDialog.show();
                upimg();
            }
        });
    }

    /**
     * Same emoji rule as AddhdActivity, but the pattern is built once per filter instead of on
     * every input change; setFilters drops any filters already on the field, including an XML
     * length limit.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // One match rejects the whole inserted chunk: "" drops it, while null keeps the
                // input unchanged.
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(AddwysqActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{emojiFilter});
    }

    //上传药品图片，返回的地址交给申请
    private void upimg() {
        // Cleared so a failed earlier attempt leaves nothing behind.
        scimgurl = "";
        RequestParams params = new RequestParams(Constants.WYTP);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        List<KeyValue> list = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            // Each photo becomes a "file" part, preferring the compressed copy when the picker
            // made one.
            if (TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                list.add(new KeyValue("file", new File(selectList.get(i).getPath())));
            } else {
                list.add(new KeyValue("file", new File(selectList.get(i).getCompressPath())));
            }
        }
        params.setRequestBody(new MultipartBody(list, "UTF-8"));
        // Two-minute connect timeout (120 000 ms).
        params.setConnectTimeout(1000 * 120);
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("喂药图片上传", result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")) {
                        // Appended to the just-cleared field, so scimgurl ends up equal to the
                        // reply's data string; getString throws if data is missing, landing in the
                        // catch.
                        scimgurl = scimgurl + jsonObject.getString("data");
                        // addwy runs only after a successful upload, with the dialog still
                        // showing.
                        addwy();
                    } else {
                        Toast toast = Toast.makeText(AddwysqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("图片上传失败");
                        toast.show();
                        // Every upload failure dismisses the dialog here because addwy, which
                        // would close it, never runs.
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(AddwysqActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("图片上传失败");
                    toast.show();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("喂药图片上传错误", ex.toString());
                Toast toast = Toast.makeText(AddwysqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("图片上传失败");
                toast.show();
                loadingDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void addwy() {
        RequestParams params = new RequestParams(Constants.WYTJ);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        // uid and sid come from preferences; shm is the instructions, wyDate the chosen date, and
        // bz the note, which may be empty.
        params.addParameter("uid", sharedPreferences.getParam("uid", 0));
        params.addParameter("sid", sharedPreferences.getParam("sid", 0));
        params.addParameter("img", scimgurl);
        params.addParameter("shm", yfsm.getText().toString());
        params.addParameter("wyDate", wysj.getText());
        params.addParameter("bz", beizhu_wy.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("添加喂药申请", result);
                try {
                    // Dismissed before parsing, so it closes even when the reply is not JSON; that
                    // case is only printed and the screen stays open without a message.
                    loadingDialog.dismiss();
                    if (new JSONObject(result).getString("status").equals("success")) {
                        // No result is set, so a caller that started this screen for a result gets
                        // the default code.
                        finish();
                    } else {
                        Toast toast = Toast.makeText(AddwysqActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("提交失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors log the exception, show a toast and leave the form filled for
                // another try.
                Log.e("添加喂药申请", ex.toString());
                Toast toast = Toast.makeText(AddwysqActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("添加失败");
                toast.show();
                loadingDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Opens the gallery for images only, multi-select up to maxSelectNum, with camera and
     * compression on; selectionMedia passes the current list so earlier picks start selected, and
     * the result comes back in onActivityResult with CHOOSE_REQUEST.
     */
    private GridImageAdapter2.onAddPicClickListener onAddPicClickListener = new GridImageAdapter2.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AddwysqActivity.this).openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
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
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks keep the current photos.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The picker's list replaces the old one wholesale, so photos deselected there
            // disappear from the grid.
            selectList = PictureSelector.obtainMultipleResult(data);
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    }
}
