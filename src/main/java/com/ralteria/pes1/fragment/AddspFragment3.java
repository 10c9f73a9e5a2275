/*
 * Builds a form screen with a name field, a publisher label, a date picked from a pop-up calendar,
 * up to nine pictures, and a long-press-reorderable list of meal sections. onCreateView wires
 * every view and listener, and the host reads results back through getcpname, getChooseday,
 * getSelectList and getAdapter, so those getters only give view-backed values after the view
 * exists. Opening the calendar stores the new calendar view in mCalendarView and calls getrlbj for
 * the shown month; the asynchronous response then paints marked days on that same view. Images
 * picked in the gallery come back through onActivityResult and replace selectList, which the grid
 * adapter displays.
 */
package com.ralteria.pes1.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.CdAdapter;
import com.ralteria.pes1.adapter.GridImageAdapter;
import com.ralteria.pes1.bean.Mzsp;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fields are filled either by the four-argument constructor or by onCreateView; the view fields
 * stay null until onCreateView has run.
 */
public class AddspFragment3 extends Fragment {
    /**
     * Created in onCreateView over list; both setList and the add-section dialog change the list
     * and then refresh this adapter.
     */
    CdAdapter adapter;
    TextView faburen;
    EditText cpname;
    LinearLayout lv_tjcd;
    private RecyclerView recyclerView, recycler_cd;
    CalendarView mCalendarView;
    TextView yyrq;
    /**
     * Holds the date chosen in the calendar as zero-padded year-month-day text, and stays empty
     * until the user taps a day.
     */
    String chooseday = "";
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    /**
     * The framework needs this constructor to recreate the fragment; in that case context, list,
     * name and fbr are null, and onCreateView falls back to the activity and an empty list.
     */
    public AddspFragment3() {

    }

    private int themeId;
    /**
     * Current picture selection shown by the grid; a picker result replaces this list rather than
     * adding to it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    //获取adapter所有内容
    public CdAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CdAdapter adapter) {
        this.adapter = adapter;
    }

    //获取商品名称
    public String getcpname() {
        // Reads the text field at the time of the call, so it needs onCreateView to have run.
        return cpname.getText().toString();
    }

    //获取图片选择内容
    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    //获取所选的档期
    public String getChooseday() {
        return chooseday;
    }

    public void setChooseday(String chooseday) {
        this.chooseday = chooseday;
    }

    public void setSelectList(List<LocalMedia> selectList) {
        this.selectList = selectList;
    }

    Context context;
    List<Mzsp> list;
   String fbr;
    String name;
    /**
     * Lets the host pre-fill the section list, product name and publisher; the list is stored as
     * given, so sections added in this screen show up in the caller's list too.
     */
    public AddspFragment3(Context context,  List<Mzsp> list,String name,String fbr) {
        this.context = context;
        this.list = list;
        this.name=name;
        this.fbr=fbr;
    }
    /**
     * Must be called after onCreateView, because adapter is created there.
     */
    public void setList(List<Mzsp> list){
        this.list = list;
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        //inflater对象用于加载xml布局资源，然后可以通过inflater.inflate()方法将其转换成View对象,通过container参数获取对应父级视图的rootview
        //绑定布局
        if (context == null) {
            // Covers the no-argument constructor, where no context was passed.
            context = getActivity();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        View mView = inflater.inflate(R.layout.fg_addsp, container, false);
        lv_tjcd = mView.findViewById(R.id.lv_tjcd);
        cpname = mView.findViewById(R.id.cpname);
        // With the no-argument constructor name is null, and setText then shows an empty field.
        cpname.setText(name);
        yyrq = mView.findViewById(R.id.yyrq);
        faburen=mView.findViewById(R.id.faburen);
        // Keeps the layout's own text when no publisher was passed.
        if(!TextUtils.isEmpty(fbr))
            faburen.setText(fbr);
        // Each tap builds a fresh calendar dialog and replaces mCalendarView, which the response
        // of getrlbj later marks.
        yyrq.setOnClickListener(v -> {
            //弹出日历选择日期
            View view = View.inflate(context, R.layout.item_rili, null);
            //设置自定义的界面
            final Dialog dialog = DialogUIUtils.showCustomAlert(context, view, Gravity.CENTER_HORIZONTAL, true, true).show();
            Window dialogWindow = dialog.getWindow();
            Display display = dialogWindow.getWindowManager().getDefaultDisplay();
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog is 85% of the screen width, truncated; for example, a width of 1080 px
            // gives 918.
            lp.width = (int) (display.getWidth() * 0.85); //设置宽度
            dialogWindow.setAttributes(lp);
            final TextView tv_month_day = view.findViewById(R.id.tv_month_day1);
            TextView tv_current_day = view.findViewById(R.id.tv_current_day1);
            mCalendarView = view.findViewById(R.id.calendarView1);
            tv_month_day.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
            tv_current_day.setText(String.valueOf(mCalendarView.getCurDay()));

            tv_current_day.setOnClickListener(v1 -> {
                mCalendarView.scrollToCurrent();
            });
            // The month key sent to the server has no zero padding; for example, month 3 gives the
            // year followed by "-3".
            String sp = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth();
            getrlbj(sp);
            mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarOutOfRange(Calendar calendar) {

                }

                @Override
                public void onCalendarSelect(Calendar calendar, boolean isClick) {
                    // Only taps are handled; other select callbacks leave the field and the dialog
                    // as they are.
                    if (isClick) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String mm;
                        String dd;
                        int mn = calendar.getMonth();
                        int dy = calendar.getDay();
                        // Pads month and day to two digits so the text matches yyyy-MM-dd; month 3
                        // and day 12 give "03" and "12".
                        if (mn < 10) {
                            mm = "0" + mn;
                        } else {
                            mm = mn + "";
                        }
                        if (dy < 10) {
                            dd = "0" + dy;
                        } else {
                            dd = dy + "";
                        }
                        String addyyrq = calendar.getYear() + "-" + mm + "-" + dd;
                        yyrq.setText(addyyrq);
                        // Stores the same text the field shows and then closes the dialog, so one
                        // tap completes the choice.
                        setChooseday(addyyrq);
                        dialog.dismiss();
                    }
                }
            });
            // Paging to another month updates the header and fetches that month's marks, since
            // only the shown month is requested.
            mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
                @Override
                public void onMonthChange(int year, int month) {
                    tv_month_day.setText(year + "年" + month + "月");
                    String sp = year + "-" + month;
                    getrlbj(sp);
                }
            });
        });


        // Opens a dialog for a new meal-section name, which is checked for emptiness and for
        // duplicates before it is added.
        lv_tjcd.setOnClickListener(v -> {
            View view1 = View.inflate(context, R.layout.custom_dialog_layout2, null);
            Dialog dialog = DialogUIUtils.showCustomAlert(context, view1, Gravity.CENTER, true, true).show();
            Window dialogWindow = dialog.getWindow();
            Display display = dialogWindow.getWindowManager().getDefaultDisplay();
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (display.getWidth() * 0.85); //设置宽度
            dialogWindow.setAttributes(lp);
            EditText cdming = view1.findViewById(R.id.cdming);
            view1.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(cdming.getText())) {
                        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                        toast.setText("请填餐段名称");
                        toast.show();
                    } else {
                        //检查餐段是否重复
                        for (int i = 0; i < list.size(); i++) {
                            // Existing entries are compared against the typed name with a colon
                            // appended; for example, typing "A" matches an entry whose
                            // getCandian() is "A:".
                            String cname = cdming.getText().toString() + ":";
                            if (cname.equals(list.get(i).getCandian())) {
                                Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                toast.setText("该餐段已存在");
                                toast.show();
                                return;
                            }
                        }
                        List<Mzsp.ContentBean> contentBeans = new ArrayList<>();
                        // The new section gets the current list size as its first argument (3 when
                        // three sections exist) and an empty item list; the dialog stays open
                        // after any rejected input.
                        list.add(new Mzsp(list.size(), cdming.getText().toString(), contentBeans));
                        adapter.notifyDataSetChanged();
                        DialogUIUtils.dismiss(dialog);
                    }
                }
            });
            view1.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUIUtils.dismiss(dialog);
                }
            });
        });


        //图片选择部分
        recyclerView = mView.findViewById(R.id.recycler);
        themeId = R.style.picture_default_style;
        // Four columns, matching the picker's imageSpanCount.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        //设置布局
        recyclerView.setLayoutManager(manager);
        //触摸列表时关闭键盘
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏虚拟键盘
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Returning false lets the list keep scrolling and receiving taps after the
                // keyboard is hidden.
                return false;
            }
        });
        // The add-tile handler is a field initializer, so it is already set when onCreateView
        // runs.
        adapter1 = new GridImageAdapter(context, onAddPicClickListener);
        adapter1.setList(selectList);
        // Limits the grid to nine, the same limit as the picker's maxSelectNum.
        adapter1.setSelectMax(9);
        //将adapter配置进recyclerview
        recyclerView.setAdapter(adapter1);
        //根据各种点击事件进行操作
        adapter1.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Position indexes selectList directly, so an empty selection is skipped.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);//获取媒体
                    String pictureType = media.getMimeType(); //媒体类型
                    // Chooses the preview by media type; any other type does nothing.
                    int mediaType = PictureMimeType.getMimeType(pictureType);
                    switch (mediaType) {
                        // Image preview casts context to Activity, so context must be an Activity
                        // here.
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create((Activity) context).themeStyle(themeId)
                                    .loadImageEngine(GlideEngine.createGlideEngine()).isNotPreviewDownload(true).openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(getActivity()).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(getActivity()).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        recycler_cd = mView.findViewById(R.id.recycler_cd);
        // Built over the same list the add dialog appends to, so notifyDataSetChanged there
        // redraws this view.
        adapter = new CdAdapter(context, list);
        // 创建拖拽操作管理器实例
        final RecyclerViewDragDropManager dragMgr = new RecyclerViewDragDropManager();
        // Dragging starts only on long press and not on move, so normal scrolling and taps keep
        // working; the list gets the wrapped adapter, not CdAdapter itself, so the manager can
        // handle the drags.
        dragMgr.setInitiateOnMove(false);
        // 开启长按启动拖动功能
        dragMgr.setInitiateOnLongPress(true);
        // 设置拖拽启动项动画持续时间（以毫秒为单位）
        dragMgr.setDragStartItemAnimationDuration(250);
        // 半透明拖动项的透明度覆盖
        dragMgr.setDraggingItemAlpha(0.3f);
        // 设置拖动项的旋转角度
        dragMgr.setDraggingItemRotation(3.5f);
        //创建线性管理器配置进recycleview对象
        recycler_cd.setLayoutManager(new LinearLayoutManager(context));
        // 关联adapter
        recycler_cd.setAdapter(dragMgr.createWrappedAdapter(adapter));
        // 将操作管理器与recyclerview关联
        dragMgr.attachRecyclerView(recycler_cd);
        return mView;
    }

    //点击加号打开图片选择器
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the gallery in multiple-image mode with the current selection preloaded, so
            // the result carries the full new set; the result returns to this fragment under
            // CHOOSE_REQUEST.
            PictureSelector.create(AddspFragment3.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(9) //照片选择最大数
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(0)// 最小选择数
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 横竖屏切换
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isWithVideoImage(false)// 是否选择视频
                    .previewImage(true)// 是否预览图片
                    .previewVideo(true)// 是否预览视频
                    .enablePreviewAudio(false) // 是否预览音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(16, 9)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .selectionMedia(selectList)// 传入已选图片
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .minimumCompressSize(100)// 小于多少 KB 不压缩
                    .videoQuality(1)// 视频录制质量 0 or 1
                    .recordVideoSecond(15)// 录制视频秒数
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }

    };

    public void hideKeyBoard(Context context, View view) {
        // Hides the soft keyboard of the window that holds the given view.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏虚拟键盘
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //图片选择的适配器
    private GridImageAdapter adapter1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for CHOOSE_REQUEST changes the selection; a cancel leaves
        // selectList as it was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // The returned list becomes the new selectList and is handed to the grid,
                        // so later getSelectList calls return it.
                        selectList = PictureSelector.obtainMultipleResult(data);
                        Log.e("图片长度", selectList.size() + "");
                        adapter1.setList(selectList);
                        adapter1.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }

    /**
     * 获取日历中已有记录的日期标记
     */
    final void getrlbj(String time) {
        // Asks the server for dates in the given month that already have records; token and nid
        // come from shared preferences and default to "1" and 0.
        RequestParams params = new RequestParams("http://api.example:8088/api/wdcp/getAddDates");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("date", time);
        // The request is asynchronous, so marks appear only once onSuccess runs; errors and
        // cancellation leave the calendar unmarked.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any status other than "success" is ignored, and malformed JSON only prints a
                    // stack trace.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Keyed by the string form of a Calendar built from the same values, so a
                        // date listed twice keeps one entry.
                        Map<String, Calendar> map = new HashMap<>();
                        for (int l = 0; l < jsonArray.length(); l++) {
                            java.util.Calendar ca = java.util.Calendar.getInstance();//得到一个Calendar的实例
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            int year = 0;
                            int month = 0;
                            int date = 0;
                            try {
                                // If parsing fails, year, month and date stay 0 and the mark is
                                // built for that zero date.
                                ca.setTime(formatter.parse((String) jsonArray.get(l)));
                                year = ca.get(java.util.Calendar.YEAR);//获取年份
                                // java.util.Calendar numbers months from 0, so 1 is added; January
                                // comes back as 0 and becomes 1.
                                month = ca.get(java.util.Calendar.MONTH) + 1;//获取月份
                                date = ca.get(java.util.Calendar.DATE);//获取日
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String mm;
                            String day;
                            String time1;
                            if (month < 10) {
                                mm = "0" + month;
                            } else {
                                mm = month + "";
                            }
                            if (date < 10) {
                                day = "0" + date;
                            } else {
                                day = date + "";
                            }
                            time1 = year + "-" + mm + "-" + day;//服务器返回的已有记录日期
                            //获取当前系统时间
                            String nowtime = formatter.format(new Date());
                            String istrue = "";
                            try {
                                istrue = DateUtil.comparetoTime(nowtime, time1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // A result of "true" selects the first color; any other result,
                            // including the empty string left by a parse failure, selects the
                            // second.
                            if (istrue.equals("true")) {//按与当前系统时间的比较结果使用不同的标记颜色
                                map.put(getSchemeCalendar(year, month, date, Color.parseColor("#34C759"), "已有").toString(), getSchemeCalendar(year, month, date, Color.parseColor("#34C759"), "已有"));
                            } else {
                                map.put(getSchemeCalendar(year, month, date, Color.parseColor("#8D7A71"), "已有").toString(), getSchemeCalendar(year, month, date, Color.parseColor("#8D7A71"), "已有"));
                            }
                            // Applies the marks collected so far to the calendar from the most
                            // recently opened dialog.
                            mCalendarView.setSchemeDate(map);
                        }
                    }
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

    /**
     * Builds one marked day for CalendarView, setting both a single scheme color and text and one
     * entry in its scheme list.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme(color, text));

        return calendar;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
