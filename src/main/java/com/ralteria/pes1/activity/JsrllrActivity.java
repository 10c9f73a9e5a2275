/*
 * Menu screen with a back arrow and two rows: one opens XsRllrActivity, the other opens
 * LsRllrActivity with the signed-in uid as "hid". Both launches pass the same 500 ms double-tap
 * guard as the other screens, because startActivity ends up in the overridden
 * startActivityForResult.
 */
package com.ralteria.pes1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.utils.AppSharedPreferences;

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

public class JsrllrActivity extends AppCompatActivity {

    ImageView back;
    RelativeLayout rl_xslr;
    RelativeLayout rl_ydlr;
    /**
     * Initialized when the activity object is built, before onCreate reads the uid from it.
     */
    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();

    private long mClickTime;
    private String mActivityJumpTag;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Blocks a second launch of the same target class or action within 500 ms of the last attempt;
     * intents with neither pass without updating the stored state.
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
        if (tag.equals(mActivityJumpTag) && mClickTime >= SystemClock.uptimeMillis() - 500) {
            result = false;
        }
        // Stamped even when blocked, so taps at 0, 400 and 800 ms launch only once.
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

        setContentView(R.layout.activity_jsrllr);

        //返回键的单击事件
        back=findViewById(R.id.lsrllr_back);
        back.setOnClickListener((view)->{
            finish();
        });

        //获取Teacher的id值
        int rid= (int) sharedPreferences.getParam("uid",0);

        //线上录入
        rl_xslr=findViewById(R.id.rl_xslr);
        rl_xslr.setOnClickListener((view)->{
            Intent intent=new Intent(JsrllrActivity.this, XsRllrActivity.class);
            startActivity(intent);
        });

        //已录入
        rl_ydlr=findViewById(R.id.rl_wdlr);
        rl_ydlr.setOnClickListener((view)->{
            Intent intent=new Intent(JsrllrActivity.this, LsRllrActivity.class);
            intent.putExtra("hid",rid);
            startActivity(intent);
        });

    }
}
