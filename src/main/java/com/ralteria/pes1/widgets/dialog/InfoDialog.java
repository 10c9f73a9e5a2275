/*
 * Builds a dialog in which the user completes a child's profile and sends it to the server. The
 * Builder constructor inflates the layout and fills the name, sex and grade from the Student. It
 * also splits the stored comma-separated serial string into the first EditText plus an
 * adapter-backed list, and wires the date and relation pickers. create then attaches the submit
 * handler and returns the dialog. On a successful post it saves relation, phone and code to
 * preferences, finishes the hosting LoginActivity2 and starts MainActivity with the student list.
 */
package com.ralteria.pes1.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.LoginActivity2;
import com.ralteria.pes1.activity.MainActivity;
import com.ralteria.pes1.adapter.AddsnAdapter1;
import com.ralteria.pes1.bean.Student;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The constructor is private, so instances come only from Builder; the kept context lets onCreate
 * size the window from its Activity.
 */
public class InfoDialog extends Dialog {

    /**
     * Must be an Activity, because onCreate casts it to reach the WindowManager.
     */
    private Context context;

    private InfoDialog(Context context, int themeResId) { //context 上下文
        super(context, themeResId);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast succeeds only for an Activity context; the Builder passes on the same context
        // it later casts to LoginActivity2.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参值
        // The double arithmetic keeps the fraction until the final cast truncates it: on a
        // 1080-pixel-wide display the dialog becomes (int)(1080*9.0/10) = 972 pixels wide.
        p.width = (int) (display.getWidth()*9.0/10); //宽度设置为屏幕的0.9
        getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Holds every view of the inflated layout plus the state the submit handler reads; construct
     * it, optionally chain setButton, then call create to get the dialog.
     */
    public static class Builder{

        private InfoDialog mDialog;
        TextView add_sn;

        EditText sn1,sn2;
        private View mLayout;
        private Button mButton;   //登录按钮
        private ImageView mIcon; //登录框图片
        private View.OnClickListener mButtonClickListener;  //一些按钮操作的监听器
        private EditText editText;
        private TextView bbxm,bbxb,bbbj,date,gx;
        private RecyclerView recycler_sn;
        /**
         * Serial numbers after the first one; the add button appends to it and hands it back to
         * the adapter with setList.
         */
        List<String> list_sn;
        AddsnAdapter1 adapter;
        private Student student;
        /**
         * Forwarded as the studentList extra after a successful submit; the Serializable cast
         * there throws unless the runtime list type is serializable.
         */
        private List<Student> list;
        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
        /**
         * Read from preferences in the constructor and written back only in the success callback.
         */
        String phone,code;
        public Builder(Context context, Student student, List<Student> list) {
            this.student = student;
            this.list= list;
            // The window background is made transparent so only the layout's own background shows
            // around the content.
            mDialog = new InfoDialog(context, R.style.Theme_AppCompat_Dialog);
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent) ;//将背景设置为透明
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.login_xxbc, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)); //添加内容--layout


            bbxm = (TextView)mLayout.findViewById(R.id.bbxm);
            bbxb = (TextView)mLayout.findViewById(R.id.bbxb);
            bbbj = (TextView)mLayout.findViewById(R.id.bbbj);
            sn1 = (EditText) mLayout.findViewById(R.id.sn1);
            add_sn = (TextView)mLayout.findViewById(R.id.add_sn);
            bbxm.setText(student.getS_name());
            // Sex code 1 shows 女 (female) and 2 shows 男 (male); any other value leaves bbxb with
            // whatever text the layout gives it.
            if (student.getS_sex() == 1) {
                bbxb.setText("女");
            } else if (student.getS_sex() == 2) {
                bbxb.setText("男");
            }
            bbbj.setText(student.getGrade_name());
            phone = (String) sharedPreferences.getParam("phone","");
            code = (String)sharedPreferences.getParam("code","");
            // The code is removed right after being read, so until a submit succeeds it exists
            // only in this builder's field.
            sharedPreferences.remove("code");
            mButton = (Button)mLayout.findViewById(R.id.login_xxws);
            editText = (EditText)mLayout.findViewById(R.id.jzxm);
            // Blocks punctuation in the parent-name field, which is sent as the name parameter.
            setEditTextInhibitInputSpeChat(editText);


            // Throws ClassCastException unless the dialog is built from a LoginActivity2; this
            // reference also hosts the relation picker.
            LoginActivity2 loginActivity = (LoginActivity2) context;
            loginActivity.getSupportFragmentManager();
            date = (TextView)mLayout.findViewById(R.id.date);
            date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker's start time is now plus one minute (60 * 1000 ms); the chosen
                    // date string fills date, whose non-empty text is one of the two submit
                    // conditions.
                    DialogUIUtils.showDatePick(context, Gravity.BOTTOM, "选择日期", System.currentTimeMillis() + 60 * 1000, 1, 0, new DialogUIDateTimeSaveListener() {
                        @Override
                        public void onSaveSelectedDate(int tag, String selectedDate, String selectedTime) {
                            date.setText(selectedDate);
                        }
                    }).show();
                }
            });

            // The add handler below reads adapter only when clicked, by which time the adapter has
            // been assigned further down.
            list_sn = new ArrayList<>();
            // Each tap appends an empty string, which gives the adapter one more blank row to
            // fill.
            add_sn.setOnClickListener(v -> {
                //添加sn
                list_sn.add("");
                adapter.setList(list_sn);
                adapter.notifyDataSetChanged();
            });

            String s_sn_number = student.getS_sn_number();
            // String concatenation turns a null serial string into the text null, so this logs
            // even when the student has none.
            Log.e("5431313131",s_sn_number+"--");

            if (!TextUtils.isEmpty(s_sn_number)){
                // Example: "A1,B2,C3" puts A1 into sn1 and B2, C3 into list_sn; a string without
                // commas fills only sn1, and split drops trailing empty pieces, so "A1," also
                // yields only A1.
                String sn_number[] = s_sn_number.split(",");
                sn1.setText(sn_number[0]);
                for (int i = 1 ; i < sn_number.length ; i++){
                    list_sn.add(sn_number[i]);
                }
            }

            // The adapter receives the student ID alongside the list it displays.
            adapter = new AddsnAdapter1(context,list_sn,student.getStudentID());
            recycler_sn = (RecyclerView) mLayout.findViewById(R.id.recycler_sn);
           //设置RecyclerView方向
            recycler_sn.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            //设置适配器
            recycler_sn.setAdapter(adapter);
            gx = (TextView)mLayout.findViewById(R.id.gx);

            gx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //条件选择器
                    OptionPicker picker = new OptionPicker(loginActivity, new String[]{
                            "爸爸", "妈妈", "爷爷", "奶奶", "外公","外婆","其他"
                    });
                    picker.setCanceledOnTouchOutside(false);
                    picker.setDividerRatio(0);
                    picker.setTitleText("请选择与宝贝关系");//标题
                    // Starts on the first option; the picked item's text, not its index, is shown
                    // in gx and later sent as relation.
                    picker.setSelectedIndex(0);
                    picker.setCycleDisable(true);// 禁用循环
                    picker.setCanceledOnTouchOutside(true);// 可触摸其它地方取消
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            gx.setText(item);
                        }
                    });
                    picker.show();

                }
            });


        }


        /**
         * 设置输入框不能输入特殊字符
         */
        public static void setEditTextInhibitInputSpeChat(EditText editText){
            // Applies to the whole inserted text: one matching character anywhere rejects the
            // entire insertion.
            InputFilter emojiFilter = new InputFilter() {
                // A character class of ASCII and full-width punctuation and symbols; letters,
                // digits and spaces do not match.
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
                @Override
                public CharSequence filter(CharSequence source, int i, int i1, Spanned spanned, int i2, int i3) {
                    // Only the inserted source is checked, not the existing text; per InputFilter,
                    // returning "" drops the insertion and null keeps it. Example: pasting ab!
                    // inserts nothing, pasting ab inserts ab.
                    Matcher emojiMatcher = pattern.matcher(source.toString());
                    if (emojiMatcher.find()){
                        return "";
                    }
                    return null;
                }
            };
            // setFilters replaces the EditText's whole filter array, so any filter set in the
            // layout is dropped.
            editText.setFilters(new InputFilter[]{emojiFilter});
        }

        /**
         * Returns this so it can be chained before create.
         */
        public Builder setButton(String mButtonText) {  //设置按钮文本
            mButton.setText(mButtonText);
            return this;
        }

        /**
         * The context parameter is used for the toasts and to start MainActivity, and the success
         * path casts it to LoginActivity2 in order to finish it.
         */
        public InfoDialog create(Context context) {
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Birthday and relation are the only required fields; the parent name and
                    // serial numbers may be empty.
                    int length1 = date.getText().toString().length();
                    int length2 = gx.getText().toString().length();

                    if (length1 > 0 && length2 > 0){

                        // The dialog closes before the request goes out, so an error only shows a
                        // toast and the dialog is not reopened here.
                        mDialog.dismiss();
                       String s_num = "";
                        RequestParams params = new RequestParams("http://server.example:8088/api/student/complete");
                        // The token header falls back to "1" and uid to 0 when preferences hold no
                        // value.
                        params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
                        params.addParameter("uid",sharedPreferences.getParam("uid", 0));
                        params.addParameter("sid",student.getStudentID());
                        params.addParameter("birthday",date.getText().toString());
                        params.addParameter("name",editText.getText().toString());
                        params.addParameter("relation",gx.getText().toString());

                        // sn_number is sent only when the first serial field has text; the
                        // adapter's rows are then joined after it.
                        if (!TextUtils.isEmpty(sn1.getText().toString())){
                            List<String> list_sn = adapter.getList();

                            // Puts the first field's text at the front of the list returned by the
                            // adapter, changing that list in place.
                            list_sn.add(0,sn1.getText().toString());
                            for (int i = 0 ; i < list_sn.size() ; i++){
                               // Example: A1 followed by rows B2 and a blank row builds A1, then
                               // A1,B2, then A1,B2, with a trailing comma for the blank row.
                               if (TextUtils.isEmpty(s_num)){
                                   s_num = list_sn.get(i);
                               }else {
                                   s_num = s_num+ ","+ list_sn.get(i);
                               }

                            }

                            params.addParameter("sn_number",s_num);

                        }


                        // Sent asynchronously; the callbacks run after the dialog has already been
                        // dismissed.
                        x.http().post(params,new Callback.CommonCallback<String>() {

                            @Override
                            public void onSuccess(String result) {
                                // The response body is only logged; any response the library
                                // reports as success leads to navigation.
                                Log.e("完善信息",result);

                                    Intent intent = new Intent(context,MainActivity.class);
                                    sharedPreferences.saveParam("relation",gx.getText().toString());
                                    sharedPreferences.saveParam("phone",phone);
                                    // Writes back the code removed in the constructor, together
                                    // with phone and the chosen relation.
                                    sharedPreferences.saveParam("code",code);
                                    ((LoginActivity2)context).finish();
                                    intent.putExtra("studentList", (Serializable) list);
                                    context.startActivity(intent);


                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Uses the create context; nothing is retried and the entered data
                                // is not kept.
                                Toast.makeText(context,"提交失败，请稍后重试！",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });



                    }else {
                        Toast toast =  Toast.makeText(context,"",Toast.LENGTH_SHORT);
                        toast.setText("请完善信息后再提交！");
                        toast.show();
                    }
                }
            });

            // Sets the same inflated layout as the content view once the listener is attached.
            mDialog.setContentView(mLayout);
            // The back key closes the dialog, but touches outside it do not.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }
    }


}
