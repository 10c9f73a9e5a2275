/*
 * Shows one leave record passed in as the parcelable extra "qingjia" and offers the actions its
 * status allows. onCreate reads the stored user type and id and compares today with the leave's
 * end date. From the record's status it decides which of the edit button, the lv_xj layout and the
 * rejection reason are visible. It then fills the text fields, marks leave type and symptoms, and
 * lists attached images in a four-column grid that opens a previewer on tap. Cancelling confirms,
 * then posts a delete in scqj; editing launches EditqjActivity for a result.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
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
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QjxqActivity extends AppCompatActivity {
    /**
     * Read from the intent in onCreate and handed unchanged to EditqjActivity and LsxjActivity.
     */
    Qingjia qingjia;
    private TextView beizhu, edit_bbqj;
    private TextView kssj, jssj, sqr, shijia, bingjia, qjsc, spzt;
    private ImageView qjxq_back;
    private CheckBox qita, ganmao, fashao, fuxie, shuidou, saixy, shuzukou;

    private RecyclerView recyclerView;
    /**
     * One LocalMedia per image path of the record, shared by the grid adapter and the previewer so
     * a tap position indexes both.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Passed to the adapter as its selection limit; this screen adds no images itself.
     */
    private int maxSelectNum = 9;

    private LinearLayout bingzheng_layout, lv_xj;
    private GridImageAdapter1 adapter;
    /**
     * Style for the image previewer, assigned in onCreate before any grid tap can happen.
     */
    private int themeId;

    private TextView qbxj, xiugai;
    private LinearLayout bh_layout;//驳回原因布局
    private TextView qj_bhyy;//驳回原因
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();


    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if(checkDoubleClick(intent)){
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    //上次跳转的activity类名或action
    private String mActivityJumpTag;
    //上次点击的时间
    private long mClickTime;

    /**
     * 检查两次点击间隔不能少于500ms
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean flag = true;
        String currentActivityTag;
        ComponentName component = intent.getComponent();
        if (component != null) {
            currentActivityTag = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() == null) {
                // An intent with neither component nor action passes and leaves the stored tag and
                // time unchanged.
                return flag;
            }
            currentActivityTag = intent.getAction();
        }

        long currentClickTime = SystemClock.uptimeMillis();
        // A repeat of the stored tag whose previous attempt, allowed or blocked, came at most 500
        // ms earlier returns false; the time is then updated anyway.
        if (currentActivityTag.equals(mActivityJumpTag) && mClickTime >= (currentClickTime - 500)) {
            flag = false;
        }
        mActivityJumpTag = currentActivityTag;
        mClickTime = currentClickTime;
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_qjxq);
        qjxq_back = findViewById(R.id.qjxq_back);
        qjxq_back.setOnClickListener(v -> finish());
        qj_bhyy = findViewById(R.id.qj_bhyy);// 驳回
        bh_layout = findViewById(R.id.bh_layout);
        lv_xj = findViewById(R.id.lv_xj);
        qbxj = findViewById(R.id.qbxj);
        // Only the dialog's positive button calls scqj; the negative button's handler does nothing
        // here.
        qbxj.setOnClickListener(view -> {
            MyAlertDialog1 myAlertDialog1 = new MyAlertDialog1(QjxqActivity.this).builder();
            myAlertDialog1.setTitle("确认要撤销该次请假吗？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scqj();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        });
        xiugai = findViewById(R.id.xjxg);
        xiugai.setOnClickListener(view -> {
            Intent intent = new Intent(QjxqActivity.this, LsxjActivity.class);
            intent.putExtra("qingjia", qingjia);
            startActivity(intent);
        });
        spzt = findViewById(R.id.qj_shzt);
        // Every later line in onCreate dereferences this record, so it is read before any of them.
        qingjia = getIntent().getParcelableExtra("qingjia");
        bingzheng_layout = findViewById(R.id.bingzheng);
        edit_bbqj = findViewById(R.id.edit_bbqj);
        edit_bbqj.setOnClickListener(view -> {
            Intent intent = new Intent(QjxqActivity.this, EditqjActivity.class);
            intent.putExtra("qingjia", qingjia);
            // Request code 886 is the one onActivityResult checks.
            QjxqActivity.this.startActivityForResult(intent, 886);
        });
        // The casts expect Integer values in the preferences; 0 is used when a key is absent.
        int type = (int) sharedPreferences.getParam("type", 0);
        int uid = (int) sharedPreferences.getParam("sid", 0);
        Log.e("请假详情2222", "type=" + type + "---uid=" + uid + "请假id" + qingjia.getUserid());
        // 比较当前日期与请假结束日期
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        // Keeps the part before the first space, e.g. "yyyy-MM-dd HH:mm" gives "yyyy-MM-dd",
        // matching the nowDate format.
        String[] sss1 = qingjia.getEnd().split(" ");
        String nowDate = sdf1.format(new Date());
        try {
            // Its result is checked against the string "true"; a ParseException skips every
            // visibility change in this block, leaving the layout's own settings.
            String s1 = DateUtil.comparetoTime(nowDate, sss1[0]);
            // Status 1 hides edit; lv_xj is shown only when the comparison gives "true" and the
            // stored type is 1.
            if (qingjia.getStatus() == 1) {// 审批通过就不显示编辑按钮了
                edit_bbqj.setVisibility(View.GONE);
                if (s1.equals("true")&& type == 1) {
                    lv_xj.setVisibility(View.VISIBLE);
                } else {
                    lv_xj.setVisibility(View.GONE);
                }
            } else {
                lv_xj.setVisibility(View.GONE);
                // Status 2 always sets the reason text, but its layout becomes visible only when
                // the reason is non-empty.
                if (qingjia.getStatus() == 2) {// 驳回了，显示驳回原因
                    if (!TextUtils.isEmpty(qingjia.getSp_beizhu())) {
                        bh_layout.setVisibility(View.VISIBLE);
                    }
                    qj_bhyy.setText(qingjia.getSp_beizhu());
                }
                // For any status other than 1, including 0, edit is shown only when type is 1 and
                // the stored id equals the record's owner id; otherwise it keeps its layout
                // visibility.
                if (type == 1 && uid == qingjia.getUserid()) {// type为1，并且请假人就是当前用户
                    edit_bbqj.setVisibility(View.VISIBLE);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.e("请假详情", "type=" + type + "---uid=" + uid);
        beizhu = findViewById(R.id.beizhu);
        beizhu.setText(qingjia.getBeizhu());
        sqr = findViewById(R.id.qj_sqr);
        sqr.setText(qingjia.getUsername());
        kssj = findViewById(R.id.qj_kssj);
        kssj.setText(qingjia.getStart());

        jssj = findViewById(R.id.qj_jssj);
        jssj.setText(qingjia.getEnd());
        qjsc = findViewById(R.id.qj_qjsc);
        qjsc.setText(qingjia.getShichang());// 请假时长
        bingjia = findViewById(R.id.bingjia);
        shijia = findViewById(R.id.shijia);
        ganmao = findViewById(R.id.ganmao);
        // Symptom boxes are display-only; their checked state comes solely from the record below.
        ganmao.setClickable(false);
        fashao = findViewById(R.id.fashao);
        fashao.setClickable(false);
        fuxie = findViewById(R.id.fuxie);
        fuxie.setClickable(false);
        shuidou = findViewById(R.id.shuidou);
        shuidou.setClickable(false);
        saixy = findViewById(R.id.saixianyan);
        saixy.setClickable(false);
        shuzukou = findViewById(R.id.shouzukou);
        shuzukou.setClickable(false);

        // A status other than 0, 1 or 2 leaves the status text as the layout sets it.
        if (qingjia.getStatus() == 0) {
            spzt.setText("等待审核中");
        } else if (qingjia.getStatus() == 1) {
            spzt.setText(qingjia.getSp_name() +"老师已同意"+qingjia.getUsername() + "的请假申请");
        } else if (qingjia.getStatus() == 2) {
            spzt.setText(qingjia.getSp_name() +"老师已驳回"+qingjia.getUsername() + "的请假申请");
        }


        qita = findViewById(R.id.qita);
        qita.setClickable(false);
        // A type matching neither string highlights nothing and leaves the symptom section at its
        // layout visibility.
        if (qingjia.getType().equals("事假")) {
            shijia.setBackgroundResource(R.drawable.xingqis);
        } else if (qingjia.getType().equals("病假")) {
            bingjia.setBackgroundResource(R.drawable.xingqis);
            bingzheng_layout.setVisibility(View.VISIBLE);
            // Each symptom string checks at most one box; unknown strings are ignored and
            // duplicates just re-check the same box.
            for (int i = 0; i < qingjia.getZhengzhuang().size(); i++) {
                if (qingjia.getZhengzhuang().get(i).equals("感冒"))
                    ganmao.setChecked(true);
                else if (qingjia.getZhengzhuang().get(i).equals("发烧"))
                    fashao.setChecked(true);
                else if (qingjia.getZhengzhuang().get(i).equals("腹泻"))
                    fuxie.setChecked(true);
                else if (qingjia.getZhengzhuang().get(i).equals("水痘"))
                    shuidou.setChecked(true);
                else if (qingjia.getZhengzhuang().get(i).equals("手足口"))
                    shuzukou.setChecked(true);
                else if (qingjia.getZhengzhuang().get(i).equals("腮腺炎"))
                    saixy.setChecked(true);
                else if (qingjia.getZhengzhuang().get(i).equals("其它"))
                    qita.setChecked(true);
            }
        }
        for (int i = 0; i < qingjia.getImg().length; i++) {
            // Each path is given the image/jpeg type, which steers taps to the image preview case
            // below.
            LocalMedia media = new LocalMedia(qingjia.getImg()[i], 0, 2, "image/jpeg");
            selectList.add(media);
        }

        recyclerView = findViewById(R.id.recycler);
        // With no images the grid is hidden, though the adapter is still attached.
        if (selectList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter1(this);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        themeId = R.style.picture_default_style;
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards the get below against a tap arriving when the list is empty.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(QjxqActivity.this)
                                    .themeStyle(themeId)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .isNotPreviewDownload(true)
                                    .openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(QjxqActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(QjxqActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 886 marks the edit launch and 88 is the edit screen's result, so
        // backing out of editing keeps this screen open.
        if (requestCode == 886 && resultCode == 88) {
            Log.e("436434", "" + "254343.");
            finish();
        }
    }

    /**
     * Deletes the record on the server by its qjid, sending the stored token, defaulting to "1",
     * as a header.
     */
    final void scqj() {

        RequestParams params = new RequestParams("http://school.example:8088/api/qj/delete");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("qjid", qingjia.getQjid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply body is not inspected; any success callback closes the screen, while
                // onError shows a toast and keeps it open.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(QjxqActivity.this, "撤销失败，请重试", Toast.LENGTH_SHORT).show();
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
