/*
 * Form for publishing a class activity with a title, content, date and up to max pictures.
 * Submission runs in two steps: when pictures are chosen, uppic uploads them in one multipart
 * request to picurl, joins the returned addresses into scimgurl and then calls send; with no
 * pictures send runs at once with scimgurl empty. One loading dialog stays up across both steps
 * and is dismissed when send gets a reply or when either step fails or errors. The constructor
 * arguments and the overridable initViews and send let a subclass keep the picker, upload and
 * checks while changing layout, wording, limit and endpoint.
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
import com.ralteria.pes1.adapter.GridImageAdapter;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;
import com.ralteria.pes1.view.LoadingDialog1;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * 新增班级活动（与 EditBjhdActivity 同一布局），发布后以 RESULT_OK 返回，活动列表刷新；
 * 发布作业（AddmrzyActivity）是它的子类，换布局、日期、图片数和发布请求
 */
public class AddhdActivity extends AppCompatActivity {
    private ImageView addhd_back;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Shared with the adapter, preview and upload; onActivityResult replaces it with the picker's
     * list and hands the new list to the adapter.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    /**
     * Uploaded picture addresses, each followed by a comma, e.g. "a,b," for two; stays empty when
     * no pictures are picked.
     */
    String scimgurl = "";
    TextView date;
    EditText title;
    EditText content;
    Button send;
    LoadingDialog1 loadingDialog;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Fixed per class at construction: the wording used in prompts and log tags, the picture
     * limit, and the upload endpoint.
     */
    private final String what;
    private final int max;
    private final String picurl;

    /**
     * The system creates activities through the no-argument constructor, so this one supplies the
     * activity wording, a limit of nine and Constants.HDTP.
     */
    public AddhdActivity() {
        this("活动", 9, Constants.HDTP);
    }

    //提示里的名称、最多几张图、图片上传接口
    AddhdActivity(String what, int max, String picurl) {
        // Package-private, so only classes in this package, such as AddmrzyActivity, can choose
        // other values.
        this.what = what;
        this.max = max;
        this.picurl = picurl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // initViews sets the content view and assigns send, title, content and date; it must run
        // before recycler is looked up and before send gets its listener, and any override must
        // assign the same fields.
        initViews();
        recyclerView = findViewById(R.id.recycler);
        // Four columns; this manager does not scroll vertically itself, so the grid moves with the
        // page.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // The same max caps the picker below, so grid and picker agree.
        adapter.setSelectMax(max);
        themeId = R.style.picture_default_style;
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Preview only when pictures exist; position indexes selectList directly.
                if (selectList.size() > 0) {
                    PictureSelector.create(AddhdActivity.this)
                            .themeStyle(themeId)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            }
        });
        // Fields are checked in the order title, content, date and only the first missing one is
        // reported; nothing is sent until all are filled.
        send.setOnClickListener(view -> {
            if (TextUtils.isEmpty(title.getText())) {
                Toast toast = Toast.makeText(AddhdActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入" + what + "名称");
                toast.show();
            } else if (TextUtils.isEmpty(content.getText())) {
                Toast toast = Toast.makeText(AddhdActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入" + what + "内容");
                toast.show();
            } else if (TextUtils.isEmpty(date.getText())) {
                Toast toast = Toast.makeText(AddhdActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请输入日期");
                toast.show();
            } else {
                // A new dialog is made on every accepted tap; the field keeps the latest one,
                // which the request callbacks dismiss.
                loadingDialog = new LoadingDialog1(AddhdActivity.this);
                loadingDialog.setMessage("提交中");
                loadingDialog.show();
                // Pictures go first so their addresses can ride along in send's img parameter.
                if (selectList.size() > 0) {
                    uppic();
                } else {
                    send();
                }
            }
        });
    }

    //布局、返回、发布键、标题、内容和日期
    void initViews() {
        setContentView(R.layout.activity_edit_bjhd);
        addhd_back = findViewById(R.id.addhd_back);
        addhd_back.setOnClickListener(view -> finish());
        send = findViewById(R.id.hd_send);
        title = findViewById(R.id.hd_title);
        setEditTextInhibitInputSpeChat(title);
        content = findViewById(R.id.hd_content);
        setEditTextInhibitInputSpeChat(content);
        date = findViewById(R.id.hd_date);
        // Prefilled with today in yyyy-MM-dd, so the date check normally passes without opening
        // the picker.
        date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        date.setOnClickListener(v -> DialogUIUtils.showDatePick(this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60000, 1, 0, new DialogUIDateTimeSaveListener() {
            @Override
            public void onSaveSelectedDate(int tag, String selectedDate, String endDate) {
                // The picker's chosen date replaces the text as returned.
                date.setText(selectedDate);
            }
        }).show());
    }

    /**
     * Replaces every filter already on the field, including a length limit set in XML, with one
     * emoji filter.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                // Compiled again on each input change, since it is created inside filter.
                Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher emojiMatcher = emoji.matcher(charSequence);
                // One match rejects the whole inserted chunk, not just the emoji: returning ""
                // drops it while null keeps the input as typed. Pasting "hi" followed by an emoji
                // therefore inserts nothing.
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(AddhdActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Posts the form with the stored uid as hid and teamID as tid; img is scimgurl, empty when no
     * pictures were chosen. Package-private so a subclass can post to its own endpoint.
     */
    void send() {
        RequestParams params = new RequestParams(Constants.TJHD);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        params.addParameter("tid", sharedPreferences.getParam("teamID", 0));
        params.addParameter("activityDate", date.getText());
        params.addParameter("title", title.getText());
        params.addParameter("content", content.getText());
        params.addParameter("img", scimgurl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                Log.e("添加活动", o);
                try {
                    JSONObject jObject = new JSONObject(o);
                    // Dismissed only after the reply parses; if parsing fails the catch dismisses
                    // it instead.
                    loadingDialog.dismiss();
                    if (jObject.getString("status").equals("success")) {
                        // Only success sets RESULT_OK; leaving by back or after a failure returns
                        // the default canceled result.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast toast = Toast.makeText(AddhdActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("添加失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(AddhdActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("添加失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Logged with the exception text, then the dialog closes and the form stays filled
                // for another try.
                Log.e("添加活动错误", throwable.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(AddhdActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("添加失败");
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

    private void uppic() {
        // Cleared so a retry after a failed attempt does not keep addresses from earlier uploads.
        scimgurl = "";
        RequestParams params = new RequestParams(picurl);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        List<KeyValue> list = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            // Each picture becomes a "file" part, using the compressed copy when the picker made
            // one and the original path otherwise.
            if (TextUtils.isEmpty(selectList.get(i).getCompressPath())) {
                list.add(new KeyValue("file", new File(selectList.get(i).getPath())));
            } else {
                list.add(new KeyValue("file", new File(selectList.get(i).getCompressPath())));
            }
        }
        params.setRequestBody(new MultipartBody(list, "UTF-8"));
        // Connect timeout of 120 000 ms, two minutes.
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
                            // Worked example: data ["u1","u2"] gives "u1,u2,", with the trailing
                            // comma kept.
                            scimgurl = scimgurl + jsonArray.get(i) + ",";
                        }
                        // send runs only after a successful upload, with the loading dialog still
                        // showing.
                        send();
                    } else {
                        // The dialog closes on every upload failure, since send will not run to
                        // close it.
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(AddhdActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("图片上传失败");
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(AddhdActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("图片上传失败");
                    toast.show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e(what + "图片上传错误", throwable.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(AddhdActivity.this, "", Toast.LENGTH_SHORT);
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

    /**
     * Opens the gallery for images only, multi-select up to max, with camera and compression on;
     * selectionMedia passes the current list so earlier picks start selected, and the result
     * arrives in onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AddhdActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(max)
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
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks leave the list unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The picker's list replaces the old one wholesale, so pictures deselected in the
            // picker disappear from the grid.
            selectList = PictureSelector.obtainMultipleResult(data);
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    }
}
