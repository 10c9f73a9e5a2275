/*
 * Shows a questionnaire of radio buttons and a remark field, keeps the answers in fields while the
 * user taps, and posts them with xUtils when the submit button is pressed. onCreate binds the
 * views and registers listeners that turn each pair of yes/no buttons into a code or label. The
 * submit handler then reads those fields, builds the symptom list from the checked boxes, adds the
 * token, uid and sid saved in AppSharedPreferences, and shows a loading dialog until the request
 * returns. The activity closes on success and stays open with a toast on error.
 * startActivityForResult is wrapped so the same target launched twice within 500 ms starts only
 * once.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.LoadingDialog1;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 疫情问卷
 *
 *
 * @类名 YqwjActivity
 */
public class YqwjActivity extends AppCompatActivity
{
    private RadioButton fashao;
    private RadioButton jiankang;
    private RadioButton wc_wu;
    private RadioButton wc_you;
    private RadioButton wlry_wu;
    private RadioButton wlry_you;
    private RadioButton fali;
    private RadioButton toutong;
    private RadioButton hxkn;
    private RadioButton ganke;
    private RadioButton qtzz;
    private EditText yqbz;
    private Button yqtj;
    private TextView zishu_yqrb;
    private RadioButton zz_wu;
    private RadioButton zz_you;
    private LinearLayout laout_zz;
    /**
     * contact and goOut hold 1 when the "yes" button of their pair is checked and 2 when the "no"
     * button is; temperature holds one of two label strings. Listeners in onCreate keep all three
     * current, and they are read only at submit time.
     */
    private int contact;
    private String temperature;
    private int goOut;
    /**
     * Rebuilt from the checkboxes on every submit, so its value between submits doesn't matter.
     */
    String symptom = "";
    LoadingDialog1 loadingDialog;

    private ImageView back;


    /**
     * 上次点击的时间
     */
    private long mClickTime;
    /**
     * 上个跳转的tag
     */
    private String mActivityJumpTag;

    /**
     * 在有效时间内重复跳转时不启动
     *
     * @param intent
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options)
    {
        // A blocked launch is dropped silently: no activity starts and no result will come back
        // for that requestCode.
        if (checkDoubleClick(intent))
        {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false when the same target was launched less than 500 ms before this call. The
     * target is keyed by the component class name, or by the action when the intent has no
     * component.
     */
    protected boolean checkDoubleClick(Intent intent)
    {
        String className = "";
        ComponentName comp = intent.getComponent();
        if (comp != null)
        {
            className = intent.getComponent().getClassName();
        }
        else
        {
            // An intent with neither a component nor an action is always allowed, and it is not
            // recorded, so it never blocks a later launch.
            if (intent.getAction() == null)
            {
                return true;
            }
            className = intent.getAction();
        }
        // 500毫秒内
        boolean canJump = !(className.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500));
        // The tag and time are updated even when the jump is blocked. Taps repeated every 400 ms
        // therefore keep extending the window, and only the first one launches.
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return canJump;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists from API 23, so older devices keep the default status
        // bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_yqwj);

        fashao = (RadioButton) findViewById(R.id.fashao);
        jiankang = (RadioButton) findViewById(R.id.jiankang);
        wc_wu = (RadioButton) findViewById(R.id.wu_wc);
        wc_you = (RadioButton) findViewById(R.id.you_wc);
        wlry_wu = (RadioButton) findViewById(R.id.wu_wlry);
        wlry_you = (RadioButton) findViewById(R.id.you_wlry);
        fali = (RadioButton) findViewById(R.id.fali);
        toutong = (RadioButton) findViewById(R.id.toutong);
        hxkn = (RadioButton) findViewById(R.id.hxkn);
        ganke = (RadioButton) findViewById(R.id.ganke);
        qtzz = (RadioButton) findViewById(R.id.qtzz);
        yqbz = (EditText) findViewById(R.id.edit_yqrb);
        setEditTextInhibitInputSpeChat(yqbz);
        yqtj = (Button) findViewById(R.id.yqtj);
        zishu_yqrb = (TextView) findViewById(R.id.zishu_yqrb);
        zz_wu = (RadioButton) findViewById(R.id.wu_zz);
        zz_you = (RadioButton) findViewById(R.id.you_zz);
        laout_zz = (LinearLayout) findViewById(R.id.layout_zz);


        back = (ImageView) findViewById(R.id.left_back);
        back.setOnClickListener(v -> finish());

        // Sets the initial visibility of the symptom checkbox group from the checked state in the
        // layout, before any listener has run.
        if (zz_wu.isChecked())
        {
            laout_zz.setVisibility(View.GONE);
        }
        else
        {
            laout_zz.setVisibility(View.VISIBLE);
        }
        // Choosing "no symptoms" hides the group and unchecks every symptom box. Boxes checked
        // earlier therefore do not stay set while they are hidden.
        zz_wu.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                laout_zz.setVisibility(View.GONE);
                fali.setChecked(false);
                toutong.setChecked(false);
                hxkn.setChecked(false);
                ganke.setChecked(false);
                qtzz.setChecked(false);
            }
            else
            {
                laout_zz.setVisibility(View.VISIBLE);
            }
        });
        zz_you.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                laout_zz.setVisibility(View.VISIBLE);
            }
            else
            {
                laout_zz.setVisibility(View.GONE);
            }
        });

        yqbz.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Shows the current character count of the remark field after each edit.
                zishu_yqrb.setText("" + s.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        fashao.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                temperature = "发烧";
            }
            else
            {
                temperature = "正常";
            }
        });
        // The listeners fire only on changes, so the initial value is read from the layout state.
        // If fashao starts unchecked, temperature starts as "正常".
        if (fashao.isChecked())
        {
            temperature = "发烧";
        }
        else
        {
            temperature = "正常";
        }
        jiankang.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                temperature = "正常";
            }
            else
            {
                temperature = "发烧";
            }
        });
        // Both buttons of the pair write goOut, so it stays correct whichever button fires its
        // change event.
        wc_you.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                goOut = 1;
            }
            else
            {
                goOut = 2;
            }
        });
        if (wc_you.isChecked())
        {
            goOut = 1;
        }
        else
        {
            goOut = 2;
        }
        wc_wu.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                goOut = 2;
            }
            else
            {
                goOut = 1;
            }
        });
        wlry_you.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                contact = 1;
            }
            else
            {
                contact = 2;
            }
        });
        // Sets the starting contact code from the layout, in the same way as temperature and goOut
        // above.
        if (wlry_you.isChecked())
        {
            contact = 1;
        }
        else
        {
            contact = 2;
        }
        wlry_wu.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                contact = 2;
            }
            else
            {
                contact = 1;
            }
        });

        // A new LoadingDialog1 is created on every tap and stored in the field, so the callbacks
        // dismiss the dialog from the latest tap.
        yqtj.setOnClickListener(v ->
        {
            loadingDialog = new LoadingDialog1(this);
            loadingDialog.setMessage("提交中");
            loadingDialog.show();
            RequestParams requestParams = new RequestParams("http://server.example:8088/api/er/add");
            // If nothing is stored, the token falls back to "1" and uid and sid fall back to 0.
            AppSharedPreferences instance = AppSharedPreferences.getInstance();
            requestParams.addHeader("token", (String) instance.getParam("token", "1"));
            requestParams.addParameter("uid", instance.getParam("uid", 0));
            requestParams.addParameter("sid", instance.getParam("sid", 0));
            requestParams.addParameter("temperature", temperature);
            requestParams.addParameter("goOut", goOut);
            requestParams.addParameter("contact", contact);
            // The Editable itself is passed as the value, not a String copied from it.
            requestParams.addParameter("remark", yqbz.getText());
            // With "no symptoms" checked, a single fixed label is sent. Otherwise the labels of
            // the checked boxes are joined in a fixed order.
            if (zz_wu.isChecked())
            {
                symptom = "无";
            }
            else
            {
                // 每次提交重新拼接症状
                symptom = "";
                // Example: with fali and hxkn checked the result is "乏力,呼吸困难,", which ends with a
                // comma. With "yes" chosen but no box checked, an empty string is sent.
                if (fali.isChecked())
                {
                    symptom += "乏力,";
                }
                if (toutong.isChecked())
                {
                    symptom += "头痛,";
                }
                if (hxkn.isChecked())
                {
                    symptom += "呼吸困难,";
                }
                if (ganke.isChecked())
                {
                    symptom += "干咳,";
                }
                if (qtzz.isChecked())
                {
                    symptom += "其他症状,";
                }
            }
            requestParams.addParameter("symptom", symptom);
            x.http().post(requestParams, new Callback.CommonCallback<String>()
            {


                @Override
                public void onSuccess(String result)
                {
                    Log.e("添加疫情", result);
                    // The activity closes on any success callback, without checking the contents
                    // of the response body.
                    loadingDialog.dismiss();
                    finish();

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback)
                {
                    Log.e("添加疫情错误", ex.toString());
                    // On error the dialog is dismissed and the form stays filled in, so the user
                    // can tap submit again.
                    loadingDialog.dismiss();
                    Toast.makeText(YqwjActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex)
                {

                }

                @Override
                public void onFinished()
                {

                }
            });
        });
    }

    /**
     * 禁止EditText输入表情符号
     */
    public void setEditTextInhibitInputSpeChat(EditText editText)
    {
        // The filter tests only the newly inserted text, using two surrogate-pair ranges and the
        // U+2600–U+27FF block.
        InputFilter filter = new InputFilter()
        {
            //正则表达式判断是否有表情
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int i2, int i3)
            {
                Matcher emojiMatcher = emoji.matcher(charSequence);
                // Returning "" drops the whole inserted chunk, not just the matching character. A
                // paste that contains one emoji inserts nothing.
                if (emojiMatcher.find())
                {
                    Toast toast = Toast.makeText(YqwjActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                // Returning null accepts the inserted text unchanged.
                return null;
            }
        };
        // setFilters replaces any filters already set on the field, so this filter is then its
        // only one.
        editText.setFilters(new InputFilter[]{filter});
    }


}
