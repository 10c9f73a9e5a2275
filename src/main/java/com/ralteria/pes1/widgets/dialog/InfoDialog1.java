/*
 * Builds the profile-completion dialog for a MyBaby from inside MainActivity, on the same layout
 * and input rules as the login-time variant. The Builder constructor fills name, sex and grade and
 * splits the stored comma-separated serial string into the first field plus an adapter list. It
 * also wires the date and relation pickers. create attaches a submit handler that posts birthday,
 * parent name, relation and joined serial numbers. When the JSON reply has status success, it
 * saves the relation and calls the Dialoglistener's refreshPriorityUI so the caller can update its
 * screen.
 */
package com.ralteria.pes1.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.ralteria.pes1.activity.MainActivity;
import com.ralteria.pes1.adapter.AddsnAdapter1;
import com.ralteria.pes1.bean.MyBaby;
import com.ralteria.pes1.listener.Dialoglistener;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The constructor is private, so instances come only from Builder; the stored context lets
 * onCreate reach the Activity's display.
 */
public class InfoDialog1 extends Dialog {

    /**
     * Must be an Activity, because onCreate casts it to read the screen width.
     */
    private Context context;

    private InfoDialog1(Context context, int themeResId) { //context 上下文
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参值
        // Example: a 720-pixel-wide screen gives (int)(720*9.0/10) = 648 pixels; only the final
        // cast truncates.
        p.width = (int) (display.getWidth()*9.0/10); //宽度设置为屏幕的0.9
        getWindow().setAttributes(p);     //设置生效
    }

    //定义一个静态类，用来被外部调用

    public static class Builder {
        private InfoDialog1 mDialog;
        private View mLayout;
        private Button mButton;   //登录按钮
        private ImageView mIcon; //登录框图片
        private View.OnClickListener mButtonClickListener;  //一些按钮操作的监听器
        private EditText editText;
        private TextView bbxm,bbxb,bbbj,date,gx;
        private MyBaby student;
        AddsnAdapter1 adapter;
        private RecyclerView recycler_sn;
        /**
         * Serial numbers after the first; the add button appends to it and passes it to the
         * adapter again through setList.
         */
        private List<String> list;
        private EditText sn1;
        private TextView add_sn;
        /**
         * Receives refreshPriorityUI only after a submit whose reply status is success.
         */
        private Dialoglistener dialoglistener;
        public Builder(Context context, MyBaby student, Dialoglistener dialoglistener) {
            this.student = student;
            this.dialoglistener = dialoglistener;
            mDialog = new InfoDialog1(context, R.style.Theme_AppCompat_Dialog);
            // A transparent window background leaves only the layout's own background visible.
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent) ;//将背景设置为透明
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.login_xxbc, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)); //添加内容--layout

            bbxm = (TextView)mLayout.findViewById(R.id.bbxm);
            bbxb = (TextView)mLayout.findViewById(R.id.bbxb);
            bbbj = (TextView)mLayout.findViewById(R.id.bbbj);


            list = new ArrayList<>();
            add_sn = (TextView)mLayout.findViewById(R.id.add_sn);
            // The handler reads adapter only on click, after the constructor has assigned it
            // further down; each tap adds one blank row.
            add_sn.setOnClickListener(v -> {
                // String concatenation prints null when the baby has no serial string.
                Log.e("信息完善",student.getS_sn_number()+"--");
                list.add("");
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            });

            sn1 = (EditText) mLayout.findViewById(R.id.sn1);
            String s_sn_number = student.getS_sn_number();
            if (!TextUtils.isEmpty(s_sn_number)){
                // Example: "A1,B2" sets sn1 to A1 and adds B2 to list; split drops trailing empty
                // pieces, so "A1," yields only A1.
                String sn_number[] = s_sn_number.split(",");
                sn1.setText(sn_number[0]);
                for (int i = 1 ; i < sn_number.length ; i++){
                    list.add(sn_number[i]);
                }
            }

            // The adapter gets the baby's s_sid with the list of extra serials.
            adapter = new AddsnAdapter1(context,list,student.getS_sid());
            recycler_sn = (RecyclerView) mLayout.findViewById(R.id.recycler_sn);
            //设置RecyclerView方向
            recycler_sn.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            //设置适配器
            recycler_sn.setAdapter(adapter);


            bbxm.setText(student.getS_name());
            // Sex code 1 shows 女 (female) and 2 shows 男 (male); other values leave the layout's
            // text.
            if (student.getS_sex() == 1) {
                bbxb.setText("女");
            } else if (student.getS_sex() == 2) {
                bbxb.setText("男");
            }
            bbbj.setText(student.getGrade_name());

            mButton = (Button)mLayout.findViewById(R.id.login_xxws);
            editText = (EditText)mLayout.findViewById(R.id.jzxm);
            // Rejects any insertion containing punctuation in the parent-name field.
            setEditTextInhibitInputSpeChat(editText);


            // Throws ClassCastException unless built from a MainActivity, which also hosts the
            // relation picker.
            MainActivity mainActivity = (MainActivity) context;
            mainActivity.getSupportFragmentManager();
            date = (TextView)mLayout.findViewById(R.id.date);

            date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker starts at now plus one minute (60 * 1000 ms) and writes the
                    // chosen date into date.
                    DialogUIUtils.showDatePick(context, Gravity.BOTTOM, "选择日期", System.currentTimeMillis() + 60 * 1000, 1, 0, new DialogUIDateTimeSaveListener() {
                        @Override
                        public void onSaveSelectedDate(int tag, String selectedDate, String selectedTime) {
                            date.setText(selectedDate);
                        }
                    }).show();
                }
            });


            gx = (TextView)mLayout.findViewById(R.id.gx);

            gx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //条件选择器
                    OptionPicker picker = new OptionPicker(mainActivity, new String[]{
                            "爸爸", "妈妈", "爷爷", "奶奶", "外公","外婆","其他"
                    });
                    picker.setCanceledOnTouchOutside(false);
                    picker.setDividerRatio(0);
                    picker.setTitleText("请选择与宝贝关系");//标题
                    // The first option is preselected, but gx stays empty until the user actually
                    // picks one.
                    picker.setSelectedIndex(0);
                    picker.setCycleDisable(true);// 禁用循环
                    picker.setCanceledOnTouchOutside(true);// 可触摸其它地方取消
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            // The item text, not the index, becomes the relation parameter.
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
            // One matching character anywhere in the inserted text discards the whole insertion.
            InputFilter emojiFilter = new InputFilter() {
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
                @Override
                public CharSequence filter(CharSequence source, int i, int i1, Spanned spanned, int i2, int i3) {
                    // Only the new input is matched; returning "" drops it and null accepts it
                    // unchanged. Example: typing 张! inserts nothing, typing 张 inserts 张.
                    Matcher emojiMatcher = pattern.matcher(source.toString());
                    if (emojiMatcher.find()){
                        return "";
                    }
                    return null;
                }
            };
            // setFilters replaces every existing filter on the EditText, including any from the
            // layout.
            editText.setFilters(new InputFilter[]{emojiFilter});
        }


        /**
         * Returns this so calls can be chained before create.
         */
        public Builder setButton(String mButtonText) {  //设置按钮文本
            mButton.setText(mButtonText);

            return this;
        }

        /**
         * The context parameter is used for the toasts; unlike the constructor, it is not cast
         * here.
         */
        public InfoDialog1 create(Context context) {
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int length1 = date.getText().toString().length();
                    int length2 = gx.getText().toString().length();

                    // Only birthday and relation are required; parent name and serial numbers may
                    // be empty.
                    if (length1 > 0 && length2 > 0){

                        // The dialog is dismissed before posting, so a failed request leaves
                        // nothing open to retry from.
                        mDialog.dismiss();
                        String s_num = "";
                        RequestParams params = new RequestParams("http://server.example:8088/api/student/complete");

                        // Looked up on each tap, since this builder keeps no preferences field.
                        AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

                        // The token header falls back to "1" and uid to 0 when nothing is stored.
                        params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
                        params.addParameter("uid",sharedPreferences.getParam("uid", 0));
                        params.addParameter("sid",student.getS_sid());
                        params.addParameter("birthday",date.getText().toString());
                        params.addParameter("name",editText.getText().toString());
                        params.addParameter("relation",gx.getText().toString());

                        // sn_number is added only when the first serial field has text.
                        if (!TextUtils.isEmpty(sn1.getText().toString())){
                            List<String> list_sn = adapter.getList();

                            // Puts the first serial at index 0 of the adapter's list, changing
                            // that list in place.
                            list_sn.add(0,sn1.getText().toString());
                            // Example: A1 then rows B2 and C3 build A1, A1,B2, then A1,B2,C3; a
                            // blank row still adds a comma.
                            for (int i = 0 ; i < list_sn.size() ; i++){
                                if (TextUtils.isEmpty(s_num)){
                                    s_num = list_sn.get(i);
                                }else {
                                    s_num = s_num+ ","+ list_sn.get(i);
                                }

                            }

                            params.addParameter("sn_number",s_num);

                        }


                        x.http().post(params,new Callback.CommonCallback<String>() {

                            @Override
                            public void onSuccess(String result) {
                                Log.e("返回信息",result);
                                try {
                                    // The reply must be JSON with a status field; parsing errors
                                    // are only printed, and the listener is not called.
                                    JSONObject jsonObject = new JSONObject(result);
                                    String status = jsonObject.getString("status");
                                    Log.e("返回状态",status);
                                    // Any status other than success is logged but otherwise
                                    // ignored.
                                    if (status.equals("success")){
                                        sharedPreferences.saveParam("relation",gx.getText().toString());
                                        // Lets the hosting screen reload after the relation is
                                        // saved.
                                        dialoglistener.refreshPriorityUI();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Shown with the create context; the dialog is already dismissed.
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

            // Sets the inflated layout as content again after the listener is attached.
            mDialog.setContentView(mLayout);
            // The back key closes the dialog, but outside touches do not.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }
    }
}
