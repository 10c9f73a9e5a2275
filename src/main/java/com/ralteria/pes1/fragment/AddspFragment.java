/*
 * Builds a form for a new entry made of a name field, a long-press-sortable list of meal-period
 * groups, and a picture grid. onCreateView seeds five default groups and wires an add dialog that
 * rejects duplicate names. It also attaches a drag manager to the group list and connects the grid
 * to a gallery picker. The picker's result arrives in onActivityResult, which replaces selectList
 * and redraws the grid. A host reads the collected data through getcpname, getAdapter and
 * getSelectList, and those reads need onCreateView to have run.
 */
package com.ralteria.pes1.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.FullyGridLayoutManager;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.CdAdapter;
import com.ralteria.pes1.adapter.GridImageAdapter;
import com.ralteria.pes1.bean.Mzsp;
import com.ralteria.pes1.bean.Wdcy;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideEngine;

import java.util.ArrayList;
import java.util.List;

public class AddspFragment extends Fragment {

    /**
     * Group adapter for recycler_cd. It is created in onCreateView over list, so it is null before
     * then.
     */
    CdAdapter adapter;
    EditText cpname;
    LinearLayout lv_tjcd;
    TextView yyrq;
    /**
     * Group list shared by reference with adapter; the add dialog appends to it directly and then
     * notifies the adapter.
     */
    List<Mzsp> list;
    List<Wdcy> tjlist;
    private RecyclerView recycler_cd;
    String chooseday;
    /**
     * Null when the fragment is built through the no-argument constructor, which the system uses
     * when it recreates a fragment. onCreateView then falls back to the activity.
     */
    Context context;

    /**
     * Hands the new list to the adapter and redraws it. It needs onCreateView first, because
     * adapter is null until then.
     */
    public void setList(List<Mzsp> list) {
        this.adapter.setList(list);
        this.adapter.notifyDataSetChanged();
    }
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public AddspFragment() {
    }

    public AddspFragment(Context context) {

        this.context = context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }
        View fragmentView = inflater.inflate(R.layout.fg_addsp, container,
                false);
        lv_tjcd = (LinearLayout) fragmentView.findViewById(R.id.lv_tjcd);
        cpname=fragmentView.findViewById(R.id.cpname);
        list = new ArrayList<>();
        yyrq=(TextView)fragmentView.findViewById(R.id.yyrq);
        // The date label is hidden in this form.
        yyrq.setVisibility(View.GONE);

        // Each tap inflates a fresh dialog from custom_dialog_layout2, which holds one name field
        // with OK and cancel buttons.
        lv_tjcd.setOnClickListener(v -> {
            View view3 = View.inflate(context, R.layout.custom_dialog_layout2, null);
            final Dialog show = DialogUIUtils.showCustomAlert(context, view3, Gravity.CENTER, true, true).show();

            Window dialogWindow = show.getWindow();
            WindowManager m = dialogWindow.getWindowManager();
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // Widens the dialog to 85% of the display width; a 1080 px display gives 918 px.
            p.width = (int) (d.getWidth() * 0.85);
            dialogWindow.setAttributes(p);

            EditText cd=view3.findViewById(R.id.cdming);
            view3.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty name only shows a prompt and leaves the dialog open.
                    if(!TextUtils.isEmpty(cd.getText())){
                        // Checks the typed name against every existing group. Typing 早餐 matches
                        // the default 早餐: through the added colon, so no group is added and the
                        // dialog stays open.
                        for(int i=0;i<list.size();i++){
                            // 餐段名可能带或不带冒号
                            if((cd.getText().toString()+":").equals(list.get(i).getCandian())
                                    || cd.getText().toString().equals(list.get(i).getCandian())){
                                Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                toast.setText("该餐段已存在");
                                toast.show();
                                return;
                            }
                        }

                        // A new group starts with an empty content list and takes the current list
                        // size as its id. After the five defaults, the first added group gets id
                        // 5.
                        ArrayList<Mzsp.ContentBean> l=new ArrayList<>();
                        list.add(new Mzsp(list.size(),cd.getText().toString(),l));
                        // The dialog closes only after a successful add.
                        adapter.notifyDataSetChanged();
                        DialogUIUtils.dismiss(show);
                    }else{
                        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                        toast.setText("请填餐段名称");
                        toast.show();
                    }
                }
            });

            view3.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUIUtils.dismiss(show);
                }
            });



        });
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recycler);
        themeId = R.style.picture_default_style;

        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Hides the soft keyboard whenever the picture grid is touched. Returning false lets the
        // touch continue to the grid's items.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });
        // The grid shows selectList, caps it at nine pictures and calls onAddPicClickListener from
        // its add tile.
        adapter1 = new GridImageAdapter(context, onAddPicClickListener);
        adapter1.setList(selectList);
        adapter1.setSelectMax(9);
        recyclerView.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList directly, and the size check skips the preview when
                // nothing is selected.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    // Video and audio open the library's external players. Images open a preview
                    // of the whole selection at the tapped position. Any other mime type does
                    // nothing.
                    switch (mimeType) {
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(getActivity())
                                    .externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(getActivity())
                                    .externalPictureAudio(media.getPath());
                            break;
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create((Activity) context)
                                    .themeStyle(themeId)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                    .openExternalPreview(position, selectList);
                            break;
                    }
                }
            }

        });

        recycler_cd = (RecyclerView) fragmentView.findViewById(R.id.recycler_cd);


        // Each default group gets its own empty content list, and the ids 0 to 4 match each
        // group's position in list.
        ArrayList<Mzsp.ContentBean> list1=new ArrayList<>();
        ArrayList<Mzsp.ContentBean> list2=new ArrayList<>();
        ArrayList<Mzsp.ContentBean> list3=new ArrayList<>();
        ArrayList<Mzsp.ContentBean> list4=new ArrayList<>();
        ArrayList<Mzsp.ContentBean> list5=new ArrayList<>();

        list.add(new Mzsp(0,"早餐:",list1));
        list.add(new Mzsp(1,"早点:",list2));
        list.add(new Mzsp(2,"午餐:",list3));
        list.add(new Mzsp(3,"午点:",list4));
        list.add(new Mzsp(4,"晚餐:",list5));
        // The adapter is built after seeding, so it starts with the five default groups.
        adapter=new CdAdapter(context,list);


        RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();

        // Dragging starts only on long press, not on move. A dragged item fades to 0.3 alpha and
        // tilts by 3.5 degrees after a 250 ms start animation.
        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        mRecyclerViewDragDropManager.setDragStartItemAnimationDuration(250);
        mRecyclerViewDragDropManager.setDraggingItemAlpha(0.3f);
        mRecyclerViewDragDropManager.setDraggingItemRotation(3.5f);
        recycler_cd.setLayoutManager(new LinearLayoutManager(context));
        // The RecyclerView must receive the wrapped adapter rather than adapter itself.
        // attachRecyclerView then routes touch events to the drag manager.
        recycler_cd.setAdapter(mRecyclerViewDragDropManager.createWrappedAdapter(adapter));
        mRecyclerViewDragDropManager.attachRecyclerView(recycler_cd);
        return fragmentView;
    }
    /**
     * Reads the name field live; the call is only valid after onCreateView.
     */
    public String getcpname(){
        return  cpname.getText().toString();
    }

    /**
     * Gives the host the group adapter built in onCreateView, or the one set through setAdapter.
     */
    public CdAdapter getAdapter(){
        return adapter;
    }

    public void setAdapter(CdAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * These picture-grid fields are initialised with the instance, so selectList is an empty list
     * before any picker result.
     */
    private RecyclerView recyclerView;
    private GridImageAdapter adapter1;
    private int themeId;
    private List<LocalMedia> selectList = new ArrayList<>();

    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    /**
     * Replaces only the field. The grid keeps showing its old list until adapter1.setList is
     * called.
     */
    public void setSelectList(List<LocalMedia> selectList) {
        this.selectList = selectList;
    }

    /**
     * Request code PictureConfig.CHOOSE_REQUEST must match the check in onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The picker is opened from this fragment so its result is delivered to this
            // fragment's onActivityResult. Passing selectList pre-checks the pictures already
            // chosen, and at most nine images can be picked.
            PictureSelector.create(AddspFragment.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(9)// 最大图片选择数量
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .minSelectNum(0)// 最小选择数量
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isWithVideoImage(false)// 图片和视频是否可以同选
                    .previewImage(true)
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(16, 9)// 裁剪比例
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .selectionMedia(selectList)// 是否传入已选图片
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .videoQuality(1)// 视频录制质量 0 or 1
                    .recordVideoSecond(15)//视频录制秒数
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes leave the current selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode==PictureConfig.CHOOSE_REQUEST) {
                    // Replaces selectList with the picker's returned list, so getSelectList now
                    // returns this new list.
                    selectList = PictureSelector.obtainMultipleResult(data);
                Log.e("图片长度", selectList.size() + "");
                // The grid must be handed the new list object, because selectList no longer refers
                // to the list the adapter held.
                adapter1.setList(selectList);
                adapter1.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }
}
