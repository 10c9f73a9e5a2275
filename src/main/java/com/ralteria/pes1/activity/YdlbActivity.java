/*
 * Lets the user tick members from a list passed in under "ydlb" and returns the ticked ones to the
 * caller. onCreate shows either the select-all or the deselect-all button depending on whether
 * every item arrives checked; each button changes the adapter's state and swaps which of the two
 * is visible. The submit button reads the adapter's list, and when at least one item is ticked it
 * sets result code 110 with the list, the first ticked name and a comma-joined id string, then
 * finishes. startActivityForResult is routed through checkDoubleClick, which drops a repeated jump
 * to the same target within 500 ms.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YuanDAdapter;
import com.ralteria.pes1.bean.Yuand;

import java.util.ArrayList;
import java.util.List;

public class YdlbActivity extends AppCompatActivity {
    private ImageView back;
    List<Yuand> list;
    private RecyclerView recyclerView;
    Button tijiao;
    YuanDAdapter adapter;
    private TextView quanxuan;
    private TextView quanbuxuan;
    /**
     * Uptime in milliseconds of the last jump attempt, blocked or not.
     */
    private long mClickTime;
    /**
     * Class name or action of the last jump target, compared with the next one.
     */
    private String mActivityJumpTag;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    //500毫秒内重复跳转同一目标时拦截
    protected boolean checkDoubleClick(Intent intent) {

        String tag= null;

        if (intent.getComponent() != null) {
            tag=intent.getComponent().getClassName();
        }else if(intent.getAction()!= null){
            tag = intent.getAction();
        }else{
            // An intent with neither a component nor an action has no key to compare, so it is
            // always allowed.
            return true;
        }
        boolean flag;
        if (tag.equals(this.mActivityJumpTag) && this.mClickTime >= (SystemClock.uptimeMillis() - 500L)) {
            flag=false;
        }else{
            flag=true;
        }
        // Recorded even when blocked, so steady repeated taps keep extending the 500 ms window.
        this.mActivityJumpTag = tag;
        this.mClickTime = SystemClock.uptimeMillis();
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断Android版本大于6.0 更改通知栏为白色背景黑色字
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ydlb);

        back = findViewById(R.id.ydlb_back);
        back.setOnClickListener(view -> {
            finish();
        });
        list = getIntent().getParcelableArrayListExtra("ydlb");
        List<String> list1 = new ArrayList<>();
        // Counts the items already checked, to decide which bulk button to show.
        for (int i=0;i<list.size();i++){
            if (list.get(i).isIscheck()){
                list1.add("1");
            }
        }
        adapter = new YuanDAdapter(this, list);
        quanxuan = findViewById(R.id.quanxuan);
        quanbuxuan = findViewById(R.id.quanbuxuan);
        // Equal counts, including an empty list, show the deselect-all button; otherwise
        // select-all is shown.
        if (list.size()==list1.size()){
            quanxuan.setVisibility(View.GONE);
            quanbuxuan.setVisibility(View.VISIBLE);
        }else {
            quanxuan.setVisibility(View.VISIBLE);
            quanbuxuan.setVisibility(View.GONE);
        }
        quanxuan.setOnClickListener(view -> {
            adapter.setqx();
            quanxuan.setVisibility(View.GONE);
            quanbuxuan.setVisibility(View.VISIBLE);
        });
        quanbuxuan.setOnClickListener(view -> {
            adapter.setqbx();
            quanxuan.setVisibility(View.VISIBLE);
            quanbuxuan.setVisibility(View.GONE);
        });
        recyclerView = findViewById(R.id.ydfzlb);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);


        tijiao = findViewById(R.id.yq_send);
        tijiao.setOnClickListener(view -> {
            List<String> list2 = new ArrayList<>();
            // Ids of ticked items joined with commas and no trailing comma, e.g. ids 3 and 7 give
            // "3,7".
            String hids = "";
            for (int i=0;i<adapter.getlist().size();i++){
                if (adapter.getlist().get(i).isIscheck()){
                    list2.add(adapter.getlist().get(i).getName());
                    if (hids.length()==0){
                        hids+=adapter.getlist().get(i).getHid();
                    }else {
                        hids+=","+adapter.getlist().get(i).getHid();
                    }
                }
            }
            if (list2.size()>0){
                // This intent is never started; it only carries the result back to the caller
                // through setResult.
                Intent intent = new Intent(this,PlxgbcActivity.class);
                intent.putParcelableArrayListExtra("ydlbnm", (ArrayList<? extends Parcelable>) adapter.getlist());
                // Only the first ticked name is returned, while hids carries every ticked id.
                intent.putExtra("name",list2.get(0));
                intent.putExtra("hids",hids);
                setResult(110, intent);
                finish();
            }else {
                Toast toast = Toast.makeText(YdlbActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("请选择参与该班次的人员");
                toast.show();
            }
        });
    }
}
