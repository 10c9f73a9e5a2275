/*
 * Shows one day's attendance report list for a given date. It fetches rows from the server and
 * binds them to a RecyclerView through a new RbAdapter. The date comes from the constructor, from
 * saved state after recreation, or from a FirstEvent posted on EventBus, and each of these ends in
 * getData. The list is also refetched on every onResume and after a pull-to-refresh, so it reloads
 * whenever the screen comes back. EventBus registration follows the view's lifetime: it is added
 * in onCreateView and removed in onDestroyView.
 */
package com.ralteria.pes1.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.RbAdapter;
import com.ralteria.pes1.bean.FirstEvent;
import com.ralteria.pes1.bean.Xsrb;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 幼儿日报
 */
public class RbFragment extends Fragment implements BaseHeaderView.OnRefreshListener{
    private Context context;
    private RecyclerView xsry_recycle;
    /**
     * Date string sent as the "date" parameter; it survives recreation through onSaveInstanceState
     * under the key "currtdate".
     */
    String currtdate;
    List<Xsrb> list;
    private RbAdapter adapter;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    BaseHeaderView headerView;
    public RbFragment() {

    }


    @SuppressLint("ValidFragment")
    public RbFragment(Context context, String currtdate) {
        this.context = context;
        this.currtdate =currtdate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fg_rb, container, false);
        // After recreation the no-argument constructor runs, so context and date start null here
        // and are recovered from the activity and the saved bundle.
        if (context == null) context = getActivity();
        if (currtdate == null && savedInstanceState != null) currtdate = savedInstanceState.getString("currtdate");
        //注册eventbus
        EventBus.getDefault().register(this);
        headerView = inflate.findViewById(R.id.header);
        headerView.setOnRefreshListener(this);
        xsry_recycle = inflate.findViewById(R.id.xsry_recycle);
        xsry_recycle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        getData(currtdate);

        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This must stay paired with the register call in onCreateView, because EventBus throws
        // when an already registered subscriber registers again, which would happen on the next
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no threadMode given, EventBus delivers this on the posting thread; the event's message
     * replaces the current date and the list is reloaded for it.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        currtdate = event.getMsg();
        getData(currtdate);
    }
    private void getData(String date) {

        RequestParams params = new RequestParams("http://pes.example:8088/api/kqtj/studentChuQinRiBao");
        // Token and nid come from shared preferences, with "1" and 0 used when nothing is stored.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("date", date);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("学生日报"+date, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any other status, a JSON parse failure or a network error leaves the
                    // previously shown list untouched, and the error callbacks report nothing.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                        Gson gson = new Gson();
                        list = gson.fromJson(jsonArray.toString(), new TypeToken<List<Xsrb>>() {
                        }.getType());
                        // A new adapter is built on each success and is given the requested date
                        // along with the rows.
                        adapter = new RbAdapter(context, list,date);
                        xsry_recycle.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreateView, so the first display issues two identical
        // requests.
        getData(currtdate);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currtdate", currtdate);
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        baseHeaderView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(currtdate);
                // Stops the refresh animation as soon as the request is started, not when its
                // response arrives.
                headerView.stopRefresh();
            }
        },500);
    }
}
