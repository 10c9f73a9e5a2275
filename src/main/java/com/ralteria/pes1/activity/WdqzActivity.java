/*
 * Shows a feed of circle posts (Yuanquan) in a RecyclerView with a pull-to-refresh header and a
 * load-more footer, and lets the user search, like, unlike and comment. Loading goes through
 * CirclePresenter.loadData1, which reports back through update2loadData with a load type. Likes
 * and unlikes change the adapter's list at once, post a request with xUtils, and undo the change
 * if the request fails. The comment bar is opened and closed through updateEditTextBodyVisible,
 * which stores the shared commentConfig and measures the tapped item. A global layout listener
 * then uses that measurement to scroll the tapped post or comment just above the bar and keyboard.
 */
package com.ralteria.pes1.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.CircleAdapter;
import com.ralteria.pes1.bean.CommentConfig;
import com.ralteria.pes1.bean.Yuanquan;
import com.ralteria.pes1.mvp.contract.CircleContract;
import com.ralteria.pes1.mvp.presenter.CirclePresenter;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.CommonUtils;
import com.ralteria.pes1.widgets.CommentListView;
import com.ralteria.pes1.widgets.DivItemDecoration;
import com.ralteria.pes1.widgets.TitleBar;
import com.ybao.pullrefreshview.layout.BaseFooterView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the CircleContract view for the presenter and as the listener for the header's refresh
 * and the footer's load-more gestures.
 */
public class WdqzActivity extends AppCompatActivity implements CircleContract.View, EasyPermissions.PermissionCallbacks, BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {
    /**
     * These two codes go to presenter.loadData1 and come back as loadType in update2loadData; the
     * value 3 is handled there as a failed load.
     */
    private static final int TYPE_PULLREFRESH = 1;
    private static final int TYPE_UPLOADREFRESH = 2;
    /**
     * The last launch target and its uptime, both kept by checkDoubleClick to reject repeated
     * launches.
     */
    private String mActivityJumpTag;
    private long mClickTime;
    /**
     * 我的圆圈
     */
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CircleAdapter circleAdapter;
    private CirclePresenter presenter;
    private RelativeLayout bodyLayout;
    private LinearLayout edittextbody;
    private EditText editText;
    private EditText et_search;
    private ImageView iv_search;
    private TextView sendIv;
    private CommentConfig commentConfig;
    /**
     * These values are set by the layout listener and by
     * measureCircleItemHighAndCommentItemOffset, and are read by getListviewOffset, so they always
     * describe the most recent keyboard change and tap.
     */
    private int screenHeight;
    private int editTextBodyHeight;
    private int currentKeyboardH;
    private int selectCircleItemH;
    private int selectCommentItemOffset;
    /**
     * Created with the activity on the main thread, so the delayed loads it posts run on the UI
     * thread.
     */
    private Handler handler = new Handler();
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Read once, when the activity object is built, with 0 as the default; 1 selects the
     * uid/nickname request fields and any other value selects the hid fields.
     */
    int type=(int)sharedPreferences.getParam("type",0);
    /**
     * Holds the comment id the server returned for the last added comment.
     */
    int ctid;
    /**
     * 我的圆圈头部
     */
    BaseHeaderView headerView;
    BaseFooterView footerView;
    private ImageView back;
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * The key is the target class name, or the intent action if there is no component. An intent
     * with neither is always allowed and is not recorded. Tag and time are stored on every call,
     * even a rejected one. Two SearchActivity launches 300 ms apart: the second returns false. At
     * 600 ms apart it returns true.
     */
    protected boolean checkDoubleClick(Intent intent) {
        ComponentName componentName = intent.getComponent();
        String jumpTag;
        if (componentName != null) {
            jumpTag = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() == null) {
                return true;
            }
            jumpTag = intent.getAction();
        }
        //极短的跳转不合法  500这个值需要根据自己的需求权衡一下
        boolean legal = !jumpTag.equals(mActivityJumpTag) || mClickTime < SystemClock.uptimeMillis() - 500;
        mActivityJumpTag = jumpTag;
        mClickTime = SystemClock.uptimeMillis();

        return legal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists only from API 23, so older devices keep the default
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //状态栏使用深色图标
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_wdqz);
        // The presenter is created before initView because the adapter and the delayed load inside
        // initView both use it.
        presenter = new CirclePresenter(this);
        initView();
    }

    /**
     * 重写onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the player here; onResume resumes it with goOnPlayOnResume.
        JzvdStd.goOnPlayOnPause();
    }

    /**
     * 初始化View获取控件，并监听
     */
    private void initView() {
        /**
         * 我的圆圈
         */
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
         back = findViewById(R.id.qzjl_back);
         back.setOnClickListener(v -> finish());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DivItemDecoration(2, true));
        //下拉刷新
        headerView = (BaseHeaderView) findViewById(R.id.header);
        footerView = (BaseFooterView) findViewById(R.id.footer);
        // The activity receives onRefresh and onLoad for the two gestures.
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);

        // While the comment bar is open, the first touch on the list only closes it and consumes
        // the event, so the list does not scroll or click on that touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        circleAdapter = new CircleAdapter(this);
        // The adapter gets the same presenter, so actions taken in list items reach this activity
        // through its view callbacks.
        circleAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(circleAdapter);
        edittextbody = (LinearLayout) findViewById(R.id.editTextBodyLl);
        editText = (EditText) findViewById(R.id.circleEt);
        //搜索
        et_search = (EditText) findViewById(R.id.et_search_keyword);
        // Only the ENTER down event is handled, so one key press starts at most one search; other
        // keys fall through to the EditText.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN){

                    // The keyword is trimmed, so input made only of spaces counts as empty and
                    // shows the toast instead of opening the search.
                    String keyword= et_search.getText().toString().trim();
                    if(!TextUtils.isEmpty(keyword)){
                        Intent intent = new Intent(WdqzActivity.this, SearchActivity.class);
                        intent.putExtra("content",keyword);
                        startActivity(intent);

                    }else {
                        Toast toast = Toast.makeText(WdqzActivity.this,"",Toast.LENGTH_SHORT);
                        toast.setText("搜索内容不能为空...");
                        toast.show();
                    }
                    return true;
                }
                return false;
            }
        });
        iv_search=(ImageView) findViewById(R.id.iv_search_search);
        // The search icon repeats the ENTER behaviour: a non-empty keyword goes to SearchActivity
        // as the "content" extra.
        iv_search.setOnClickListener(v -> {

            String keyword= et_search.getText().toString().trim();
            if(!TextUtils.isEmpty(keyword)){
                Intent intent = new Intent(WdqzActivity.this, SearchActivity.class);
                intent.putExtra("content",keyword);
                startActivity(intent);
            }else {
                Toast toast = Toast.makeText(WdqzActivity.this,"",Toast.LENGTH_SHORT);
                toast.setText("搜索内容不能为空...");
                toast.show();

            }
        });
        // Only the comment field gets the emoji filter; the search field accepts anything.
        setEditTextInhibitInputSpeChat(editText);
        sendIv = (TextView) findViewById(R.id.sendIv);
        // An empty comment shows a toast and returns early, leaving the bar open. Otherwise a
        // request is posted according to commentConfig.commentType, and the bar is closed at once,
        // before any response arrives.
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast toast = Toast.makeText(WdqzActivity.this,"",Toast.LENGTH_SHORT);
                        toast.setText("评论内容不能为空...");
                        toast.show();
                        return;
                    } else {
                        // A public comment on the post itself is sent as type "1". The sender is
                        // identified by uid and nickname when type is 1, and by hid otherwise.
                        if (commentConfig.commentType==CommentConfig.Type.PUBLIC) {
                            RequestParams params=new RequestParams("http://circle.example:8088/api/cmt/add");
                            params.addParameter("content",content);
                            params.addParameter("type","1");
                            if (type == 1) {
                                params.addParameter("from_uid",sharedPreferences.getParam("uid",0));
                                params.addParameter("from_nickname",sharedPreferences.getParam("nikename",""));
                            } else {
                                params.addParameter("from_hid",sharedPreferences.getParam("uid",0));
                            }
                            List<Yuanquan> circleItems = circleAdapter.getDatas();
                            // A copy of the config is made because the call at the end of onClick
                            // sets this.commentConfig to null before the response comes back; the
                            // callback reads only the copy.
                            CommentConfig commentConfig1=new CommentConfig();
                            commentConfig1.commentType = commentConfig.commentType;
                            Log.e("添加评论原始CommentConfig",commentConfig.toString());
                            commentConfig1.circlePosition = commentConfig.circlePosition;
                            params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
                            // The post is found by circlePosition in the adapter's current list,
                            // and its crid ties the comment to that post.
                            params.addParameter("circle.crid",circleItems.get(commentConfig.circlePosition).getCrid());
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.e("11111",result);
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(result);
                                        JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                                         // The new comment id is read from data.ctid. If it is
                                         // missing or the body is not JSON, a failure toast is
                                         // shown and nothing is added locally.
                                         ctid = jsonObject2.getInt("ctid");
                                        Log.e("添加评论",ctid+"666"+commentConfig1.toString());
                                        // The comment is added to the local list only after the
                                        // server returns its ctid, so it can later be deleted by
                                        // that id.
                                        presenter.addComment(content,commentConfig1,circleAdapter.getDatas(),ctid);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(WdqzActivity.this,"评论失败",Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Log.e("222222",ex.toString());
                                    Toast.makeText(WdqzActivity.this,"评论失败",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancelled(CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });

                        } else if (commentConfig.commentType==CommentConfig.Type.REPLY) {
                            // A reply is sent as type "2", addressed to the author of the comment
                            // at commentPosition. A type-1 user targets that author's from_uid and
                            // nickname when from_uid is non-zero, else their from_hid. Any other
                            // user prefers from_hid when it is non-zero, else from_uid and
                            // nickname.
                            RequestParams params=new RequestParams("http://circle.example:8088/api/cmt/add");
                            List<Yuanquan> circleItems = circleAdapter.getDatas();

                            params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
                            params.addParameter("content",content);
                            params.addParameter("type","2");
                            if (type == 1) {
                                params.addParameter("from_uid",sharedPreferences.getParam("uid",0));
                                params.addParameter("from_nickname",sharedPreferences.getParam("nikename",""));
                                if (circleItems.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_uid() != 0) {
                                    params.addParameter("to_uid",circleItems.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_uid());
                                    params.addParameter("to_nickname",circleItems.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_nickname());
                                } else {
                                    params.addParameter("to_hid",circleItems.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_hid());
                                }

                            } else {
                                params.addParameter("from_hid",sharedPreferences.getParam("uid",0));
                                if (circleItems.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_hid() != 0) {
                                    params.addParameter("to_hid",circleItems.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_hid());
                                } else {
                                    params.addParameter("to_uid",circleItems.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_uid());
                                    params.addParameter("to_nickname",circleItems.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_nickname());
                                }

                            }
                            CommentConfig commentConfig1=new CommentConfig();
                            commentConfig1.commentType = commentConfig.commentType;
                            Log.e("添加评论原始CommentConfig",commentConfig.toString());
                            commentConfig1.circlePosition = commentConfig.circlePosition;
                            // A reply's copy also carries replyUser, so the comment that
                            // addComment builds can show whom it answers.
                            commentConfig1.replyUser = commentConfig.replyUser;
                            params.addParameter("circle.crid",circleItems.get(commentConfig.circlePosition).getCrid());
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        ctid = new JSONObject(result).getJSONObject("data").getInt("ctid");
                                        presenter.addComment(content,commentConfig1,circleAdapter.getDatas(),ctid);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(WdqzActivity.this,"评论失败",Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Log.e("222222",ex.toString());
                                    Toast.makeText(WdqzActivity.this,"评论失败",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancelled(CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });

                        }
                    }
                }
                // Runs after either branch, and also when presenter is null, so the bar and
                // keyboard close and commentConfig is cleared.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });
        // The header shows its refreshing state at once; the first load is posted 1000 ms later
        // and stops the header in update2loadData.
        headerView.startRefresh();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadData1(TYPE_PULLREFRESH, WdqzActivity.this);
            }
        }, 1000);

        // The layout listener is registered last because it reads edittextbody and layoutManager,
        // which are set above.
        setViewTreeObserver();
    }

    /**
     * If a view has focus, the touch is used only to hide the keyboard, and the hide result is
     * returned instead of the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(this.getCurrentFocus() != null){
            InputMethodManager mInputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The filter rejects the whole inserted text, not just the matching characters, whenever the
     * pattern finds a match in it: it returns "" and shows a toast. Returning null keeps the input
     * as typed. setFilters replaces any filters the field already had.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText){
        InputFilter inputFilter=new InputFilter() {
            Pattern emoji= Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (emoji.matcher(source).find()){
                    Toast toast = Toast.makeText(WdqzActivity.this,"",Toast.LENGTH_SHORT);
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
     * 注册软键盘改变的监听
     * 1.键盘的弹出和消失会改变底部编辑框的位置
     * 2.界面加载完，直接点回复，是没有弹出软键盘的，这时需要弹出软键盘
     */
    private void setViewTreeObserver() {

        // The listener is attached to bodyLayout's tree, so it fires on every layout pass of the
        // window, including those caused by the keyboard.
        bodyLayout=(RelativeLayout)findViewById(R.id.bodyLayout);

        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();

        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The visible frame shrinks by the keyboard's height while the keyboard is shown.
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);

                // With an immersive status bar r.top can differ from the bar's height, so it is
                // forced to that height and the height is measured the same way in both cases.
                int statusBarH = TitleBar.getStatusBarHeight();//状态栏高度

                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH) {
                    //在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                // Example: root height 1920, status bar 60, visible bottom 1100 gives 1920 - (1100
                // - 60) = 880. With no keyboard the bottom is 1920, which gives 60.
                int keyboardH = screenH - (r.bottom - r.top);
                // Layout passes happen often; work is done only when the computed height changes.
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = edittextbody.getHeight();

                // Anything under 150 px is taken as no keyboard, such as the 60 from the status
                // bar alone. The bar is then closed and commentConfig is cleared.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE, null);
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Puts the tapped post's top at the computed distance from the list's top, so
                    // its bottom, or the tapped comment, meets the top of the input bar.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, getListviewOffset(commentConfig));
                }
            }
        });
    }

    /**
     * 获取listview需要偏移的位置
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        // The offset is the screen height minus the item's height, the keyboard's height and the
        // bar's height. Example: 1920 - 400 - 880 - 120 = 520. For a reply it adds the tapped
        // comment's distance to the item's bottom, so 150 gives 670 and the comment, not the
        // post's bottom, sits on the bar.
        if (commentConfig == null) {
            return 0;
        }
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headview除外。
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight;
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        return listviewOffset;
    }

    /**
     * 测量评论或点赞的偏移位置，主要是为了把当前点击的holder的ui顶部对齐编辑框的顶部
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);

        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            CommentListView commentLv = selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Walks up from the comment view and adds each parent's height minus the
                    // child's bottom, stopping at the post's view. Example: a comment ending at
                    // 200 in a 300-high list adds 100; the list ending at 500 in a 600-high post
                    // adds another 100, so the total is 200.
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player takes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * The first post whose crid, as text, equals circleId is removed and the list is redrawn. With
     * no match nothing changes.
     */
    @Override
    public void update2DeleteCircle(String circleId) {
        List<Yuanquan> datas = circleAdapter.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            if (circleId.equals(String.valueOf(datas.get(i).getCrid()))) {
                datas.remove(i);
                circleAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void update2AddFavorite(int circlePosition, Yuanquan.LovesBean addModel) {
        if (addModel != null) {
            final List<Yuanquan.LovesBean> loves = circleAdapter.getDatas().get(circlePosition).getLoves();
            loves.add(addModel);
            RequestParams params=new RequestParams("http://circle.example:8088/api/lc/add");
            params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
            params.addParameter("cid",addModel.getCid());
            if (type == 1) {
                params.addParameter("uid",sharedPreferences.getParam("uid",0));
                params.addParameter("nickname",sharedPreferences.getParam("nikename",""));
            } else {
                params.addParameter("hid",sharedPreferences.getParam("uid",0));
                params.addParameter("nickname",sharedPreferences.getParam("teacher_name",""));
            }
            params.addParameter("status",1);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {


                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The like is removed by object, so only this added instance is taken out even
                    // if another like matches it.
                    loves.remove(addModel);
                    circleAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        Yuanquan item = circleAdapter.getDatas().get(circlePosition);
        List<Yuanquan.LovesBean> datas = item.getLoves();
        Log.e("取消点赞点击","857857857");
        for (int i = 0; i < datas.size(); i++) {
            if (type == 1) {
                if (favortId.equals(String.valueOf(datas.get(i).getNickname()))) {
                    // The index and the removed object are kept, so a failed request can put the
                    // like back in its old place.
                    final int at = i;
                    final Yuanquan.LovesBean love = datas.remove(i);
                    RequestParams params=new RequestParams("http://circle.example:8088/api/lc/add");
                    params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
                    params.addParameter("cid",item.getCrid());
                    if (type == 1) {
                        params.addParameter("uid",sharedPreferences.getParam("uid",0));
                        params.addParameter("nickname",favortId);
                    } else {
                        params.addParameter("hid",sharedPreferences.getParam("uid",0));
                        params.addParameter("nickname",favortId);
                    }
                    params.addParameter("status",2);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("取消点赞",result);

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("取消点赞错误",ex.toString());
                            datas.add(at, love);
                            circleAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

                    // The list is redrawn right after the local removal, without waiting for the
                    // server, and the loop ends because the index just removed is no longer valid.
                    circleAdapter.notifyDataSetChanged();
                    return;
                }

            } else {
                if (favortId.equals(datas.get(i).getTeacher_nickname())) {
                    final int at = i;
                    final Yuanquan.LovesBean love = datas.remove(i);
                    RequestParams params=new RequestParams("http://circle.example:8088/api/lc/add");
                    params.addHeader("token",(String)sharedPreferences.getParam("token","1"));
                    params.addParameter("cid",item.getCrid());
                    if (type == 1) {
                        params.addParameter("uid",sharedPreferences.getParam("uid",0));
                        params.addParameter("nickname",favortId);
                    } else {
                        params.addParameter("hid",sharedPreferences.getParam("uid",0));
                    }
                    params.addParameter("status",2);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("取消点赞",result);

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("取消点赞错误",ex.toString());
                            datas.add(at, love);
                            circleAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

                    circleAdapter.notifyDataSetChanged();
                    return;
                }

            }
        }

    }

    @Override
    public void update2AddComment(int circlePosition, Yuanquan.CommentsBean addItem) {
        if (addItem != null) {
            circleAdapter.getDatas().get(circlePosition).getComments().add(addItem);

            circleAdapter.notifyDataSetChanged();
        }
        //清空评论文本
        editText.setText("");
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        List<Yuanquan.CommentsBean> datas = circleAdapter.getDatas().get(circlePosition).getComments();
        for (int i = 0; i < datas.size(); i++) {
            if (commentId.equals(String.valueOf(datas.get(i).getCtid()))) {
                datas.remove(i);
                circleAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JzvdStd.goOnPlayOnResume();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadData1(TYPE_PULLREFRESH, WdqzActivity.this);
            }
        }, 1000);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        edittextbody.setVisibility(visibility);
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        if (View.VISIBLE == visibility) {
            editText.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(editText.getContext(), editText);

        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(editText.getContext(), editText);

        }

    }

    @Override
    public void update2loadData(int loadType, List<Yuanquan> datas) {
        if (loadType == TYPE_PULLREFRESH) {
            if (datas.size() > 0) {
                circleAdapter.setDatas(datas);
                circleAdapter.notifyDataSetChanged();
                headerView.stopRefresh();

            } else {
                headerView.stopRefresh();
                Toast toast = Toast.makeText(this,"",Toast.LENGTH_SHORT);
                toast.setText("暂无数据");
                toast.show();
            }

        } else if (loadType == TYPE_UPLOADREFRESH) {
            // An empty page still stops the footer, so the load-more state does not stay stuck.
            if (datas.size()>0){
                circleAdapter.getDatas().addAll(datas);
                circleAdapter.notifyDataSetChanged();
                footerView.stopLoad();
            }else {
                footerView.stopLoad();
                Toast toast = Toast.makeText(this,"",Toast.LENGTH_SHORT);
                toast.setText("没有更多数据了");
                toast.show();
            }

        } else if(loadType == 3) {
            try {
                Toast toast = Toast.makeText(this,"",Toast.LENGTH_SHORT);
                toast.setText("圆圈获取失败");
                toast.show();
                headerView.stopRefresh();
                footerView.stopLoad();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        Jzvd.releaseAllVideos();
        baseFooterView.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadData1(TYPE_UPLOADREFRESH, WdqzActivity.this);
            }
        }, 1000);
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        // Same as onLoad, but the first page is requested after 500 ms and replaces the list in
        // update2loadData.
        Jzvd.releaseAllVideos();
        baseHeaderView.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadData1(TYPE_PULLREFRESH, WdqzActivity.this);

            }
        }, 500);
    }


}
