/*
 * Lists approved leave requests (status 1) for one month, reloading on create, on resume, after a
 * date pick and after a pull-to-refresh. The request sends hid from the stored uid, a jobtitle
 * chosen from the user's stored jobTitle, and the month shown in riqi. Each success response
 * rebuilds the SplbAdapter1, swaps in a new scroll listener that remembers the topmost row, and
 * scrolls back to that row. onCreateView must run before getdata because the request reads riqi
 * and the callbacks use the views found there.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.SplbAdapter1;
import com.ralteria.pes1.bean.Qingjia;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 审批：已审批
 */
public class XsqjFragment extends Fragment implements BaseHeaderView.OnRefreshListener {

    List<Qingjia> list = new ArrayList<>();
    SplbAdapter1 adapter;
    TextView riqi;
    String currtdate;
    private RecyclerView listView;
    BaseHeaderView headerView;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Topmost visible row and its pixel offset, recorded on scroll-state changes and restored
     * after each reload.
     */
    int lastOffset;
    int lastPosition;
    private RelativeLayout layout;
    private Context context;
    /**
     * Null until the first non-empty response, which is why removal is checked.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Leaves context null; onCreateView then takes it from the host.
     */
    public XsqjFragment(){}


    public XsqjFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) context = getContext();
        View v = inflater.inflate(R.layout.fg_dwsp, container, false);
        layout = v.findViewById(R.id.no_laout);
        listView = v.findViewById(R.id.recycler_bbqj);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The initial filter is the current month as yyyy-MM; the picker's text replaces it as
        // returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        currtdate = format.format(new Date());
        headerView = v.findViewById(R.id.header);
        headerView.setOnRefreshListener(this);
        riqi = v.findViewById(R.id.riqi);
        riqi.setText(currtdate);
        // Choosing a date rewrites the label and reloads at once.
        riqi.setOnClickListener(v1 -> DialogUIUtils.showDatePick(context, Gravity.BOTTOM, "选择日期",
                60 * 1000 + System.currentTimeMillis(), 0, 0,
                new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int tag, String selectedDate, String data) {
                        riqi.setText(selectedDate);
                        getdata();
                    }
                }).show());
        // With the onResume call this sends two requests on first display; whichever response
        // arrives last decides what is shown.
        getdata();
        return v;
    }

    /**
     * Final, so every caller uses this one request shape.
     */
    final void getdata() {
        RequestParams params = new RequestParams("http://api.example:8088/api/qj/shenpiList");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        // Only a stored jobTitle exactly equal to "园长" asks for "教师" records; any other stored
        // value asks for "学生" records.
        if (sharedPreferences.getParam("jobTitle", "").equals("园长")) {
            params.addParameter("jobtitle", "教师");
        } else {
            params.addParameter("jobtitle", "学生");
        }
        params.addParameter("status", 1);
        // The date sent is the label text, so label and data always match.
        params.addParameter("date", riqi.getText());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("已审批列表", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        // Replaces the list field wholesale on each success.
                        list = gson.fromJson(jsonArray.toString(), new TypeToken<List<Qingjia>>() {
                        }.getType());
                        // Example: 0 items remove the adapter and show the empty view; 1 or more
                        // hide it and bind the rows.
                        if (list.size() > 0) {
                            layout.setVisibility(View.GONE);
                            adapter = new SplbAdapter1(context, list);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Skipped on the first load, before any listener exists.
                            if (scrollListener != null) {
                                listView.removeOnScrollListener(scrollListener);
                            }
                            scrollListener = new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    if (listView.getLayoutManager() != null) {
                                        LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
                                        // getChildAt(0) is the first laid-out row, not necessarily
                                        // position 0; getPosition maps it back to its adapter
                                        // position.
                                        View firstItem = layoutManager.getChildAt(0);
                                        if (firstItem != null) {
                                            lastOffset = firstItem.getTop();
                                            lastPosition = layoutManager.getPosition(firstItem);
                                        }
                                    }
                                }

                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                }
                            };
                            // Example: topmost row 7 with its top at -25 px is restored by
                            // scrolling to row 7 with offset -25 px once the new adapter is set.
                            listView.addOnScrollListener(scrollListener);
                            ((LinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
                        } else {
                            listView.setAdapter(null);
                            layout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, and the previous list stays on screen.
                Log.e("请假列表错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Stops the refresh header whether the request succeeded or failed.
                headerView.stopRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getdata();
    }

    @Override
    public void onRefresh(BaseHeaderView headerView) {
        // A 500 ms delay before reloading; onFinished ends the refresh state.
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getdata();
            }
        }, 500);
    }
}
