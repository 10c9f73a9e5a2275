/*
 * Shows one leave or leave-cancellation request passed in through the launching intent and lets
 * the viewer approve or reject it. onCreate reads the parcelled request once, fills read-only text
 * fields, symptom checkboxes and an image grid, then wires two buttons that each open a
 * confirmation dialog. Confirming posts the request id, the viewer's uid and a status code to one
 * of two endpoints, chosen by whether the record is a leave or a cancellation, and closes the
 * screen on success. Starts of other screens are throttled so repeated quick taps on the same
 * target are dropped.
 */
package com.ralteria.pes1.activity;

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

public class LsQjxqActivity1 extends AppCompatActivity {

    private TextView qjlx,spzt,sqr,kssj,jssj,qjsc,beizhu,tongyi,bohui;
    /**
     * Request shown on this screen. It is set once in onCreate from the "qingjia" extra and read
     * by every click handler, so both dialogs act on the record the screen was opened with.
     */
    Qingjia qingjia;
    private LinearLayout bingzheng_layout;
    private ImageView qjxq_back;
    private CheckBox ganmao,fashao,fuxie,shuidou,saixy,shuzukou,qita;
    private GridImageAdapter1 adapter;
    private int themeId;
    /**
     * Built once from the request's image paths. It serves as both the adapter's data and the list
     * handed to the preview, so a tapped grid position indexes the same item in both.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Passed to the adapter as its selection cap; this screen only displays images and adds none
     * of its own.
     */
    private int maxSelectNum=9;

    /**
     * Supplies jobTitle for the applicant label, and the token and uid sent with every approval
     * request.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    /**
     * Forwards to the framework only when checkDoubleClick allows it. A rejected start is silently
     * dropped, so no result callback follows it.
     */
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (this.checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    /**
     * Target tag and uptime of the last start attempt, carried between successive checkDoubleClick
     * calls.
     */
    private long mClickTime;
    private String mActivityJumpTag;
    // Ignores a second start of the same target within 500 ms
    protected boolean checkDoubleClick(Intent intent) {
        boolean result = true;
        String tag;
        // An explicit component's class name is the key, falling back to the action. An intent
        // with neither is never throttled and leaves the stored tag and time unchanged.
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() == null) {
                return result;
            }

            tag = intent.getAction();
        }

        // Example: two starts of the same class at uptime 10000 and 10300 ms give 10000 >= 10300 -
        // 500, so the second is refused. A start at 10600 would pass, because 10000 < 10100.
        if (tag.equals(this.mActivityJumpTag)) {
            long now = SystemClock.uptimeMillis();
            if (this.mClickTime >= now - 500L) {
                result = false;
            }
        }

        // Updated even when the start is refused. Taps that keep arriving under 500 ms apart
        // therefore stay blocked until a gap of 500 ms occurs.
        this.mActivityJumpTag = tag;
        this.mClickTime = SystemClock.uptimeMillis();
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //状态栏字体设置为深色，SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 为SDK23增加
        }
        setContentView(R.layout.activity_ls_qjxq1);
        qjxq_back = (ImageView) findViewById(R.id.qjxq_back);
        qjxq_back.setOnClickListener(v -> finish());
        qjlx =(TextView)findViewById(R.id.qjlx);
        spzt=(TextView)findViewById(R.id.qj_shzt);
        // Read before any view is filled. Every line below dereferences it, so the launcher must
        // supply this extra.
        qingjia=getIntent().getParcelableExtra("qingjia");
        bingzheng_layout=(LinearLayout)findViewById(R.id.bingzheng);
        beizhu=(TextView)findViewById(R.id.beizhu);
        beizhu.setText(qingjia.getBeizhu());
        sqr=(TextView)findViewById(R.id.qj_sqr);
        // The team name is appended in parentheses only when the stored jobTitle equals this exact
        // title. Any other or missing title shows the bare username.
        if(sharedPreferences.getParam("jobTitle","").equals("园长")){
            sqr.setText(qingjia.getUsername()+"("+qingjia.getTeam_name()+")");
        }else {
            sqr.setText(qingjia.getUsername());
        }
        kssj=(TextView)findViewById(R.id.qj_kssj);
        kssj.setText(qingjia.getStart());
        jssj=(TextView)findViewById(R.id.qj_jssj);
        jssj.setText(qingjia.getEnd());
        qjsc=(TextView)findViewById(R.id.qj_qjsc);
        qjsc.setText(qingjia.getShichang());
        ganmao=(CheckBox)findViewById(R.id.ganmao);
        // The symptom boxes are display-only. Turning off clicks keeps taps from changing the
        // ticks that are set from the request below.
        ganmao.setClickable(false);
        fashao=(CheckBox)findViewById(R.id.fashao);
        fashao.setClickable(false);
        fuxie=(CheckBox)findViewById(R.id.fuxie);
        fuxie.setClickable(false);
        shuidou=(CheckBox)findViewById(R.id.shuidou);
        shuidou.setClickable(false);
        saixy=(CheckBox)findViewById(R.id.saixianyan);
        saixy.setClickable(false);
        shuzukou=(CheckBox)findViewById(R.id.shouzukou);
        shuzukou.setClickable(false);
        // Any value other than the leave marker is treated as a cancellation request and read from
        // xj_status. A status outside 0, 1 and 2 leaves the status text as the layout defines it.
        if(qingjia.getIsQjOrXj().equals("请假")){
            if(qingjia.getStatus()==0){
                spzt.setText("请假申请待审批");
            }else if(qingjia.getStatus()==1){
                spzt.setText("请假申请已同意");
            }else if(qingjia.getStatus()==2){
                spzt.setText("请假申请已驳回");
            }
        }else {
            if(qingjia.getXj_status()==0){
                spzt.setText("销假申请待审批");
            }else if(qingjia.getXj_status()==1){
                spzt.setText("销假申请已同意");
            }else if(qingjia.getXj_status()==2){
                spzt.setText("销假申请已驳回");
            }
        }
        qita=(CheckBox)findViewById(R.id.qita);
        qita.setClickable(false);
        // Only the sick-leave type shows the symptom panel. Each symptom string ticks its matching
        // box, unknown strings are skipped, and a duplicate just ticks the same box again.
        if(qingjia.getType().equals("病假")){
            qjlx.setText("病假");
            bingzheng_layout.setVisibility(View.VISIBLE);
            for(int i=0;i<qingjia.getZhengzhuang().size();i++){
                if(qingjia.getZhengzhuang().get(i).equals("感冒")){
                    ganmao.setChecked(true);
                }else if(qingjia.getZhengzhuang().get(i).equals("发烧")){
                    fashao.setChecked(true);
                }else if(qingjia.getZhengzhuang().get(i).equals("腹泻")){
                    fuxie.setChecked(true);
                }else if(qingjia.getZhengzhuang().get(i).equals("水痘")){
                    shuidou.setChecked(true);
                }else if(qingjia.getZhengzhuang().get(i).equals("手足口")){
                    shuzukou.setChecked(true);
                }else if(qingjia.getZhengzhuang().get(i).equals("腮腺炎")){
                    saixy.setChecked(true);
                }else if(qingjia.getZhengzhuang().get(i).equals("其它")){
                    qita.setChecked(true);
                }
            }
        }else {
            // Other types hide the panel and show the type text verbatim.
            bingzheng_layout.setVisibility(View.GONE);
            qjlx.setText(qingjia.getType());

        }
        // Each image path becomes a LocalMedia tagged with a fixed JPEG MIME type, so a tap on
        // these items goes to the image-preview case in the click handler.
        for (int i=0;i<qingjia.getImg().length;i++){
            selectList.add(new LocalMedia(qingjia.getImg()[i], 0, 2, "image/jpeg"));
        }
        recyclerView = findViewById(R.id.recycler);
        // An empty list hides the grid, but the adapter below is still attached.
        if(selectList.size()==0){
            recyclerView.setVisibility(View.GONE);
        }
        // Four columns laid out vertically. For example, six images fill one full row and two
        // cells of a second.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter1(this);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        // Used only by the image preview opened from the grid.
        themeId = R.style.picture_default_style;
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards the get below. With no items, a stray click does nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    // Maps the stored MIME string to a category. Images open the swipeable preview
                    // starting at the tapped position, video and audio open the library's players
                    // on the item path, and other kinds are ignored.
                    switch (PictureMimeType.getMimeType(pictureType)) {
                        case PictureConfig.TYPE_IMAGE:
                            //图片
                            PictureSelector.create(LsQjxqActivity1.this)
                                    .themeStyle(themeId) // xml设置主题 style
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                    .openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            //视频
                            PictureSelector.create(LsQjxqActivity1.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            //音频
                            PictureSelector.create(LsQjxqActivity1.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        tongyi=(TextView)findViewById(R.id.tongyi);
        // Approval first asks for confirmation. The title names the request kind, so the user sees
        // whether it is a leave or a cancellation.
        tongyi.setOnClickListener(v -> {
            MyAlertDialog1 myAlertDialog1=new MyAlertDialog1(LsQjxqActivity1.this).builder();
            myAlertDialog1.setTitle("确认同意该条"+qingjia.getIsQjOrXj()+"申请吗？");
            myAlertDialog1.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leave requests post status 1 with spid. Cancellations post xj_status 1 with
                    // xj_spid to a separate endpoint. Both send qjid and the token header.
                    if(qingjia.getIsQjOrXj().equals("请假")){
                        RequestParams params=new RequestParams("http://leave-api.example:8088/api/qj/shenpi");
                        // Falls back to "1" for the token and to 0 for the uid when the
                        // preferences lack them.
                        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
                        params.addParameter("qjid",qingjia.getQjid());
                        params.addParameter("spid",sharedPreferences.getParam("uid",0));
                        params.addParameter("status",1);
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The response body is not read; any success callback closes the
                                // screen. On failure the screen stays open with a toast, so the
                                // user can press the button again.
                                finish();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Toast.makeText(LsQjxqActivity1.this, "审批失败，请重试", Toast.LENGTH_SHORT).show();
                            }

                            // Cancellation and completion get no handling of their own.
                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }else {
                        RequestParams params=new RequestParams("http://leave-api.example:8088/api/qj/xjShenPi");
                        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
                        params.addParameter("qjid",qingjia.getQjid());
                        params.addParameter("xj_spid",sharedPreferences.getParam("uid",0));
                        params.addParameter("xj_status",1);
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                finish();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Toast.makeText(LsQjxqActivity1.this, "审批失败，请重试", Toast.LENGTH_SHORT).show();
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
            });
            // Cancel adds no action of its own beyond what the dialog does itself.
            myAlertDialog1.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();

        });

        bohui=(TextView)findViewById(R.id.bohui);
        bohui.setOnClickListener(v -> {
            // builder() runs before the title and buttons are set, the same order the approval
            // dialog uses.
            MyAlertDialog4 myAlertDialog4=new MyAlertDialog4(LsQjxqActivity1.this);
            myAlertDialog4.builder();
            myAlertDialog4.setTitle("确认驳回该条"+qingjia.getIsQjOrXj()+"申请吗？");
            myAlertDialog4.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejection mirrors approval but sends status 2 and a reason field.
                    if(qingjia.getIsQjOrXj().equals("请假")){
                        RequestParams params=new RequestParams("http://leave-api.example:8088/api/qj/shenpi");
                        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
                        params.addParameter("qjid",qingjia.getQjid());
                        params.addParameter("spid",sharedPreferences.getParam("uid",0));
                        // The reason is read from the dialog at the moment of confirming, so
                        // whatever the user has typed by then is sent as sp_beizhu.
                        params.addParameter("sp_beizhu",myAlertDialog4.getbhly());
                        params.addParameter("status",2);
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The server response is logged before closing, so the result of a
                                // rejection can be checked in the log.
                                Log.e("驳回",result);
                                finish();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // The exception is logged alongside the toast, and the screen
                                // stays open for a retry.
                                Log.e("驳回错误",ex.toString());
                                Toast.makeText(LsQjxqActivity1.this, "审批失败，请重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }else {
                        // For cancellations the same request is built with the xj_ prefixed
                        // fields: approver id, reason and status 2.
                        RequestParams params1=new RequestParams("http://leave-api.example:8088/api/qj/xjShenPi");
                        params1.addHeader("token", (String) sharedPreferences.getParam("token","1"));
                        params1.addParameter("qjid",qingjia.getQjid());
                        params1.addParameter("xj_spid",sharedPreferences.getParam("uid",0));
                        params1.addParameter("xj_sp_beizhu",myAlertDialog4.getbhly());
                        params1.addParameter("xj_status",2);
                        x.http().post(params1, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("驳回",result);
                                finish();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.e("驳回错误",ex.toString());
                                Toast.makeText(LsQjxqActivity1.this, "审批失败，请重试", Toast.LENGTH_SHORT).show();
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
            });
            // Cancel only closes the dialog, and nothing is posted.
            myAlertDialog4.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Shown after every handler is set, so confirm and cancel are wired before the user
            // can press them.
            myAlertDialog4.show();
        });
    }
}
