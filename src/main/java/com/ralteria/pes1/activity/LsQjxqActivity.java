/*
 * Shows one leave record, received as the parcelable extra "qingjia", in read-only form and lets
 * the user approve or reject it. onCreate fills the text fields and the locked symptom checkboxes
 * from that record. It lists the record's image paths in a grid, and tapping one opens a preview.
 * Each of the two buttons opens a confirmation dialog, then POSTs a status of 1 (approve) or 2
 * (reject) to one of two endpoints, chosen by getIsQjOrXj. The screen closes on success and shows
 * a toast on error. startActivityForResult is overridden so that repeat launches of the same
 * target within 500 ms are dropped.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.GridImageAdapter1;
import com.ralteria.pes1.bean.Qingjia;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog4;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class LsQjxqActivity extends AppCompatActivity {
    /**
     * Set once in onCreate and read by every later step, including both button handlers. onCreate
     * uses it without a null check, so the launching intent must carry the "qingjia" extra.
     */
    Qingjia qingjia;
    private TextView qjlx;
    private TextView spzt;
    private ImageView qjxq_back;
    private LinearLayout bingzheng_layout;
    private TextView sqr;
    private TextView kssj;
    private TextView qjsc;
    private TextView jssj;
    private CheckBox ganmao;
    private CheckBox fashao;
    private CheckBox fuxie;
    private CheckBox kesou;
    private CheckBox futong;
    private CheckBox shuzukou;
    private CheckBox qita;
    private TextView beizhu;
    private RecyclerView recyclerView;
    private GridImageAdapter1 adapter;
    /**
     * One list instance serves as the adapter's data and as the preview's list, so positions
     * reported by the adapter index straight into it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private TextView tongyi;
    private TextView bohui;
    /**
     * Passed to the adapter through setSelectMax. The grid only displays existing images here.
     */
    private int maxSelectNum =9;
    /**
     * Assigned in onCreate before any item click can fire, so the image-preview branch always sees
     * a set theme.
     */
    private int themeId;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Activity.startActivity also routes through this method, so launches made that way pass the
     * double-click check too. A false result drops the launch with no feedback.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    /**
     * Last launch target (class name or action) seen by checkDoubleClick, paired with mClickTime,
     * the uptime of that call.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    /**
     * Derives a tag from the component class name, or from the action when there is no component.
     * It returns false when the tag matches the previous one and the previous call was at most 500
     * ms ago. Both fields are updated even on rejection, so steady tapping keeps extending the
     * window. Example: tag A is allowed at 10000. At 10300, 10000 >= 9800 holds, so it is blocked
     * and 10300 is stored. At 10700, 10300 >= 10200 holds, so it is blocked again.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean flag = true;
        ComponentName componentName = intent.getComponent();
        //getComponent方法，该类官网是这么描述的：
        //Return the Component name as defined in the Intent.
        String jumpTag = null;
        if (componentName != null) {
            jumpTag = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() != null) {
                //getAction: Retrieve the general action to be performed, such as ACTION_VIEW.
                //The action describes the general way the rest of the information in the intent is to be interpreted.
                jumpTag = intent.getAction();
            } else {
                // With no component and no action there is nothing to compare, so the launch is
                // allowed and the stored tag and time stay unchanged.
                return flag;
            }
        }
        if (jumpTag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            flag = false;
        }
        mActivityJumpTag = jumpTag;
        mClickTime = SystemClock.uptimeMillis();
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ls_qjxq);
        qjxq_back = findViewById(R.id.qjxq_back);
        qjxq_back.setOnClickListener(v -> finish());
        qjlx = findViewById(R.id.qjlx);
        spzt = findViewById(R.id.qj_shzt);
        Intent intent = getIntent();
        qingjia = intent.getParcelableExtra("qingjia");
        bingzheng_layout = findViewById(R.id.bingzheng);
        beizhu = findViewById(R.id.beizhu);
        beizhu.setText(qingjia.getBeizhu());
        sqr = findViewById(R.id.qj_sqr);
        // The "jobTitle" preference defaults to an empty string, so equals is never called on null
        // here. Only the "园长" title gets the team name appended in parentheses.
        String user = (String) sharedPreferences.getParam("jobTitle", "");
        if (user.equals("园长")){
            sqr.setText(qingjia.getUsername()+"("+qingjia.getTeam_name()+")");
        }else {
            sqr.setText(qingjia.getUsername());
        }
        kssj = findViewById(R.id.qj_kssj);
        kssj.setText(qingjia.getStart());
        jssj = findViewById(R.id.qj_jssj);
        jssj.setText(qingjia.getEnd());
        qjsc = findViewById(R.id.qj_qjsc);
        qjsc.setText(qingjia.getShichang());
        ganmao = findViewById(R.id.ganmao);
        // Each symptom checkbox is made non-clickable so it only reflects the record and cannot be
        // toggled.
        ganmao.setClickable(false);
        fashao = findViewById(R.id.fashao);
        fashao.setClickable(false);
        fuxie = findViewById(R.id.fuxie);
        fuxie.setClickable(false);
        kesou = findViewById(R.id.kesou);
        kesou.setClickable(false);
        futong = findViewById(R.id.futong);
        futong.setClickable(false);
        shuzukou = findViewById(R.id.shouzukou);
        shuzukou.setClickable(false);
        // "请假" records read getStatus, and every other value reads getXj_status. Codes 0, 1 and 2
        // pick the pending, approved and rejected texts. Any other code leaves spzt with its
        // layout text.
        if (qingjia.getIsQjOrXj().equals("请假")){
            if (qingjia.getStatus()==0){
                spzt.setText("请假申请待审批");
            }else if (qingjia.getStatus()==1){
                spzt.setText("请假申请已同意");
            }else if (qingjia.getStatus()==2){
                spzt.setText("请假申请已驳回");
            }
        }else {
            if (qingjia.getXj_status()==0){
                spzt.setText("销假申请待审批");
            }else if (qingjia.getXj_status()==1){
                spzt.setText("销假申请已同意");
            }else if (qingjia.getXj_status()==2){
                spzt.setText("销假申请已驳回");
            }
        }
        qita = findViewById(R.id.qita);
        qita.setClickable(false);
        // Only the "病假" type shows the symptom panel. Each entry of getZhengzhuang ticks the
        // checkbox with the same label. Unmatched entries are ignored, and duplicates just
        // re-check the box. For other types the panel is hidden and the type string is shown as
        // is.
        if (qingjia.getType().equals("病假")){
            qjlx.setText("病假");
            bingzheng_layout.setVisibility(View.VISIBLE);
            for (int i=0;i<qingjia.getZhengzhuang().size();i++){
                if (qingjia.getZhengzhuang().get(i).equals("感冒")){
                    ganmao.setChecked(true);
                }else  if (qingjia.getZhengzhuang().get(i).equals("发烧")){
                    fashao.setChecked(true);
                }else  if (qingjia.getZhengzhuang().get(i).equals("腹泻")){
                    fuxie.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("咳嗽")){
                    kesou.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("手足口")){
                    shuzukou.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("腹痛")){
                    futong.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("其它")){
                    qita.setChecked(true);
                }
            }
        }else {
            bingzheng_layout.setVisibility(View.GONE);
            qjlx.setText(qingjia.getType());
        }

        // Each image path becomes a LocalMedia with duration 0 and mime type "image/jpeg", and the
        // adapter reads these entries.
        for (int i = 0; i < qingjia.getImg().length; i++) {
            selectList.add(new LocalMedia(qingjia.getImg()[i],0L,2,"image/jpeg"));
        }
        recyclerView = findViewById(R.id.recycler);
        // The grid is hidden when there are no images, but the layout manager and adapter are
        // still attached below.
        if (selectList.size() == 0)
            recyclerView.setVisibility(View.GONE);
        // Four columns, laid out vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter1(this);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        themeId = R.style.picture_default_style;
        recyclerView.setAdapter(adapter);
        //点击 查看大图
        adapter.setOnItemClickListener(new GridImageAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against a click arriving while the list is empty, before get(position) is
                // called.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    // Dispatches on the category derived from the stored mime type. Video and
                    // audio go to the library's external players. Images open a preview starting
                    // at the tapped position over the whole list, with downloading turned off.
                    switch (PictureMimeType.getMimeType(pictureType)) {
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(LsQjxqActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(LsQjxqActivity.this).externalPictureAudio(media.getPath());
                            break;
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(LsQjxqActivity.this).themeStyle(themeId)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .isNotPreviewDownload(true)
                                    .openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
        // The dialog title embeds getIsQjOrXj, so it names whichever request kind is being
        // approved.
        tongyi = findViewById(R.id.tongyi);
        tongyi.setOnClickListener(v->{
            MyAlertDialog1 alertDialog = new MyAlertDialog1(LsQjxqActivity.this).builder();
            alertDialog.setTitle("确认同意该条"+qingjia.getIsQjOrXj()+"申请吗？");
            alertDialog.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestParams params ;
                    // "请假" records go to the shenpi endpoint with spid and status. All others go
                    // to xjShenPi with xj_-prefixed keys. In both cases the token header falls
                    // back to "1" and the approver uid falls back to 0 when the preferences lack
                    // them.
                    if (qingjia.getIsQjOrXj().equals("请假")){
                        params = new RequestParams("http://server.example:8088/api/qj/shenpi");
                        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                        params.addParameter("qjid", qingjia.getQjid());
                        params.addParameter("spid", sharedPreferences.getParam("uid", 0));
                        params.addParameter("status", 1);
                    }else {
                        params = new RequestParams("http://server.example:8088/api/qj/xjShenPi");
                        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                        params.addParameter("qjid", qingjia.getQjid());
                        params.addParameter("xj_spid", sharedPreferences.getParam("uid", 0));
                        params.addParameter("xj_status", 1);
                    }
                    // The POST is asynchronous. Any success response closes the screen whatever
                    // the body says. On error the screen stays open and a toast invites a retry,
                    // and the same button can send the request again.
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            finish();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Toast.makeText(LsQjxqActivity.this, "审批失败，请重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

                }
            });
            // The negative button has an empty listener, so cancelling sends nothing.
            alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            alertDialog.show();
        });
        bohui = findViewById(R.id.bohui);
        bohui.setOnClickListener(v->{
            // builder() is called for its setup and its return value is discarded. The setters
            // below and getbhly all act on this same instance.
            MyAlertDialog4 alertDialog = new MyAlertDialog4(LsQjxqActivity.this);
            alertDialog.builder();
            alertDialog.setTitle("确认驳回该条"+qingjia.getIsQjOrXj()+"申请吗？");
            alertDialog.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestParams params ;
                    if (qingjia.getIsQjOrXj().equals("请假")){
                        params = new RequestParams("http://server.example:8088/api/qj/shenpi");
                        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                        params.addParameter("qjid", qingjia.getQjid());
                        params.addParameter("spid", sharedPreferences.getParam("uid", 0));
                        // The rejection reason is read from the dialog when confirm is pressed,
                        // and it is sent as sp_beizhu for "请假" records and xj_sp_beizhu otherwise.
                        params.addParameter("sp_beizhu",alertDialog.getbhly());
                        params.addParameter("status", 2);
                    }else {
                        params = new RequestParams("http://server.example:8088/api/qj/xjShenPi");
                        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                        params.addParameter("qjid", qingjia.getQjid());
                        params.addParameter("xj_spid", sharedPreferences.getParam("uid", 0));
                        params.addParameter("xj_sp_beizhu", alertDialog.getbhly());
                        params.addParameter("xj_status", 2);
                    }
                    // Same flow as approval. The only difference is that the response body and any
                    // exception text are also written to the log.
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("驳回",result);
                            finish();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("驳回错误",ex.toString());
                            Toast.makeText(LsQjxqActivity.this, "审批失败，请重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            });
            alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            alertDialog.show();
        });

    }
}
