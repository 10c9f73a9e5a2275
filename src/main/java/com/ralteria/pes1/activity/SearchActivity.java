/*
 * Shows the list of circle posts that match a search text passed in the launching intent, with
 * pull-to-refresh, load-more, likes and a bottom input bar for comments and replies. The presenter
 * fetches pages through loadData2 and hands them back through update2loadData. The update2*
 * callbacks change the adapter's own list in place and then redraw it. Likes and comments are
 * posted to the server with xUtils: likes change the list first and are undone if the request
 * fails, while comments are added only after the server returns their id. The commentConfig field
 * is set when the input bar opens and is read by the send button and by the layout listener that
 * scrolls the chosen post above the keyboard.
 */
package com.ralteria.pes1.activity;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the presenter's view and as the listener for both the pull header and the load footer,
 * so every refresh, load and list edit comes back to this one object.
 */
public class SearchActivity extends AppCompatActivity implements CircleContract.View, EasyPermissions.PermissionCallbacks, BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {

    private static final int TYPE_PULLREFRESH = 0x01;   // 下拉、刷新
    private static final int TYPE_UPLOADREFRESH = 0x02; // 上拉、加载
    private TextView sendIv;
    private EditText editText;
    private LinearLayout edittextbody;

    private RecyclerView recyclerView;
    private CircleAdapter circleAdapter;
    private RelativeLayout bodyLayout;
    private LinearLayoutManager layoutManager;
    private CirclePresenter presenter;
    /**
     * screenHeight, editTextBodyHeight and currentKeyboardH are set by the global layout listener
     * each time the keyboard height changes, and getListviewOffset reads them.
     */
    private int screenHeight;
    private int editTextBodyHeight;
    private int currentKeyboardH;
    /**
     * Both values are measured from the tapped post when the input bar opens. If that post is off
     * screen, selectCircleItemH keeps its old value.
     */
    private int selectCircleItemH;
    private int selectCommentItemOffset;
    /**
     * Time and target of the last startActivityForResult call; checkDoubleClick reads and updates
     * both.
     */
    private long mClickTime;
    private ImageView back;
    private Handler handler=new Handler();
    /**
     * Holds the post and comment that the input bar is replying to. The send handler dereferences
     * it, so the bar must be opened with a non-null config before the user can send.
     */
    private CommentConfig commentConfig;
    private String mActivityJumpTag;
    AppSharedPreferences sharedPreferences;
    private RelativeLayout nodata;
    /**
     * Search text from the intent, sent again with every loadData2 call. Inside the send handler,
     * a local variable with the same name hides it.
     */
    String content;
    /**
     * Comment id from the last successful send; each send overwrites it.
     */
    int ctid;
    /**
     * This initializer also assigns sharedPreferences, so every later read of sharedPreferences
     * depends on this line running as the instance is built. type == 1 selects the uid and
     * nickname parameters in requests; any other value selects hid.
     */
    int type = (int) (sharedPreferences = AppSharedPreferences.getInstance()).getParam("type", 0);
    BaseHeaderView headerView ;
    BaseFooterView  footerView ;

    /**
     * In the Android framework, plain startActivity calls on an activity also go through this
     * overload, so all launches from this screen are filtered for repeated taps.
     */
    public void startActivityForResult(final Intent intent, int requestCode, Bundle options) {
        if (checkDoubleClick(intent)){
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Returns false when the same target was launched less than 500 ms ago. For example, a first
     * tap at 10000 ms passes because no tag is stored yet; a second tap on the same class at 10300
     * ms fails, since 10000 >= 10300 - 500.
     */
    protected boolean checkDoubleClick(Intent intent){
        String className;
        if (intent.getComponent() != null){
            className = intent.getComponent().getClassName();
        }else {
            // Intents with neither a component nor an action are never blocked and leave the
            // stored tag unchanged.
            if (intent.getAction() == null)
                return true;
            className = intent.getAction();
        }


        boolean temp;
        temp =  !(className.equals(mActivityJumpTag)&&mClickTime >= SystemClock.uptimeMillis() - 500);
        // The tag and time are stored even when the launch is blocked, so taps 400 ms apart keep
        // blocking each other for as long as they continue.
        mActivityJumpTag = className;
        mClickTime = SystemClock.uptimeMillis();
        return temp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists only from API 23, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_search);
        content = getIntent().getStringExtra("content");
        // The presenter must exist before initView, because initView gives it to the adapter and
        // starts the first load with it.
        presenter = new CirclePresenter(this);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
    }

    private void initView() {
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        back = (ImageView) this.findViewById(R.id.ssjg_back);
        back.setOnClickListener(v -> finish());
        nodata = (RelativeLayout) this.findViewById(R.id.no_quanzi);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DivItemDecoration(2,true));
        headerView = this.findViewById(R.id.header);
        footerView = this.findViewById(R.id.footer);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        // While the input bar is showing, a touch on the list closes it and uses up the event, so
        // that touch does not scroll or click.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (SearchActivity.this.edittextbody.getVisibility() == View.VISIBLE) {
                    SearchActivity.this.updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        circleAdapter = new CircleAdapter(this);
        circleAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(circleAdapter);
        edittextbody = (LinearLayout) this.findViewById(R.id.editTextBodyLl);
        editText = (EditText) this.findViewById(R.id.circleEt);
        // The emoji filter is installed before the send button is set up, so the text that is sent
        // has already passed through the filter.
        setEditTextInhibitInputSpeChat(editText);
        sendIv = (TextView) this.findViewById(R.id.sendIv);
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces counts as empty and
                // shows a toast instead of sending.
                if (presenter != null) {
                    String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast toast=Toast.makeText(SearchActivity.this, "", Toast.LENGTH_SHORT);
                        toast.setText("评论内容不能为空...");
                        toast.show();
                        return;
                    }else{
                        // A PUBLIC comment on the post is sent as type 1, and a REPLY to another
                        // comment as type 2. Any other comment type sends nothing, but the bar
                        // still closes below.
                        if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
                            RequestParams params = new RequestParams("http://server.example:8088/api/cmt/add");
                            params.addParameter("content", content);
                            params.addParameter("type", "1");
                            if(type == 1){
                                params.addParameter("from_uid", sharedPreferences.getParam("uid",0));
                                params.addParameter("from_nickname", sharedPreferences.getParam("nikename", ""));
                            }else{
                                params.addParameter("from_hid", sharedPreferences.getParam("uid",0));
                            }

                            List<Yuanquan> datas = circleAdapter.getDatas();
                            // A copy of the config is made because this.commentConfig is set to
                            // null when the bar closes at the end of this click. That happens
                            // before the response arrives, so the callback must keep its own
                            // position and type.
                            final CommentConfig config = new CommentConfig();

                            config.commentType = commentConfig.commentType;
                            Log.e("添加评论原始CommentConfig", commentConfig.toString() + "");
                            config.circlePosition = commentConfig.circlePosition;
                            params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
                            // The post id is read from the adapter list at the stored position, so
                            // that list must still hold the same post at that index when Send is
                            // tapped.
                            params.addParameter("circle.crid", datas.get(commentConfig.circlePosition).getCrid());
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.e("11111", result);
                                    JSONObject jsonObject = null;
                                    try {
                                        // The reply must carry a data object with an integer ctid;
                                        // a missing field or wrong type throws JSONException and
                                        // shows the failure toast.
                                        JSONObject jsonObject1 = new JSONObject(result);
                                        jsonObject = (JSONObject) jsonObject1.get("data");
                                        ctid = jsonObject.getInt("ctid");
                                        // 更新界面list

                                        Log.e("添加评论", ctid+"666"+config.toString());
                                        // The server's new comment id, the trimmed text and the
                                        // copied config are handed to the presenter, which passes
                                        // the comment on to the list.
                                        presenter.addComment(content, config, circleAdapter.getDatas(),ctid);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast toast=Toast.makeText(SearchActivity.this, "", Toast.LENGTH_SHORT);
                                        toast.setText("评论失败");
                                        toast.show();
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Log.e("222222", ex.toString());
                                    Toast toast=Toast.makeText(SearchActivity.this, "", Toast.LENGTH_SHORT);
                                    toast.setText("评论失败");
                                    toast.show();
                                }

                                @Override
                                public void onCancelled(CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                        }
                        // 回复评论
                        else if (commentConfig.commentType == CommentConfig.Type.REPLY) {

                            RequestParams params = new RequestParams("http://server.example:8088/api/cmt/add");
                            List<Yuanquan> datas = circleAdapter.getDatas();
                            params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
                            params.addParameter("content",content);
                            params.addParameter("type", "2");
                            if(type == 1){
                                params.addParameter("from_uid", sharedPreferences.getParam("uid",0));
                                params.addParameter("from_nickname", sharedPreferences.getParam("nikename", ""));
                                // The reply target is the author of the chosen comment. A non-zero
                                // from_uid (when type is 1) or a non-zero from_hid (otherwise)
                                // decides which pair of to_ fields is sent.
                                if (datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_uid() != 0) {
                                    params.addParameter("to_uid", datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_uid());
                                    params.addParameter("to_nickname", datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_nickname());
                                } else {
                                    params.addParameter("to_hid", datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_hid());
                                }
                            }else{
                                params.addParameter("from_hid", sharedPreferences.getParam("uid",0));
                                if (datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_hid() != 0) {
                                    params.addParameter("to_hid", datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_hid());
                                } else {
                                    params.addParameter("to_uid", datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_uid());
                                    params.addParameter("to_nickname", datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_nickname());
                                }
                            }
                            // Unlike the public branch, replyUser is also copied so that the
                            // presenter can name the user who was replied to.
                            final CommentConfig config = new CommentConfig();
                            config.commentType = commentConfig.commentType;
                            Log.e("添加评论原始CommentConfig", commentConfig.toString() + "");
                            config.circlePosition = commentConfig.circlePosition;
                            config.replyUser =commentConfig.replyUser;
                            params.addParameter("circle.crid", datas.get(commentConfig.circlePosition).getCrid());
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        // This chained parse has the same rule as the public
                                        // branch: data.ctid must be present, or the failure toast
                                        // is shown.
                                        ctid = new JSONObject(result).getJSONObject("data").getInt("ctid");
                                        // 更新界面list
                                        presenter.addComment(content, config, circleAdapter.getDatas(),ctid);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast toast=Toast.makeText(SearchActivity.this, "", Toast.LENGTH_SHORT);
                                        toast.setText("评论失败");
                                        toast.show();
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Toast toast=Toast.makeText(SearchActivity.this, "", Toast.LENGTH_SHORT);
                                    toast.setText("评论失败");
                                    toast.show();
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
                // Runs whether or not a request was sent. It hides the bar and the keyboard and
                // clears commentConfig, which is why the callbacks above use their own copies.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });

        // The first page loads with the pull-refresh type and the intent's search text.
        presenter.loadData2(TYPE_PULLREFRESH,SearchActivity.this, content);
        // The layout listener needs edittextbody and layoutManager, so it is registered only after
        // both are set.
        setViewTreeObserver();
    }


    /**
     * 设置监听EditText输入表情时弹出toast提醒
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            // Matches any character in the listed Unicode ranges. CASE_INSENSITIVE has no effect
            // on these ranges.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Only the inserted text (source) is checked, not the text already in the field
                // (dest).
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast toast=Toast.makeText(SearchActivity.this, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    // Returning an empty string drops the whole insertion, so a paste with one
                    // matching character loses all its other characters too. Returning null keeps
                    // the input as typed.
                    return "";
                }
                return null;
            }


        };
        // setFilters replaces the whole filter array, so any filters set in the layout XML are
        // removed.
        editText.setFilters(new InputFilter[]{filter});
    }


    private void setViewTreeObserver() {
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // The visible frame leaves out the area covered by the soft keyboard, so its
                // height shrinks while the keyboard is up.
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = TitleBar.getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH) {
                    //r.top代表的是状态栏高度，在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                // For example, with a root height of 2000, r.top 60 and r.bottom 1200, the visible
                // height is 1140 and keyboardH is 860. With no keyboard and r.bottom at 2000,
                // keyboardH is 60, which is about the status bar.
                int keyboardH = screenH - (r.bottom - r.top);

                if (keyboardH == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = edittextbody.getHeight();

                // Under 150 px is taken to mean only system bars remain, so the bar closes. This
                // also clears commentConfig, so the later scroll is skipped.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE, null);
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, getListviewOffset(commentConfig));
                }
            }

        });
    }

    /**
     * 获取ListView偏移量
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        //这里如果你明白 listview.setSelectionFromTop 与 listview.setSelection的区别 就很好理解了
        //其实就是此时此刻你需要将对应的item放置在什么位置 以及放置这个位置的基础(在最后的位置的基础上进行偏移)
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight;
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //如果是回复评论 需要再偏移评论的高度
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        return listviewOffset;
    }

    /**
     * 测量偏移量
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;

        // LinearLayoutManager.getChildAt counts only attached children, so the adapter position is
        // turned into a child index by subtracting the first visible position.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);

        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            // This branch uses selectCircleItem without a null check, so for replies the tapped
            // post must be on screen.
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView;
                    do {
                        int subItemBottom = selectCommentItem.getBottom();
                        parentView = (View) selectCommentItem.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                            selectCommentItem = parentView;
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    /**
     * The loading, error and permission callbacks below have empty bodies, so the presenter's
     * calls to them do nothing here.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, for example to leave fullscreen,
        // the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void update2DeleteCircle(String crid) {
        // The ids are compared as strings, and only the first post that matches is removed. An
        // unknown id leaves the list unchanged.
        List<Yuanquan> datas = circleAdapter.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            if (crid.equals(String.valueOf(datas.get(i).getCrid()))) {
                datas.remove(i);
                circleAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void update2AddFavorite(int circlePosition, final Yuanquan.LovesBean addItem) {
        if (addItem != null) {
            // The like is added to the post's list before the request is sent, so it shows at
            // once.
            final List<Yuanquan.LovesBean> addLoves = circleAdapter.getDatas().get(circlePosition).getLoves();
            addLoves.add(addItem);
            RequestParams params = new RequestParams("http://server.example:8088/api/lc/add");
            params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
            params.addParameter("cid", addItem.getCid());
            if(type == 1){
                params.addParameter("uid", sharedPreferences.getParam("uid",0));
                params.addParameter("nickname", sharedPreferences.getParam("nikename", ""));
            }else{
                params.addParameter("hid", sharedPreferences.getParam("uid",0));
                params.addParameter("nickname", sharedPreferences.getParam("teacher_name", ""));
            }
            // Status 1 adds a like. The same endpoint with status 2 removes one, as in
            // update2DeleteFavort.
            params.addParameter("status", 1);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // If the request fails, the optimistic like is removed and the list is
                    // redrawn. A server reply that arrives but reports an error does not undo it.
                    addLoves.remove(addItem);
                    circleAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

            // Runs right after the request is queued, so the added like shows before the server
            // answers.
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String nikename) {
        Yuanquan yuanquan = circleAdapter.getDatas().get(circlePosition);
        List<Yuanquan.LovesBean> loves = yuanquan.getLoves();
        Log.e("取消点赞点击", "857857857");
        // Only the first matching like is removed, because each match returns at once. If nothing
        // matches, no request is sent.
        for (int i = 0; i < loves.size(); i++) {
            if (type == 1) {
                if (nikename.equals(String.valueOf(loves.get(i).getNickname()))) {
                    final int at = i;
                    // The index and the removed bean are kept so that onError can put the like
                    // back in the same place.
                    final Yuanquan.LovesBean love = loves.remove(i);

                    RequestParams params = new RequestParams("http://server.example:8088/api/lc/add");
                    params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                    params.addParameter("cid", yuanquan.getCrid());
                    if (type == 1) {
                        params.addParameter("uid", sharedPreferences.getParam("uid", 0));
                        params.addParameter("nickname", nikename);
                    } else {
                        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
                        params.addParameter("nickname", nikename);
                    }
                    params.addParameter("status", 2);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("取消点赞", result);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("取消点赞错误", ex.toString());
                            // The like goes back at its old index. If the list has changed in the
                            // meantime, the index may no longer match its old neighbours.
                            loves.add(at, love);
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
            } else {
                // Here the match uses getTeacher_nickname instead of the
                // String.valueOf(getNickname) comparison used above, so a null teacher nickname
                // never matches.
                if (nikename.equals(loves.get(i).getTeacher_nickname())) {
                    final int at = i;
                    final Yuanquan.LovesBean love = loves.remove(i);
                    RequestParams params = new RequestParams("http://server.example:8088/api/lc/add");
                    params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
                    params.addParameter("cid", yuanquan.getCrid());
                    if(type == 1){
                        params.addParameter("uid", sharedPreferences.getParam("uid",0));
                        params.addParameter("nickname", nikename);
                    }else{
                        params.addParameter("hid", sharedPreferences.getParam("uid",0));
                    }
                    params.addParameter("status", 2);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("取消点赞",result);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("取消点赞错误", ex.toString());
                            loves.add(at, love);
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
        editText.setText("");
    }

    @Override
    public void update2DeleteComment(int circlePosition, String ctid) {
        List<Yuanquan.CommentsBean> comments = circleAdapter.getDatas().get(circlePosition).getComments();
        for (int i = 0; i < comments.size(); i++) {
            if (ctid.equals(String.valueOf(comments.get(i).getCtid()))) {
                comments.remove(i);
                circleAdapter.notifyDataSetChanged();
                return;
            }
        }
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

        if (loadType == 1) {
            if (datas.size() > 0) {
                nodata.setVisibility(View.GONE);
                // A refresh replaces the adapter's list with the new page.
                circleAdapter.setDatas(datas);
                circleAdapter.notifyDataSetChanged();
                headerView.stopRefresh();
            } else {
                // An empty refresh shows the no-data view but leaves the adapter's current list in
                // place.
                nodata.setVisibility(View.VISIBLE);
                headerView.stopRefresh();
            }
        } else if (loadType == 2) {
            if (datas.size() > 0) {
                // Load-more appends to the adapter's existing list, so the new page follows the
                // posts already shown.
                circleAdapter.getDatas().addAll(datas);
                circleAdapter.notifyDataSetChanged();
                footerView.stopLoad();
            } else {
                footerView.stopLoad();
                Toast toast = Toast.makeText(SearchActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("没有更多数据了");
                toast.show();
            }
        } else if (loadType == 3) {
            try {
                Toast toast=Toast.makeText(SearchActivity.this, "", Toast.LENGTH_SHORT);
                toast.setText("圆圈获取失败");
                toast.show();
                // Both indicators are stopped, because the failure may come from either a refresh
                // or a load-more.
                headerView.stopRefresh();
                footerView.stopLoad();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoad(BaseFooterView footerView) {
        // Videos are released before reloading, since reloading can rebuild the views that hold
        // players.
        Jzvd.releaseAllVideos();
        // The 1000 ms delay comes before the next page is requested. The search text stays the
        // same for every page.
        footerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadData2(TYPE_UPLOADREFRESH,SearchActivity.this, content);
            }
        },1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Matches onPause, resuming the video player that was paused when the screen was left.
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    public void onRefresh(BaseHeaderView headerView) {
        Jzvd.releaseAllVideos();
        // A refresh waits 500 ms, half the load-more delay, and then requests the first page again
        // with the same search text.
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadData2(TYPE_PULLREFRESH,SearchActivity.this, content);
            }
        },500);
    }
}
