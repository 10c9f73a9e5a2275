/*
 * Builds the editing view for a product, which is a name, a chosen day, a set of named meal
 * sections and up to nine picked images. Tapping the date opens a calendar dialog, which fetches
 * the days that already have entries for the shown month and marks them; a click writes the day
 * into both the label and chooseday. The section dialog appends a new Mzsp to the shared list, and
 * CdAdapter shows that list with long-press drag reordering. Images come back through
 * onActivityResult into selectList, which GridImageAdapter and the picker's preselection both
 * read. A host reads results through getcpname, getChooseday, getSelectList and getAdapter.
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

import androidx.annotation.Nullable;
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

public class AddspFragment5 extends Fragment {

    /**
     * Product name field; getcpname reads it, so that call is valid only after onCreateView.
     */
    EditText cpname;
    Context context;
    LinearLayout lv_tjcd;
    /**
     * Meal sections supplied by the constructor; the add-section dialog checks it for duplicates
     * and appends to it.
     */
    List<Mzsp> list;
    TextView yyrq;
    CdAdapter adapter;
    CalendarView mCalendarView;
    /**
     * Last chosen day in yyyy-MM-dd form, seeded from the date argument in onCreateView and
     * overwritten by each calendar click.
     */
    String chooseday="";
    String name;
    String date;

    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();

    /**
     * Requires onCreateView to have run, since adapter is created there and is null before that.
     */
    public void setList(List<Mzsp> list) {

        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    public String getChooseday() {
        return chooseday;
    }

    public void setChooseday(String chooseday) {
        this.chooseday = chooseday;
    }

    /**
     * Replaces only the field; the image grid keeps whatever list it was last given until
     * onActivityResult hands it a new one.
     */
    public void setSelectList(List<LocalMedia> selectList) {
        this.selectList = selectList;

    }

    /**
     * Leaves context, list, name and date null, and onCreateView uses all four, so a working view
     * needs the four-argument constructor.
     */
    public AddspFragment5() {
    }

    public AddspFragment5(Context context, List<Mzsp> list, String name, String date) {
        this.context = context;
        this.list = list;
        this.name=name;
        this.date=date;
    }

    private List<LocalMedia> selectList = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerView recycler_cd;


    /**
     * Picker theme, set in onCreateView and reused by the gallery launch and the image preview.
     */
    private int themeId;
    private GridImageAdapter adapter1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_addsp, container, false);
          lv_tjcd=view.findViewById(R.id.lv_tjcd);

          cpname=view.findViewById(R.id.cpname);
          cpname.setText(name);
          yyrq=view.findViewById(R.id.yyrq);
          setChooseday(date);
          yyrq.setText(date);
          // Each tap inflates a new calendar dialog and stores its CalendarView in mCalendarView,
          // which getrlbj later marks.
          yyrq.setOnClickListener(v -> {
              View view2 = View.inflate(context, R.layout.item_rili, null);
              Dialog dialog = DialogUIUtils.showCustomAlert(
                      context, view2
                      , Gravity.CENTER_HORIZONTAL, true, true).show();

              Window dialogWindow = dialog.getWindow();

              WindowManager manager = dialogWindow.getWindowManager();
              Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高度
              WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
              // Sizes the dialog to 85% of the screen width; on a 1080 px wide screen that gives
              // 918 px.
              p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕宽度的0.85
              dialogWindow.setAttributes(p);

              TextView tvMonthDay = (TextView) view2.findViewById(R.id.tv_month_day1);
              TextView tvCurrentDay = (TextView) view2.findViewById(R.id.tv_current_day1);

              mCalendarView = (CalendarView) view2.findViewById(R.id.calendarView1);
              tvMonthDay.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");

              tvCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));

              tvCurrentDay.setOnClickListener(v12 -> mCalendarView.scrollToCurrent());


              // Loads the marks for the month shown first; the month listener below reloads them
              // on every page change. The month is not padded, so month 3 is sent as "-3".
              getrlbj(mCalendarView.getCurYear()+"-"+mCalendarView.getCurMonth());

              mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {

                  @Override
                  public void onCalendarSelect(Calendar calendar, boolean isClick) {
                      // Acts only on user clicks, so selections the calendar makes by itself do
                      // not close the dialog or change the day.
                      if (isClick) {
                          SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

                          int m = calendar.getMonth();
                          // Pads the month and day to two digits so the text matches yyyy-MM-dd.
                          // Month 3 and day 7 give the suffix "-03-07".
                          String month = m  < 10 ? "0" + m  : m + "";

                          int d = calendar.getDay();
                          String da = d < 10 ? "0" + d : d + "";

                          String times = calendar.getYear() + "-" + month + "-" + da;
                          yyrq.setText(times);
                          setChooseday(times);
                          dialog.dismiss();
                      }
                  }

                  @Override
                  public void onCalendarOutOfRange(Calendar calendar) {

                  }
              });

              mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
                  @Override
                  public void onMonthChange(int year, int month) {
                      tvMonthDay.setText(year + "年" + month + "月");
                      getrlbj(year+"-"+month);
                  }
              });
          });

          // Opens a dialog for naming a new meal section; confirming an empty name shows a toast
          // and keeps the dialog open.
          lv_tjcd.setOnClickListener(v -> {
              View view2 = View.inflate(context, R.layout.custom_dialog_layout2, null);
              Dialog   dialog= DialogUIUtils.showCustomAlert(context,view2 
                              , Gravity.CENTER, true, true).show();
              Window dialogWindow = dialog.getWindow();
              WindowManager manager = dialogWindow.getWindowManager();
              Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高度
              WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
              p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕宽度的0.85  
              dialogWindow.setAttributes(p);
              EditText text = view2.findViewById(R.id.cdming);
         
              view2.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      
                      if(!TextUtils.isEmpty(text.getText())){
                          for (int i=0;i<list.size();i++){
                              // Stored section names end with a colon, so the entered text gets
                              // ":" appended before the comparison. Entering "A" matches an
                              // existing "A:", and the dialog stays open.
                              if(    (text.getText().toString()+":") .equals(list.get(i).getCandian())){ 
                                  Toast mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT); 
                                  mToast.setText("该餐段已存在");
                                  mToast.show();
                                  return;
                              }
                          }
                          
                          ArrayList<Mzsp.ContentBean> list1=new ArrayList<>(); 
                          
                          // The new section starts with no dishes and is given the list size
                          // before the add, so with three sections present it receives 3.
                          list.add(new Mzsp(list.size(),text.getText().toString(),list1)); 
                          adapter.notifyDataSetChanged();
                          
                          DialogUIUtils. dismiss(dialog);
                      }else{
                          Toast mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                          mToast.setText("请填餐段名称");
                          mToast.show();
                      }
                  }
              });
              view2.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      DialogUIUtils.dismiss(dialog);
                  }
              });
          });
        recyclerView = view.findViewById(R.id.recycler);
        themeId = R.style.picture_default_style;
        int spanCount = 4;
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        // Hides the soft keyboard when the image grid is touched. Returning false lets the grid
        // still handle the touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        adapter1 = new GridImageAdapter(context, onAddPicClickListener);
        adapter1.setList(selectList);
        // Caps the grid at nine images, matching maxSelectNum in the gallery launch.
        adapter1.setSelectMax(9);
        recyclerView.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes selectList directly, so this relies on the grid's items
                // lining up with that list.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mimeType) {
                        case PictureConfig.TYPE_AUDIO:
                            PictureSelector.create(getActivity()).externalPictureAudio(media.getPath());
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            PictureSelector.create(getActivity()).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create((Activity) context).themeStyle(themeId).loadImageEngine(GlideEngine.createGlideEngine()).isNotPreviewDownload(true).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
        recycler_cd=view.findViewById(R.id.recycler_cd);
        adapter=new CdAdapter(context,list);
        final RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();

        // Drags start only on a long press, not on plain movement, so the section list can still
        // scroll normally.
        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        mRecyclerViewDragDropManager.setDragStartItemAnimationDuration(250);
    
        mRecyclerViewDragDropManager.setDraggingItemAlpha(0.3f);
        mRecyclerViewDragDropManager.setDraggingItemRotation(3.5f);
        recycler_cd.setLayoutManager(new LinearLayoutManager(context));
        // The list gets the manager's wrapped adapter rather than CdAdapter itself, so that drag
        // events reach it. attachRecyclerView comes after the adapter is set.
        recycler_cd.setAdapter(mRecyclerViewDragDropManager.createWrappedAdapter(adapter));
        mRecyclerViewDragDropManager.attachRecyclerView(recycler_cd);
        
        return view;
    }

    public String getcpname(){
        return cpname.getText().toString();
    }
    /**
     * Returns null until onCreateView has created the adapter.
     */
    public CdAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CdAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Opens the gallery for images only, up to nine. It passes selectList as already selected, so
     * earlier picks stay checked, and the result arrives in onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            // 进入相册
            PictureSelector.create(AddspFragment5.this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(9)// 最大图片选择数量
                    .loadImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                    .minSelectNum(0)// 最小选择数量
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(  PictureConfig.MULTIPLE)// 多选 or 单选
                    .isWithVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下有效
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(  true)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// 长宽
                    .withAspectRatio(16, 9)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .selectionMedia(selectList)// 是否传入已选图片
                    .maxVideoSelectNum(1) // 视频最大选择数量，
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .videoQuality(1)// 视频录制质量 0 or 1
                    .recordVideoSecond(15)//视频录制秒数
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or that carry other request codes leave selectList and the
        // grid unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:

                    //相片集合
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e("图片长度",selectList.size()+"");
                    //相册更新方法
                    adapter1.setList(selectList);
                    adapter1.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks the server which days of the given year-month already have entries. The stored token
     * goes in a header, and nid and the month go in as query parameters. Errors, cancellation and
     * a status other than success all leave the calendar unmarked, since those callbacks are
     * empty. It needs mCalendarView to be set, which happens only inside the date dialog.
     */
    final void getrlbj(String date){
        RequestParams params = new RequestParams("http://server.example:8088/api/wdcp/getAddDates");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid",sharedPreferences.getParam("nid",0));
        params.addParameter("date",date);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getString("status").equals("success")){
                        JSONArray jsonArray;

                        jsonArray=jsonObject.getJSONArray("data");

                          

                            Map<String, com.haibin.calendarview. Calendar> map = new HashMap<>();
                            // Each array item is a yyyy-MM-dd string that becomes one "已有" mark.
                            // If parsing fails, year, month and day stay 0 and a mark is still
                            // built from those zeros.
                            for (int i=0;i<jsonArray.length();i++){
                                
                                //   转换
                                int year=0;
                                int month=0;
                                int day=0;
                                java.util.Calendar cal = java.util.Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                try {

                                    cal.setTime(sdf.parse((String) jsonArray.get(i)));
                                     year=cal.get(java.util.Calendar.YEAR);
                                     month=cal.get(java.util.Calendar.MONTH)+1;
                                   day=cal.get(java.util.Calendar.DAY_OF_MONTH)  ;

                                } catch (ParseException e2) {
                                    e2.printStackTrace();
                                }

                                String today="";
                                String  t1 =   new SimpleDateFormat("yyyy-MM-dd").format((new Date()));
                                // Rebuilds the parsed date as padded yyyy-MM-dd, so it has the
                                // same format as today's date t1 before DateUtil.comparetoTime
                                // compares them.
                                String dt2 =  year+"-"+(   month < 10 ? "0" + month : month + "")+"-"+ (day < 10 ? "0" + day : day + "") ;
                                try {
                                    today = DateUtil.comparetoTime(t1, dt2);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                } 
                                // Only a result of exactly the string "true" chooses the first
                                // colour; any other result, or an empty one after a parse failure,
                                // chooses the second.
                                if(today.equals("true")) { 
                                    // Keys each mark by the calendar's string form, so two entries
                                    // with the same string form keep only the later one.
                                    map.put(getSchemeCalendar(year, month, day, Color.parseColor("#34C759"), "已有").toString(),
                                            getSchemeCalendar(year, month, day, Color.parseColor("#34C759"), "已有"));
                                }
                                else   { 
                                    map.put(getSchemeCalendar(year, month, day, Color.parseColor("#8D7A71"), "已有").toString(),
                                            getSchemeCalendar(year, month, day, Color.parseColor("#8D7A71"), "已有"));
                                }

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
     * Builds one calendar-library day mark. It sets the colour and text both as the day's single
     * scheme and as an entry in its scheme list, so views that read either one show the same mark.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new com.haibin.calendarview.Calendar.Scheme(color, text));
        return calendar;
    }
}
