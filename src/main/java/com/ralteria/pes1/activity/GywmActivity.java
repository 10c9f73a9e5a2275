/*
 * Builds an about screen showing the installed version name, two tappable links that open
 * FwxyActivity, and about text fetched from a server. Each link TextView first gets HTML anchor
 * text, then interceptHyperLink replaces the anchor with a CustomUrlSpan, so a tap starts
 * FwxyActivity with the link's URL and title. The about text comes from an xUtils GET whose JSON
 * response supplies data.content.
 */
package com.ralteria.pes1.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GywmActivity extends AppCompatActivity {

    private TextView verson,fwxy,yszc,gywm;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        setContentView(R.layout.activity_gywm);
        verson = findViewById(R.id.verson);
        fwxy = findViewById(R.id.fwxy);
        yszc = findViewById(R.id.yszc);
        Spanned fwxyl = Html.fromHtml("<a href='http://portal.example/upload/protcol.html'>服务协议</a>");
        Spanned yszcl = Html.fromHtml("<a href='http://portal.example/upload/privacy.html'>隐私政策</a>");

        fwxy.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接可以点击，否则无法跳转
        yszc.setMovementMethod(LinkMovementMethod.getInstance());

        fwxy.setText(fwxyl);
        yszc.setText(yszcl);

        // Must run after setText, since interceptHyperLink reads the spans back from the view's
        // current text.
        interceptHyperLink(fwxy,"服务协议");
        interceptHyperLink(yszc,"隐私政策");
        back = findViewById(R.id.gywm_back);
        back.setOnClickListener(v -> finish());
        // Reads this package's versionName; a NameNotFoundException is only logged and the version
        // view keeps its layout text.
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            verson.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        gywm = findViewById(R.id.tv_gywm);
        RequestParams params = new RequestParams("http://portal.example:8088/api/about/get?aid=1");
        // The stored token is sent as a header, with "1" used when none is stored.
        params.addHeader("token",(String) AppSharedPreferences.getInstance().getParam("token","1"));
        // Only a successful response changes the view; the error, cancel and finish callbacks do
        // nothing, so on failure the layout's text stays.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Expects an object with a "data" object holding a "content" string; bad JSON
                    // or a missing key throws JSONException, which is printed and leaves the text
                    // unchanged.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String content = data.getString("content");
                    gywm.setText(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    private void interceptHyperLink(TextView textView,String name) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接可以响应
        CharSequence text = textView.getText();//获取显示文本，此处Text已经被Android框架自动设置为HyperLinkText型
        if(text instanceof Spannable){//Android框架自动设置为了HyperLinkText,此处可以直接强制转换
            int end = text.length();
            Spannable spannableText = (Spannable) textView.getText();
            URLSpan[] urlSpans = spannableText.getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0) {
                return;
            }
            //循环遍历并拦截 所有http链接
            SpannableStringBuilder spannableStringBuilder = setTextLinkOpenByWebView(this,text.toString());
            for (URLSpan uri : urlSpans) {
                String url = uri.getURL();
                if (url.indexOf("http://") == 0) {
                    CustomUrlSpan customUrlSpan = new CustomUrlSpan(this,url,name);
                    spannableStringBuilder.setSpan(customUrlSpan,spannableText.getSpanStart(uri),spannableText.getSpanEnd(uri), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(spannableStringBuilder);
        }
    }

    /**
     * Click target for an intercepted link: opens FwxyActivity with the "url" and "name" extras
     * set to the values given at construction.
     */
    public class CustomUrlSpan extends ClickableSpan {
        private Context context;
        private String url;
        private String name;

        public CustomUrlSpan(Context context, String strURL, String name) {
            this.context = context;
            this.url = strURL;
            this.name = name;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, FwxyActivity.class);
            intent.putExtra("url",url);
            intent.putExtra("name",name);
            startActivity(intent);
        }
    }

    /**
     * Parses html and swaps each URLSpan for a ClickableSpan over the same range whose click does
     * nothing, so the text keeps link styling but opens nothing. When html is empty, or parsing
     * yields something other than a SpannableStringBuilder, it returns a builder over the raw
     * string. For example "<a href='x'>a</a>" gives "a" with one inert span from 0 to 1.
     */
    public static SpannableStringBuilder setTextLinkOpenByWebView(Context context, String html) {
        if (!TextUtils.isEmpty(html)) {
            Spanned htmlSpan = Html.fromHtml(html);
            if (htmlSpan instanceof SpannableStringBuilder) {
                SpannableStringBuilder ssb = (SpannableStringBuilder) htmlSpan;
                int end = ssb.length();
                URLSpan[] urlSpans = ssb.getSpans(0, end, URLSpan.class);
                if (urlSpans != null) {
                    for (Object urlSpan : urlSpans) {
                        int start = ssb.getSpanStart(urlSpan);
                        end = ssb.getSpanEnd(urlSpan);
                        if (urlSpan instanceof URLSpan) {
                            String url = ((URLSpan) urlSpan).getURL();
                            ssb.removeSpan(urlSpan);
                            // 用不做任何事的点击区域替换原链接
                            ssb.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {

                                }
                            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        }
                    }
                }
                return ssb;
            }
        }
        return new SpannableStringBuilder(html);

    }
}
