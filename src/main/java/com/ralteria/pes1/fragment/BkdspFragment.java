/*
 * Shows Buka records fetched for one selected month, or an empty-state layout when the server
 * returns none. onCreateView builds the list and the riqi label, fills the label with the current
 * year-month and loads data; tapping the label opens a date picker whose BkdspDateListener writes
 * the choice back and calls getdata. getdata POSTs the token, nid, label text and status 0, parses
 * the data array with Gson and installs a fresh BukaAdapter. Pull-to-refresh and the adapter's
 * upzy callback both reload and post a FirstEvent tagged "buka" on EventBus.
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
import com.ralteria.pes1.adapter.BukaAdapter;
import com.ralteria.pes1.bean.Buka;
import com.ralteria.pes1.bean.FirstEvent;
import com.ralteria.pes1.listener.UpzyListener1;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BkdspFragment extends Fragment implements BaseHeaderView.OnRefreshListener {

    private Context context;
    private RecyclerView listView;
    private RelativeLayout layout;
    BaseHeaderView headerView;
    BukaAdapter adapter;
    List<Buka> list = new ArrayList<>();
    /**
     * Holds the month sent as the date parameter, so getdata must only run after onCreateView has
     * assigned it.
     */
    TextView riqi;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    String currtdate;

    public BkdspFragment() {

    }
    public BkdspFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (context == null) context = getContext();
        View view = inflater.inflate(R.layout.fg_dwsp, container, false);
        layout = view.findViewById(R.id.no_laout);
        listView = (RecyclerView) view.findViewById(R.id.recycler_bbqj);
        listView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        // Year and month only, so the label and the first request carry just the current year and
        // month.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");//设置日期格式
        currtdate = dateFormat.format(new Date());
        headerView = (BaseHeaderView) view.findViewById(R.id.header);
        headerView.setOnRefreshListener(this);
        riqi = (TextView) view.findViewById(R.id.riqi);
        riqi.setText(currtdate);
        riqi.setOnClickListener(view1 -> {
            DialogUIDateTimeSaveListener listener = new BkdspDateListener(this);
            // The picker opens at the current time plus 60000 ms, one minute ahead.
            DialogUIUtils.showDatePick(context, Gravity.BOTTOM, "选择日期", System.currentTimeMillis()+60000, 0, 0, listener).show();
        });

        getdata();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Package-private so the date listener can call it; the request is asynchronous and its
     * callbacks update the views later.
     */
    final void getdata(){
        RequestParams params = new RequestParams("http://api.example:8088/api/buka/shenPiList");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid",sharedPreferences.getParam("nid",0));
        params.addParameter("date",riqi.getText());
        params.addParameter("status",0);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("园丁补卡待审批列表",result);
                    JSONObject object = new JSONObject(result);
                    // Any other status leaves the current rows and empty layout unchanged.
                    if(object.getString("status").equals("success")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        Gson gson = new Gson();
                        // The whole list is replaced by the parsed array on each success, never
                        // appended to.
                        list = gson.fromJson(jsonArray.toString(), new TypeToken<List<Buka>>() {
                        }.getType());
                        if(list.size()>0) {
                            layout.setVisibility(View.GONE);
                            // A new adapter is built for every non-empty response; its upzy
                            // callback reloads and posts the same "buka" event as pull-to-refresh.
                            adapter = new BukaAdapter(context, list, new UpzyListener1() {
                                @Override
                                public void upzy() {
                                    getdata();
                                    EventBus.getDefault().post(new FirstEvent("buka"));
                                }
                            });
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else{
                            // Clearing the adapter removes rows from the previous date before the
                            // empty layout is shown.
                            listView.setAdapter(null);
                            layout.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("园丁补卡待审批列表错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Ends the header's refresh state after success, error or cancellation, including
                // loads not started by a pull.
                headerView.stopRefresh();
            }
        });
    }

    @Override
    public void onRefresh(final BaseHeaderView headerView) {
        // Waits 500 ms on the header view before reloading.
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getdata();
                // Posted right after the reload starts, before its response has arrived.
                EventBus.getDefault().post(new FirstEvent("buka"));
            }
        },500);
    }
}
