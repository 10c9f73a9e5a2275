/*
 * Shows one Qingjia record received as the "qingjia" extra and lets its owner act on it. onCreate
 * reads uid, type and jobTitle from AppSharedPreferences and compares the record's end date with
 * today through DateUtil.comparetoTime. From the status fields it then sets the status text and
 * rejection reason, and decides whether the lv_xj panel and the edit button appear. It fills the
 * read-only fields, ticks symptom boxes for "病假" records and lists attached images in a grid whose
 * taps open PictureSelector previews. The revoke button posts qjid through xUtils and closes the
 * screen on success; the edit button opens EditlsqjActivity for request 886 and closes this screen
 * when that returns 88.
 */
package com.ralteria.pes1.activity;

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

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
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

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

public class JsqjxqActivity extends AppCompatActivity {

    //返回键的单击事件
    private ImageView qjxq_back;
    private LinearLayout lv_xj;
    private TextView qbxj;
    private TextView xiugai;
    private TextView qjlx;      // 请假类型
    private TextView spzt;   //审核状态
    private TextView sqr;       //申请人
    private TextView kssj;      //开始时间
    private TextView jssj;      //结束时间
    private TextView qjsc;      //请假时长
    private CheckBox ganmao;        //感冒
    private CheckBox fashao;    //发烧
    private CheckBox futong;    //腹痛
    private CheckBox qita;  //其他
    private CheckBox fuxie;    //腹泻
    private CheckBox kesou;    //咳嗽
    private CheckBox shuzukou;  //手足口
    private LinearLayout bingzheng_layout;
    private TextView beizhu;        //备注
    private  TextView qj_bhyy;
    private LinearLayout bh_layout;
    private TextView edit_bbqj;

    /**
     * Built once in onCreate from the record's image paths and handed to both the adapter and the
     * full-screen preview, so a grid position indexes straight into it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private RecyclerView recyclerView;
    private GridImageAdapter1 adapter;
    private int themeId;
    /**
     * Passed to the adapter as its selection cap; this screen never adds images beyond those in
     * the record.
     */
    private int maxSelectNum = 9;
    Qingjia qingjia;
    /**
     * Uptime in milliseconds and target tag of the last launch attempt, read and overwritten by
     * checkDoubleClick.
     */
    private long mClickTime;
    private String mActivityJumpTag;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Activity.startActivity routes through this overload, so every launch from this screen,
        // including the plain startActivity calls, passes the double-tap guard; a blocked launch
        // is dropped silently.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false when the same target is launched again within 500 ms of the previous attempt.
     * The target is the component class name, else the action; an intent with neither always
     * passes and leaves the stored state untouched.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean result = true;
        String tag;
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            return result;
        }

        // intent(activity) -- 500 毫秒 -- 判断是否相等
        if (tag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - 500) {
            result = false;
        }

        // The time is refreshed even for a blocked attempt, so steady tapping keeps blocking:
        // attempts at 1000, 1300 and 1600 ms pass, fail (1000 >= 800) and fail (1300 >= 1100).
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();

        return result;
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_jsqjxq);
        Intent intent = getIntent();
        // Everything below dereferences this record without a null check, so the launching screen
        // must always put a "qingjia" extra.
        qingjia = intent.getParcelableExtra("qingjia");


        //返回键的单击事件
        qjxq_back = findViewById(R.id.qjgl_back);
        qjxq_back.setOnClickListener((view) -> {
            finish();
        });

        //休假单的布局
        lv_xj = findViewById(R.id.lv_xj);
        //整体撤回请假
        qbxj = findViewById(R.id.qbxj);
        // The delete request only runs from the dialog's confirm button; the cancel handler does
        // nothing.
        qbxj.setOnClickListener((View view) -> {

            MyAlertDialog1 alertDialog1 = new MyAlertDialog1(this).builder()
                    .setTitle("确认要撤销该次请假吗？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            scqj();
                        }

                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            alertDialog1.show();
        });

        //请假修改单
        xiugai = findViewById(R.id.xjxg);
        xiugai.setOnClickListener((view) -> {
            Intent intent1 = new Intent(JsqjxqActivity.this, LsxjActivity.class);
            intent1.putExtra("qingjia", qingjia);

            // Plain launch with no result expected, unlike the edit button below.
            startActivity(intent1);

        });
        qj_bhyy = findViewById(R.id.qj_bhyy);
        bh_layout = findViewById(R.id.bh_layout);
        //请假类型
        qjlx = findViewById(R.id.qjlx);

        //审核状态
        spzt = findViewById(R.id.qj_shzt);
        //病症信息主布局
        bingzheng_layout = findViewById(R.id.bingzheng);

        //编辑，重新添加请假
        edit_bbqj = findViewById(R.id.add_bbqj);
        edit_bbqj.setOnClickListener(view -> {
            Intent intent1 = new Intent(JsqjxqActivity.this, EditlsqjActivity.class);
            intent1.putExtra("qingjia", qingjia);
            // 886 is matched in onActivityResult together with result code 88.
            startActivityForResult(intent1, 886);

        });


        // These casts expect the stored values to be an Integer and a String; the defaults 0 and
        // "" apply when nothing is stored.
        int type = (int) sharedPreferences.getParam("type", 0);
        int uid = (int) sharedPreferences.getParam("uid", 0);
        Log.e("5134", "type=" + type + "---uid=" + uid);

        String jobTitle = (String) sharedPreferences.getParam("jobTitle", "");
        Log.e("5134", "523143");
        //比较今天与请假结束日期
        SimpleDateFormat simpleDateFormatToday = new SimpleDateFormat("yyyy-MM-dd");
        // Only the part before the first space of the end value is compared, in the same
        // "yyyy-MM-dd" form built for today.
        String xjEndday[] = qingjia.getEnd().split(" ");
        String Today = simpleDateFormatToday.format(new Date());
        try {
            // The result is only ever compared with the string "true" below to decide whether
            // lv_xj may appear.
            String compareResult = DateUtil.comparetoTime(Today, xjEndday[0]);
            // Any value other than "请假" is handled by the xj_status branch.
            if (qingjia.getIsQjOrXj().equals("请假")) {
                // Status 0, 1 and 2 each set their own text; any other value leaves the layout's
                // default text.
                if (qingjia.getStatus() == 0) {

                    spzt.setText("等待审核中");
                } else if (qingjia.getStatus() == 1) {

                    spzt.setText(qingjia.getSp_name() + "老师已同意" + qingjia.getUsername() + "的请假申请");
                } else if (qingjia.getStatus() == 2) {

                    spzt.setText(qingjia.getSp_name() + "老师已驳回" + qingjia.getUsername() + "的请假申请");

                }
                // Approved: the edit button is hidden, and lv_xj appears only when the date check
                // returned "true", the record belongs to the signed-in uid and jobTitle is not
                // "园长".
                if (qingjia.getStatus() == 1) {
                    edit_bbqj.setVisibility(View.GONE);
                    if (compareResult.equals("true") && qingjia.getUserid() == (int) sharedPreferences.getParam("uid", 0) && !jobTitle.equals("园长")) {
                        lv_xj.setVisibility(View.VISIBLE);
                    } else {
                        lv_xj.setVisibility(View.GONE);
                    }
                } else {
                    // Pending or rejected: lv_xj stays hidden, a rejection shows its note only
                    // when it is non-empty, and the edit button is offered to type 2 users who own
                    // the record and are not "园长".
                    lv_xj.setVisibility(View.GONE);
                    if(qingjia.getStatus()==2){
                        if (!TextUtils.isEmpty(qingjia.getSp_beizhu())) {
                            bh_layout.setVisibility(View.VISIBLE);
                            qj_bhyy.setText(qingjia.getSp_beizhu());
                        }
                    }
                    if (type == 2 && uid == qingjia.getUserid() && !jobTitle.equals("园长")) {
                        edit_bbqj.setVisibility(View.VISIBLE);
                    }


                }

            } else {
                if (qingjia.getXj_status() == 0) {

                    spzt.setText("销假审核中");
                } else if (qingjia.getXj_status() == 1) {

                    spzt.setText(qingjia.getXj_sp_name() + "老师已同意" + qingjia.getUsername() + "的销假申请");
                } else if (qingjia.getXj_status() == 2) {

                    spzt.setText(qingjia.getXj_sp_name() + "老师已驳回" + qingjia.getUsername() + "的销假申请");
                    if (!TextUtils.isEmpty(qingjia.getXj_sp_beizhu())) {
                        bh_layout.setVisibility(View.VISIBLE);
                        qj_bhyy.setText(qingjia.getXj_sp_beizhu());
                    }
                }
                // For these records lv_xj is hidden whatever the status.
                lv_xj.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        //获取请假备注信息
        beizhu = findViewById(R.id.beizhu);
        beizhu.setText(qingjia.getBeizhu());

        //申请人
        sqr = findViewById(R.id.qj_sqr);
        // A "园长" sees the team name after the applicant, as "name(team)".
        if (jobTitle.equals("园长")) {
            sqr.setText(qingjia.getUsername() + "(" + qingjia.getTeam_name() + ")");
        } else {
            sqr.setText(qingjia.getUsername());
        }

        //获取开始时间
        kssj = findViewById(R.id.qj_kssj);
        kssj.setText(qingjia.getStart());

        //获取结束时间
        jssj = findViewById(R.id.qj_jssj);
        jssj.setText(qingjia.getEnd());

        //获取请假时长
        qjsc = findViewById(R.id.qj_qjsc);
        qjsc.setText(qingjia.getShichang());


        //病症勾选框
        ganmao = findViewById(R.id.ganmao);
        // Clicks are disabled so the boxes only display the record; setChecked below still changes
        // them.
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
        qita = findViewById(R.id.qita);
        qita.setClickable(false);

        if (qingjia.getType().equals("病假")) {


            qjlx.setText("病假");

            bingzheng_layout.setVisibility(View.VISIBLE);

            // Each symptom string ticks its box; a duplicate just ticks it again, and strings
            // outside these seven are ignored.
            for (int i = 0; i < qingjia.getZhengzhuang().size(); i++) {
                if (qingjia.getZhengzhuang().get(i).equals("感冒")) {
                    ganmao.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("发烧")) {
                    fashao.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("腹泻")) {
                    fuxie.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("咳嗽")) {
                    kesou.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("手足口")) {
                    shuzukou.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("腹痛")) {
                    futong.setChecked(true);
                } else if (qingjia.getZhengzhuang().get(i).equals("其它")) {
                    qita.setChecked(true);
                }

            }

        } else {
            bingzheng_layout.setVisibility(View.GONE);
            qjlx.setText(qingjia.getType());
        }

        // Each stored path becomes an entry tagged "image/jpeg", so taps on these entries take the
        // image-preview branch below.
        for (int i = 0; i < qingjia.getImg().length; i++) {
            selectList.add(new LocalMedia(qingjia.getImg()[i], 0, 2, "image/jpeg"));
        }
        //图片选择
        recyclerView = findViewById(R.id.recycler);
        // With no images the grid is hidden but still gets its layout manager, adapter and
        // listener.
        if (selectList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        // Four columns, so the 9 allowed images fill at most three rows.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, FullyGridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter1(this);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        themeId = R.style.picture_default_style;
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GridImageAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards get(position) against an empty list.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mediaType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(JsqjxqActivity.this).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine()).isNotPreviewDownload(true).openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(JsqjxqActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(JsqjxqActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Field initializers run when the activity object is built, before onCreate reads this.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 88 from the edit screen closes this detail view as well; other results leave
        // it open.
        if (requestCode == 886 && resultCode == 88) {
            finish();
        }

    }

    //删除请假
    final void scqj() {
        RequestParams URLparams = new RequestParams("http://pes.example:8088/api/qj/delete");
        // The header token comes from preferences, falling back to "1" when none is stored.
        URLparams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        URLparams.addParameter("qjid", qingjia.getQjid());
        x.http().post(URLparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                finish();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(JsqjxqActivity.this, "撤销失败，请稍后重试", Toast.LENGTH_SHORT).show();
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
