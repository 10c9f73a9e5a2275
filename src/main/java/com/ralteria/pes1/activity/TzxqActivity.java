/*
 * Shows a notice passed in as the Parcelable extra "xxtz". Its title, date and content are copied
 * into their views only when each is non-empty. The edit icon opens EditXxtzActivity with the same
 * notice under request code 2, and a result code 3 from it closes this screen as well. Launches
 * pass through checkDoubleClick, which drops a repeat launch of the same target within 500 ms by
 * uptime.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Xxtz;
import com.ralteria.pes1.utils.AppSharedPreferences;

public class TzxqActivity extends AppCompatActivity {
    TextView title,date,content;
    ImageView back,edit_tz;
    Xxtz xxtz;
    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
    private long mClickTime;
    private String mActivityJumpTag;
    /**
     * 点击按钮间隔时间内不能重复点击启动下一个相同页面
     *
     * @param intent
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }

    }

    /**
     * Compares the target class name, or the action for implicit intents, with the last attempt.
     * It records the new attempt even when that attempt is blocked.
     */
    protected boolean checkDoubleClick(Intent intent) {

        //默认的最小间隔时长
        int minClickDelayTime = 500;
        //默认启动的页面
        String className = "";
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        } else if (intent.getAction()==null){
            return true;
        }else{
            className = intent.getAction();
        }
        boolean flag = true;
        if (className.equals(mActivityJumpTag)
                && mClickTime >= (SystemClock.uptimeMillis() - minClickDelayTime)) { // 两次点击时间间隔小于minClickDelayTime启动Activity无效
            flag = false;
        }
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return flag;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_tzxq);
        // Every later read of xxtz calls getters on it, so this screen requires the extra to be
        // present.
        xxtz=getIntent().getParcelableExtra("xxtz");
        title=(TextView)findViewById(R.id.tzbt);
        date=(TextView)findViewById(R.id.tzsj);
        content=(TextView)findViewById(R.id.tznr);
        back=(ImageView)findViewById(R.id.tzxq_back);
        back.setOnClickListener(v -> finish());
        int type=(int) sharedPreferences.getParam("type",0);
        edit_tz=(ImageView)findViewById(R.id.edit_tz);
        edit_tz.setOnClickListener(view -> {
            Intent intent1=new Intent(TzxqActivity.this,EditXxtzActivity.class);
            intent1.putExtra("xxtz",xxtz);
            // Request code 2 is the value onActivityResult checks for this editor.
            startActivityForResult(intent1,2);

        });
        //只有园长能编辑
        if (((String)sharedPreferences.getParam("jobTitle","")).equals("园长")){
            if (xxtz.getType().equals("系统通知")){
                edit_tz.setVisibility(View.GONE);
            }else {
                edit_tz.setVisibility(View.VISIBLE);
            }

        }
        // A null or empty field leaves the view's layout text in place.
        if (!TextUtils.isEmpty(xxtz.getTitle())){
            title.setText(xxtz.getTitle());
        }
        if (!TextUtils.isEmpty(xxtz.getDate())){
            date.setText(xxtz.getDate());
        }
        if (!TextUtils.isEmpty(xxtz.getContent())){
            content.setText(xxtz.getContent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. When the editor started at request code 2 returns result code 3,
        // this detail screen also finishes, so both screens close.
        if (requestCode==2&&resultCode==3){
            finish();//摧毁当前activity
        }
    }
}
