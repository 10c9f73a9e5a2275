/*
 * Shows a list of Mzjh entries parsed from a JSON string passed in the launching intent, or an
 * empty-state layout instead. The edit button is shown only when the stored "type" is 2 and the
 * stored job title is not "园长". Clicking it forwards the same four extras to EditzjhActivity and
 * closes this screen. Launches made through startActivityForResult first pass a 500 ms repeat-tap
 * check.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.MzjhAdapter;
import com.ralteria.pes1.bean.Mzjh;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

public class MzjhxqActivity extends AppCompatActivity {
    ImageView cjdtt_back;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private RecyclerView recyclerView;
    List<Mzjh> list;
    MzjhAdapter adapter;
    String mzjh,stdate,edate;
    TextView edit_mzjh;
    RelativeLayout no_data;
    int pid;
    private int mStickyPosition;

    /**
     * 点击防抖动
     */
    private String mActivityJumpTag;
    /**
     * Debounce state: the target of the last launch attempt and its uptime in milliseconds, both
     * updated on every checked attempt.
     */
    private long mClickTime;

    /**
     * 点击防抖动
     *
     * @param intent
     * @param requestCode
     * @param options
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (this.checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Identifies the target by component class name, or by action if there is no component. It
     * rejects a launch when the same target was attempted less than 500 ms ago. Example: an
     * attempt at 10000 ms is recorded; one at 10300 ms fails because 10000 >= 9800; one at 10600
     * ms passes because 10000 < 10100. Intents with neither a component nor an action always pass
     * and leave the state unchanged.
     */
    protected boolean checkDoubleClick(Intent intent) {
        boolean allowJump = true;
        String ac = "";
        if (intent.getComponent() != null) {
            ac = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            ac = intent.getAction();
        } else {
            return allowJump;
        }
        if (ac.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500l)) {
            allowJump = false;
        }
        // The state is recorded even for a rejected attempt, so a run of taps each under 500 ms
        // apart keeps being blocked.
        mActivityJumpTag = ac;
        mClickTime = SystemClock.uptimeMillis();
        return allowJump;
    }

    /**
     * 点击防抖动
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏字体颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_mzjh);
        no_data=findViewById(R.id.no_data);
        cjdtt_back=findViewById(R.id.mzjh_back);
        cjdtt_back .setOnClickListener((v)->  finish());
        edit_mzjh=findViewById(R.id.edit_mzjh);
        recyclerView=findViewById(R.id.recycler_dtt);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mzjh=getIntent().getStringExtra("mzjh");
        stdate=getIntent().getStringExtra("stdate");
        edate=getIntent().getStringExtra("edate");
        // pid falls back to 0 when the extra is absent.
        pid=getIntent().getIntExtra("pid",0);
        edit_mzjh.setOnClickListener((v)-> {
            Intent intent=new Intent(MzjhxqActivity.this,EditzjhActivity.class);
            intent.putExtra("mzjh",mzjh);
            intent.putExtra("pid",pid);
            intent.putExtra("stdate",stdate);
            intent.putExtra("edate",edate);

            startActivity(intent);
            // This screen is closed after handing off, so returning from the editor does not come
            // back here.
            finish();
        });
        // getParam returns Object, so these casts assume the stored values are a String and an
        // Integer.
        String jobTitle= (String) sharedPreferences.getParam("jobTitle","");
        int type =(Integer) sharedPreferences.getParam("type",0);
        if (type==2){
            if (!jobTitle.equals("园长")){
                edit_mzjh.setVisibility(View.VISIBLE);
            }else {
                edit_mzjh.setVisibility(View.GONE);
            }
        }else {
            edit_mzjh.setVisibility(View.GONE);
        }
        // Precondition: "mzjh" must hold a non-empty JSON array, because size() and get(0) below
        // run without any null or empty check.
        list=new Gson().fromJson(mzjh,new TypeToken<List<Mzjh>>(){}.getType());
        Log.e("list数量",list.size()+"---");
        // The empty state is decided only by the first entry's bk_title. Later entries are never
        // inspected.
        if (!TextUtils.isEmpty(list.get(0).getBk_title())){
            no_data.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter=new MzjhAdapter(MzjhxqActivity.this,list);
            recyclerView.setAdapter(adapter);
        }else {
            recyclerView.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }
}
