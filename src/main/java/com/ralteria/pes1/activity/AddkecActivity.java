/*
 * Lets the user enter one discipline for each day of a seven-day span and submits them all in one
 * batch. onCreate reads the seven date strings and the existing Course list from the launching
 * Intent. It shows the dates, prefills each day's field from the matching Course, and attaches an
 * emoji-rejecting filter to every field. Tapping the confirm button runs editkc, which turns the
 * fields into Course objects for the team id stored in shared preferences. It posts them as JSON
 * and closes the screen once a response or an error arrives.
 */
package com.ralteria.pes1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Course;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.LoadingDialog1;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddkecActivity extends AppCompatActivity {

    private ImageView back;

    /**
     * Day fields in the same order as list1: addkc_sw1 holds the discipline for list1.get(0), and
     * so on up to addkc_sw7 for list1.get(6).
     */
    private EditText addkc_sw1, addkc_sw2, addkc_sw3, addkc_sw4, addkc_sw5, addkc_sw6, addkc_sw7;
    /**
     * Date labels for the same seven days, in the same order as the fields.
     */
    private TextView rq1, rq2, rq3, rq4, rq5, rq6, rq7;
    /**
     * Replaced in onCreate by the Intent extra "list"; indexes 0 to 6 are all read, so that extra
     * must carry at least seven date strings.
     */
    private ArrayList<String> list1 = new ArrayList<>();
    private ImageView add_queding;
    private TextView shangzhou, xiazhou, benzhou;
    /**
     * Courses already stored for these days, read from the Intent extra "listkc"; position i
     * matches list1 position i. It decides both the prefilled text and which emptied days are
     * still submitted.
     */
    List<Course> listkc;

    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    /**
     * Created anew on each submit and dismissed by the request callbacks.
     */
    LoadingDialog1 loadingDialog;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23 the light status bar flag makes the system draw status bar icons dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            View decor=this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Window window = getWindow();
        // Pans the window so the focused day field stays visible above the keyboard instead of
        // resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_addkc);
        back = findViewById(R.id.addkc_back);
        back.setOnClickListener(view -> finish());

        add_queding = findViewById(R.id.queding_addkc);

        Intent intent = getIntent();
        list1 = intent.getStringArrayListExtra("list");
        listkc = (List<Course>) intent.getSerializableExtra("listkc");
        rq1 = findViewById(R.id.rq1);
        rq2 = findViewById(R.id.rq2);
        rq3 = findViewById(R.id.rq3);
        rq4 = findViewById(R.id.rq4);
        rq5 = findViewById(R.id.rq5);
        rq6 = findViewById(R.id.rq6);
        rq7 = findViewById(R.id.rq7);
        addkc_sw1 = findViewById(R.id.addkc_sw1);
        Log.e("添加课程原集合", listkc.size()+"");

        addkc_sw2 = findViewById(R.id.addkc_sw2);
        addkc_sw3 = findViewById(R.id.addkc_sw3);
        addkc_sw4 = findViewById(R.id.addkc_sw4);
        addkc_sw5 = findViewById(R.id.addkc_sw5);
        addkc_sw6 = findViewById(R.id.addkc_sw6);
        addkc_sw7 = findViewById(R.id.addkc_sw7);

        // setFilters replaces a field's whole filter array, so after these calls the emoji filter
        // is the only filter on each field.
        setEditTextInhibitInputSpeChat(addkc_sw1);
        setEditTextInhibitInputSpeChat(addkc_sw2);
        setEditTextInhibitInputSpeChat(addkc_sw3);
        setEditTextInhibitInputSpeChat(addkc_sw4);
        setEditTextInhibitInputSpeChat(addkc_sw5);
        setEditTextInhibitInputSpeChat(addkc_sw6);
        setEditTextInhibitInputSpeChat(addkc_sw7);

        // Each raw date string is passed through DateUtil.formatDateToMD3 for display; the raw
        // strings in list1 are what gets submitted.
        rq1.setText(DateUtil.formatDateToMD3(list1.get(0)));
        rq2.setText(DateUtil.formatDateToMD3(list1.get(1)));
        rq3.setText(DateUtil.formatDateToMD3(list1.get(2)));
        rq4.setText(DateUtil.formatDateToMD3(list1.get(3)));
        rq5.setText(DateUtil.formatDateToMD3(list1.get(4)));
        rq6.setText(DateUtil.formatDateToMD3(list1.get(5)));
        rq7.setText(DateUtil.formatDateToMD3(list1.get(6)));

        // The size check only tells an empty list from a filled one; once it passes, indexes 0 to
        // 6 are all read, so a non-empty listkc must hold seven entries.
        if (listkc.size() > 0){
            // Only a non-empty discipline is copied in, so a day whose Course has a null or empty
            // discipline starts with a blank field.
            if (!TextUtils.isEmpty(listkc.get(0).getDiscipline())){
                addkc_sw1.setText(listkc.get(0).getDiscipline());
            }
            if (!TextUtils.isEmpty(listkc.get(1).getDiscipline())){
                addkc_sw2.setText(listkc.get(1).getDiscipline());
            }
            if (!TextUtils.isEmpty(listkc.get(2).getDiscipline())){
                addkc_sw3.setText(listkc.get(2).getDiscipline());
            }
            if (!TextUtils.isEmpty(listkc.get(3).getDiscipline())){
                addkc_sw4.setText(listkc.get(3).getDiscipline());
            }
            if (!TextUtils.isEmpty(listkc.get(4).getDiscipline())){
                addkc_sw5.setText(listkc.get(4).getDiscipline());
            }
            if (!TextUtils.isEmpty(listkc.get(5).getDiscipline())){
                addkc_sw6.setText(listkc.get(5).getDiscipline());
            }
            if (!TextUtils.isEmpty(listkc.get(6).getDiscipline())){
                addkc_sw7.setText(listkc.get(6).getDiscipline());
            }

        }

        add_queding.setOnClickListener(view -> {
            editkc();
        });

    }

    //设置不能输入表情或特殊文字
    public void setEditTextInhibitInputSpeChat(EditText editText){
        InputFilter inputFilter = new InputFilter() {
            // Matches characters in the three listed ranges; the first two are written as
            // surrogate pairs, so they match characters outside the basic plane.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE |  Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted text is searched, not the text already in the field. Returning
                // an empty string drops the whole insertion, so pasting "ab" plus one matching
                // symbol inserts nothing. Returning null accepts the input unchanged.
                Matcher emojiMatcher = emoji.matcher(source);
                if(emojiMatcher.find()){
                    Toast toast = Toast.makeText(AddkecActivity.this,"",Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * Builds one Course per day that has something to send, serializes the list with Gson and
     * posts it. The dialog shown first is dismissed in onSuccess or onError.
     */
    private void editkc(){
        loadingDialog = new LoadingDialog1(this);
        loadingDialog.setMessage("提交中");
        loadingDialog.show();
        AppSharedPreferences instance = AppSharedPreferences.getInstance();

        RequestParams params = new RequestParams("http://courses.example:8088/api/cs/batchAddUpdate");
        // The token stored in shared preferences goes in a header; "1" is sent when none is
        // stored.
        params.addHeader("token", (String) instance.getParam("token","1"));
        List<Course> list = new ArrayList<>();
        // Team id from shared preferences, default 0; it is both the "tid" parameter and the team
        // id of every Course built below.
        int teamId = (int) instance.getParam("teamID",0);
        params.addParameter("tid",teamId );
        String rq1 = list1.get(0);
        String rq2 = list1.get(1);
        String rq3 = list1.get(2);
        String rq4 = list1.get(3);
        String rq5 = list1.get(4);
        String rq6 = list1.get(5);
        String rq7 = list1.get(6);
        String sw1 = addkc_sw1.getText().toString();
        String sw2 = addkc_sw2.getText().toString();
        String sw3 = addkc_sw3.getText().toString();
        String sw4 = addkc_sw4.getText().toString();
        String sw5 = addkc_sw5.getText().toString();
        String sw6 = addkc_sw6.getText().toString();
        String sw7 = addkc_sw7.getText().toString();
        // Parsed as "field non-empty OR (listkc non-empty AND stored discipline non-empty)". For
        // example, a field cleared by the user is still sent as a Course with an empty discipline
        // when the stored Course had one. A day that is empty in both the field and the stored
        // Course is left out.
        if (!TextUtils.isEmpty(sw1) || listkc.size() > 0 && !TextUtils.isEmpty(listkc.get(0).getDiscipline())){
            Course course1 = new Course(teamId, sw1, rq1);
            list.add(course1);
        }
        if (!TextUtils.isEmpty(sw2) || listkc.size() > 0 && !TextUtils.isEmpty(listkc.get(1).getDiscipline())){
            Course course2 = new Course(teamId, sw2, rq2);
            list.add(course2);
        }
        if (!TextUtils.isEmpty(sw3) || listkc.size() > 0 && !TextUtils.isEmpty(listkc.get(2).getDiscipline())){
            Course course3 = new Course(teamId, sw3, rq3);
            list.add(course3);
        }
        if (!TextUtils.isEmpty(sw4) || listkc.size() > 0 && !TextUtils.isEmpty(listkc.get(3).getDiscipline())){
            Course course4 = new Course(teamId, sw4, rq4);
            list.add(course4);
        }
        if (!TextUtils.isEmpty(sw5) || listkc.size() > 0 && !TextUtils.isEmpty(listkc.get(4).getDiscipline())){
            Course course5 = new Course(teamId, sw5, rq5);
            list.add(course5);
        }
        if (!TextUtils.isEmpty(sw6) || listkc.size() > 0 && !TextUtils.isEmpty(listkc.get(5).getDiscipline())){
            Course course6 = new Course(teamId, sw6, rq6);
            list.add(course6);
        }
        if (!TextUtils.isEmpty(sw7) || listkc.size() > 0 && !TextUtils.isEmpty(listkc.get(6).getDiscipline())){
            Course course7 = new Course(teamId, sw7, rq7);
            list.add(course7);
        }
        // When no day qualifies, the body is the empty JSON array and the request is still posted.
        Gson gson = new Gson();
        params
                .setAsJsonContent(true);
        params.setBodyContent(gson.toJson(list));
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("课程添加成功" , result);
                try {
                    // The reply must be a JSON object with a string "status"; only the value
                    // "success" counts as success.
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        loadingDialog.dismiss();
                        finish();
                    }else {
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(AddkecActivity.this,"",Toast.LENGTH_SHORT);
                        toast.setText("添加失败");
                        toast.show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast toast = Toast.makeText(AddkecActivity.this,"",Toast.LENGTH_SHORT);
                    toast.setText("添加失败");
                    toast.show();
                    finish();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("课程添加错误", ex.toString());
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(AddkecActivity.this,"",Toast.LENGTH_SHORT);
                toast.setText("添加失败");
                toast.show();
                finish();
            }

            // Dismissal and closing are handled in onSuccess and onError, so this hook and
            // onFinished below are left empty.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


}
