/*
 * Shows a feed of posts in a RecyclerView with pull-to-refresh, load-more, likes, and an inline
 * comment and reply bar that scrolls the chosen post above the soft keyboard. List loads go
 * through CirclePresenter.loadData, and the presenter answers through the update2* methods of
 * CircleContract.View, which edit the adapter's list in place and notify it. Comments, likes and
 * the mute query are posted straight to the server with xUtils. A new comment is added to the list
 * only after the server returns its ctid. Likes change the list at once and are undone if the
 * request fails. The shared commentConfig is set when the input bar opens and cleared when it
 * closes. The send button and the global layout listener both read it, along with the height
 * fields the layout listener and measureCircleItemHighAndCommentItemOffset fill. EventBus
 * registration happens in onCreateView and is undone in onDestroy.
 */
package com.ralteria.pes1.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.YuanQuanActivity;
import com.ralteria.pes1.adapter.CircleAdapter;
import com.ralteria.pes1.bean.CommentConfig;
import com.ralteria.pes1.bean.FirstEvent;
import com.ralteria.pes1.bean.Yuanquan;
import com.ralteria.pes1.listener.BackListener;
import com.ralteria.pes1.listener.DoubleClick;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 圆圈动态列表
 */

public class MyFragment2 extends Fragment implements CircleContract.View, EasyPermissions.PermissionCallbacks, BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {
    /**
     * Load types passed to presenter.loadData and matched again in update2loadData; that method
     * also treats the value 3 as a failed load.
     */
    private static final int TYPE_PULLREFRESH = 1;
    private static final int TYPE_UPLOADREFRESH = 2;
    private CirclePresenter presenter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CircleAdapter circleAdapter;
    private EditText editText;
    private TextView sendIv;
    private LinearLayout edittextbody;
    private CommentConfig commentConfig;
    private RelativeLayout bodyLayout;
    /**
     * screenHeight, editTextBodyHeight and currentKeyboardH are written by the global layout
     * listener; the two item fields below are written by
     * measureCircleItemHighAndCommentItemOffset; all four feed getListviewOffset.
     */
    private int screenHeight;
    private int editTextBodyHeight;
    private int currentKeyboardH;
    private int selectCircleItemH;
    private int selectCommentItemOffset;
    /**
     * Empty-state layout, shown in place of the list when a refresh returns no items.
     */
    private RelativeLayout laout_zwsj;

    /**
     * Set by the two-argument constructor, or filled from getContext() in onCreateView when the
     * no-argument constructor was used.
     */
    private Context context;
    BaseHeaderView headerView;
    BaseFooterView footerView;
    EventBus eventBus;
    String jinyan;
    BackListener listener;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that constructs the fragment; it only carries the delayed reloads.
     */
    private Handler handler = new Handler();
    private RelativeLayout ztl;
    /**
     * Holds the id of the last top-level comment the server created.
     */
    int ctid;

    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    // type为1时为家长身份
    int type = (int) sharedPreferences.getParam("type", 0);

    @Override
    public void onPause() {
        super.onPause();
        Log.e("进入后台pause", "6666666");
        // Pauses the current video player while the fragment is in the background; onResume
        // resumes it with the matching call.
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fg_content2, container, false);
        ztl = (RelativeLayout) view.findViewById(R.id.ztl);
        if (context == null) {
            context = getContext();
        }
        // onCreateView can run again for the same instance while it is still registered until
        // onDestroy, and EventBus throws on a second register of the same subscriber.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        laout_zwsj = (RelativeLayout) view.findViewById(R.id.laout_zwsj);
        /**
         * 双击注册
         */
        DoubleClick.registerDoubleClickListener(ztl, new DoubleClick.OnDoubleClickListener() {
            @Override
            public void OnDoubleClick(View v) {
                // A double tap scrolls to the top and starts the header animation at once, then
                // reloads 500 ms later. headerView is assigned in initView, after this listener is
                // set, but it is only used when a tap arrives.
                headerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadData(TYPE_PULLREFRESH, getActivity());
                    }
                }, 500);
                recyclerView.smoothScrollToPosition(0);
                headerView.startRefresh();
            }

            @Override
            public void OnSingleClick(View v) {

            }
        });
        // Must exist before initView, which hands it to the adapter so item actions reach the
        // presenter and come back through the update2* methods.
        presenter = new CirclePresenter(this);
        // Request code 1 is the case onActivityResult reloads on.
        view.findViewById(R.id.yq_faquan).setOnClickListener(v -> startActivityForResult(new Intent(context, YuanQuanActivity.class), 1));
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * Fragments are re-created by the framework through this public no-argument constructor, so
     * this path uses the default EventBus.
     */
    public MyFragment2() {
        this.eventBus = EventBus.getDefault();
    }


    /**
     * Values passed here are not restored when the framework re-creates the fragment; a re-created
     * instance goes through the no-argument constructor instead.
     */
    public MyFragment2(Context context, EventBus eventBus) {
        this.context = context;
        this.eventBus = eventBus;
    }

    /**
     * 收到发圈事件后刷新列表
     *
     * @param firstEvent
     */
    public
    @Subscribe
    void onEventMainThread(FirstEvent firstEvent) {
        // No thread mode is given on @Subscribe, so EventBus delivers this on the thread that
        // posts the event. It touches views, so the event must come from the main thread. Only the
        // "faquan" message triggers the reload.
        if (firstEvent.getMsg().equals("faquan")) {
            // The header animation and the jump to the top happen now; the data request follows 1
            // s later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.loadData(TYPE_PULLREFRESH, getActivity());
                }
            }, 1000);
            headerView.startRefresh();
            recyclerView.scrollToPosition(0);
        }
    }

    private void initView(View parentView) {
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DivItemDecoration(2, true));
        headerView = (BaseHeaderView) parentView.findViewById(R.id.header);
        footerView = (BaseFooterView) parentView.findViewById(R.id.footer);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        // While the input bar is shown, a touch on the list only closes the bar and is consumed,
        // so it does not also scroll or reach the items. edittextbody is assigned a few lines
        // below, before any touch can arrive.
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
        // The adapter receives the presenter so taps on like, comment and delete inside items go
        // through it.
        circleAdapter = new CircleAdapter(context);
        circleAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(circleAdapter);
        edittextbody = (LinearLayout) parentView.findViewById(R.id.editTextBodyLl);
        editText = (EditText) parentView.findViewById(R.id.circleEt);
        sendIv = (TextView) parentView.findViewById(R.id.sendIv);
        sendIv.setOnClickListener(new View.OnClickListener() {      //发表评论
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Text is trimmed, so a comment of only spaces counts as empty and returns
                    // early, leaving the bar open.
                    final String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast mToast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                        mToast.setText("评论内容不能为空...");
                        mToast.show();
                        return;
                    }
                    //发表评论
                    if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
                        RequestParams params = new RequestParams("http://api.example:8088/api/cmt/add");
                        params.addParameter("content", content);
                        // "1" marks a top-level comment, "2" a reply, on the same endpoint.
                        params.addParameter("type", "1");
                        // A parent sends uid and nickname, the nickname being read from the
                        // "nikename" key; a teacher sends only hid.
                        if (type == 1) {
                            params.addParameter("from_uid", sharedPreferences.getParam("uid", 0));
                            params.addParameter("from_nickname", sharedPreferences.getParam("nikename", ""));

                        } else {
                            params.addParameter("from_hid", sharedPreferences.getParam("uid", 0));
                        }
                        final List<Yuanquan> datas = circleAdapter.getDatas();
                        // A copy is needed because updateEditTextBodyVisible(View.GONE, null) at
                        // the end of the click sets this.commentConfig to null before the response
                        // arrives, while the callback still needs the type and position.
                        final CommentConfig commentConfig1 = new CommentConfig();
                        commentConfig1.commentType = commentConfig.commentType;
                        Log.e("添加评论原始CommentConfig", commentConfig.toString());
                        commentConfig1.circlePosition = commentConfig.circlePosition;
                        // The token header falls back to "1" when no token is stored.
                        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                        // The post is identified by the crid of the item at circlePosition in the
                        // adapter's current list.
                        params.addParameter("circle.crid", datas.get(commentConfig.circlePosition).getCrid());
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("11111", result);
                                try {
                                    // The response must hold data.ctid. On success that id goes
                                    // with the text and copied config to presenter.addComment. If
                                    // the JSON does not parse, the whole list is reloaded so it
                                    // matches the server.
                                    JSONObject jsonObject = new JSONObject(result);
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    ctid = data.getInt("ctid");
                                    Log.e("添加评论", ctid + "666" + commentConfig1.toString());
                                    presenter.addComment(content, commentConfig1, circleAdapter.getDatas(), ctid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    presenter.loadData(TYPE_PULLREFRESH, getActivity());
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.e("222222", ex.toString());
                                // getContext() is null once the fragment is detached, which can
                                // happen before a slow response returns.
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    } else if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                        //回复评论
                        RequestParams params = new RequestParams("http://api.example:8088/api/cmt/add");
                        final List<Yuanquan> datas = circleAdapter.getDatas();
                        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                        params.addParameter("content", content);
                        params.addParameter("type", "2");
                        if (type == 1) {
                            //家长发的评论
                            params.addParameter("from_uid", sharedPreferences.getParam("uid", 0));
                            params.addParameter("from_nickname", sharedPreferences.getParam("nikename", ""));
                            // A non-zero from_uid on the target comment marks a parent author, so
                            // the reply carries to_uid and to_nickname; otherwise it carries the
                            // teacher's to_hid. The teacher branch below tests from_hid first
                            // instead.
                            if (datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_uid() != 0) {
                                //回复家长的评论  需要的params
                                params.addParameter("to_uid", datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_uid());
                                params.addParameter("to_nickname", datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_nickname());
                            } else {
                                //回复老师的评论
                                params.addParameter("to_hid", datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_hid());
                            }
                        } else {
                            //老师发的评论
                            params.addParameter("from_hid", sharedPreferences.getParam("uid", 0));
                            if (datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_hid() != 0) {
                                //回复老师的评论
                                params.addParameter("to_hid", datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_hid());
                            } else {
                                //回复家长的评论
                                params.addParameter("to_uid", datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_uid());
                                params.addParameter("to_nickname", datas.get(commentConfig.circlePosition).getComments().get(commentConfig.commentPosition).getFrom_nickname());
                            }
                        }
                        final CommentConfig commentConfig1 = new CommentConfig();
                        commentConfig1.commentType = commentConfig.commentType;
                        Log.e("添加评论原始CommentConfig", commentConfig.toString());
                        commentConfig1.circlePosition = commentConfig.circlePosition;
                        // Replies also copy replyUser, which top-level comments leave unset.
                        commentConfig1.replyUser = commentConfig.replyUser;
                        params.addParameter("circle.crid", datas.get(commentConfig.circlePosition).getCrid());
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    // Same data.ctid contract and same full-reload fallback as for
                                    // top-level comments.
                                    int replyCtid = new JSONObject(result).getJSONObject("data").getInt("ctid");
                                    presenter.addComment(content, commentConfig1, circleAdapter.getDatas(), replyCtid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    presenter.loadData(TYPE_PULLREFRESH, getActivity());
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.e("回复评论错误", ex.toString());
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), "回复失败", Toast.LENGTH_SHORT).show();
                                }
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
                // Runs right after the request is queued, not after it answers. It hides the bar
                // and keyboard and clears commentConfig. It also runs when presenter is null.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });
        setViewTreeObserver(parentView);
    }

    /**
     * 请求码为1且返回成功时进行下拉刷新
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the post-publishing screen, request code 1, triggers the
        // delayed reload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.loadData(TYPE_PULLREFRESH, getActivity());
                        }
                    }, 1000);
                    headerView.startRefresh();
                    recyclerView.scrollToPosition(0);
                    break;
            }
        }
    }

    private void setViewTreeObserver(View view) {
        bodyLayout = (RelativeLayout) view.findViewById(R.id.bodyLayout);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        // Runs on every layout pass of the window. It infers the keyboard height as the root view
        // height minus the visible frame height. For example, root 1920, top 72 and bottom 1100
        // give 1920 - 1028 = 892.
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = TitleBar.getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // Forcing r.top to the status bar height keeps the visible height, and so the
                // keyboard height, consistent however the window reports its top.
                if (r.top != statusBarH) {
                    //r.top与状态栏高度不一致时，改用getStatusBarHeight获取的状态栏高度
                    r.top = statusBarH;
                }
                int keyboardH = screenH - (r.bottom - r.top);
                // Only a change in keyboard height is handled. The scroll below causes another
                // layout pass, which then returns here instead of scrolling again.
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = edittextbody.getHeight();

                // Any value under 150 px counts as a closed keyboard. That includes closing it
                // with the back key, which also hides the input bar and clears commentConfig.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE, null);
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Scrolls so the chosen post, or the chosen comment, ends just above the input
                    // bar; see getListviewOffset.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, getListviewOffset(commentConfig));
                }

            }
        });
    }

    //   (屏幕高度-键盘高度-圆圈动态高度-输入框高度)
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        //最后需要偏移的距离
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight;
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        return listviewOffset;
    }

    //测量偏移量
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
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
    public void update2DeleteCircle(String circleId) {
        // Removes only the first post whose crid, as text, equals circleId; an id that matches
        // nothing leaves the list untouched.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes visible, the mute status is queried again. A reload follows for
        // each of the "isshouci" and "is_change" flags that is set, and each flag is cleared first
        // so it fires only once. When both are set, two reloads are scheduled.
        super.setUserVisibleHint(isVisibleToUser);
        //可见，此处可进行加载数据
        if (isVisibleToUser) {
            queryJinyanStatus();
            Log.e("scz66666", "第2个页面");
            if ((Boolean) sharedPreferences.getParam("isshouci", false)) {
                sharedPreferences.saveParam("isshouci", false);
                headerView.startRefresh();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadData(TYPE_PULLREFRESH, getActivity());
                    }
                }, 1000);
            }
            if ((Boolean) sharedPreferences.getParam("is_change", false)) {
                headerView.startRefresh();
                sharedPreferences.saveParam("is_change", false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadData(TYPE_PULLREFRESH, getActivity());
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("进入后台resume", "6666666");

        JzvdStd.goOnPlayOnResume();
        // The root view takes focus so its key listener receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Jzvd.backPress returns true when the player handled the back press, and then
                    // the key is consumed. Otherwise false lets the activity handle back.
                    if (Jzvd.backPress()) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void update2AddFavorite(int circlePosition, Yuanquan.LovesBean love) {
        // The like is added to the post and shown at once, before the server answers, and removed
        // again if the request fails. status 1 adds a like; the same endpoint with status 2
        // cancels one.
        if (love != null) {
            final List<Yuanquan.LovesBean> loves = circleAdapter.getDatas().get(circlePosition).getLoves();
            loves.add(love);
            RequestParams params = new RequestParams("http://api.example:8088/api/lc/add");
            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
            params.addParameter("cid", love.getCid());
            if (type == 1) {
                //家长点击 点赞
                params.addParameter("uid", sharedPreferences.getParam("uid", 0));
                params.addParameter("nickname", sharedPreferences.getParam("nikename", ""));
            } else {
                //老师点击点赞
                params.addParameter("hid", sharedPreferences.getParam("uid", 0));
                // A teacher's like carries the name stored under "teacher_name", while a parent's
                // uses "nikename".
                params.addParameter("nickname", sharedPreferences.getParam("teacher_name", ""));
            }
            params.addParameter("status", 1);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    loves.remove(love);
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
    public void update2DeleteFavort(int circlePosition, String nickname1) {
        // A parent's like is matched by getNickname and a teacher's by getTeacher_nickname. The
        // first match is removed at once, and its index is kept so a failed request can reinsert
        // it at the same spot. The cancel sends the post crid as cid, while the add sends
        // love.getCid().
        Yuanquan circle = circleAdapter.getDatas().get(circlePosition);
        List<Yuanquan.LovesBean> loves = circle.getLoves();
        Log.e("取消点赞点击", "857857857");
        for (int i = 0; i < loves.size(); i++) {
            if (type == 1) {
                //家长点击 取消点赞
                if (nickname1.equals(String.valueOf(loves.get(i).getNickname()))) {
                    final int at = i;
                    final Yuanquan.LovesBean love = loves.remove(i);
                    RequestParams params = new RequestParams("http://api.example:8088/api/lc/add");
                    params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                    params.addParameter("cid", circle.getCrid());
                    if (type == 1) {
                        params.addParameter("uid", sharedPreferences.getParam("uid", 0));
                        params.addParameter("nickname", nickname1);

                    } else {
                        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
                        params.addParameter("nickname", nickname1);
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
                //老师点击 取消点赞
                if (nickname1.equals(loves.get(i).getTeacher_nickname())) {
                    final int at = i;
                    final Yuanquan.LovesBean love = loves.remove(i);
                    RequestParams params = new RequestParams("http://api.example:8088/api/lc/add");
                    params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                    params.addParameter("cid", circle.getCrid());
                    if (type == 1) {
                        params.addParameter("uid", sharedPreferences.getParam("uid", 0));
                        params.addParameter("nickname", nickname1);

                    } else {
                        // In this teacher branch the cancel request carries hid without a
                        // nickname.
                        params.addParameter("hid", sharedPreferences.getParam("uid", 0));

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
    public void update2AddComment(int circlePosition, Yuanquan.CommentsBean newItem) {
        if (newItem != null) {
            // Appends to the post's comment list held by the adapter. The input text is cleared
            // even when newItem is null.
            circleAdapter.getDatas().get(circlePosition).getComments().add(newItem);
            circleAdapter.notifyDataSetChanged();
        }
        editText.setText("");
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        // Removes the first comment whose ctid, as text, equals commentId; an unmatched id leaves
        // the list unchanged.
        Yuanquan circle = circleAdapter.getDatas().get(circlePosition);
        List<Yuanquan.CommentsBean> comments = circle.getComments();
        for (int i = 0; i < comments.size(); i++) {
            if (commentId.equals(String.valueOf(comments.get(i).getCtid()))) {
                comments.remove(i);
                circleAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Stores the config, which is null when hiding, and measures the chosen post and comment
        // before the keyboard opens. The layout listener that fires after the keyboard appears
        // then has the heights it needs for the offset.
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
        // A refresh replaces the adapter's list. Even an empty result is set, so old items
        // disappear and the empty-state layout shows. A load-more appends to the existing list.
        // Type 3 signals a failed load and stops both animations.
        if (loadType == TYPE_PULLREFRESH) {
            //下拉刷新
            if (datas.size() > 0) {
                laout_zwsj.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                circleAdapter.setDatas(datas);
                circleAdapter.notifyDataSetChanged();
                headerView.stopRefresh();
            } else {
                circleAdapter.setDatas(datas);
                circleAdapter.notifyDataSetChanged();
                headerView.stopRefresh();
                laout_zwsj.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // This toast uses the stored context field, while the other branches call
                // getContext().
                Toast mToast2 = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                mToast2.setText("暂无数据");
                mToast2.show();
            }
        } else if (loadType == TYPE_UPLOADREFRESH) {
            //上拉刷新
            if (datas.size() > 0) {
                circleAdapter.getDatas().addAll(datas);
                circleAdapter.notifyDataSetChanged();
                footerView.stopLoad();
            } else {
                footerView.stopLoad();
                Toast mToast4 = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                mToast4.setText("没有更多数据了");

                mToast4.show();
            }
        } else if (loadType == 3) {
            try {
                Toast mToast3 = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                mToast3.setText("圆圈获取失败");

                mToast3.show();
                headerView.stopRefresh();
                footerView.stopLoad();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * 请求权限成功
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * 请求权限失败
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    //查询园区是否禁言，非园长时保存禁言状态
    private void queryJinyanStatus() {
        // Mute status is fetched for the stored nid. It is saved only when the response status is
        // "success" and the stored jobTitle is not "园长". The value is stored as the text "true" or
        // "false", so readers must compare strings. On errors nothing is written and the old value
        // stays.
        RequestParams params = new RequestParams("http://api.example:8088//api/nursery/isJinyan");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("禁言状态", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        boolean data = jsonObject.getBoolean("data");
                        if (!((String) sharedPreferences.getParam("jobTitle", "")).equals("园长")) {
                            if (data) {
                                sharedPreferences.saveParam("jinyan", "true");
                            } else {
                                sharedPreferences.saveParam("jinyan", "false");
                            }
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

    @Override
    public void onLoad(final BaseFooterView v) {
        // Every video player is released before the next page is requested; the request follows 1
        // s later on the footer view.
        Jzvd.releaseAllVideos();
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadData(TYPE_UPLOADREFRESH, getActivity());
            }
        }, 1000);
    }

    @Override
    public void onRefresh(BaseHeaderView v) {
        // After 500 ms the mute status is queried again and the list is reloaded from the start.
        Jzvd.releaseAllVideos();
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryJinyanStatus();
                presenter.loadData(TYPE_PULLREFRESH, getActivity());
            }
        }, 500);
    }
}
