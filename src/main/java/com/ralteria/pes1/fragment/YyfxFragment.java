/*
 * Displays per-day detail from the getDetail endpoint inside a PagerFragment host, driven by
 * FirstEvent messages on an EventBus passed in through the constructor. The fragment registers
 * with that bus when its view is created and unregisters when the view is destroyed, so events
 * only trigger fetches while views exist. A message containing a hyphen is taken as a date and
 * fetched. The response's yingyang items fill the RecyclerView. The no_data layout is shown
 * instead when the returned date is empty, the JSON is malformed or the request fails. isScrollTop
 * tells the parent whether the list sits at its top.
 */
package com.ralteria.pes1.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YyfxAdapter;
import com.ralteria.pes1.bean.FirstEvent;
import com.ralteria.pes1.bean.Yyfx;
import com.ralteria.pes1.bean.Yzspzh;
import com.ralteria.pes1.calender.PagerFragment;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//营养分析
public class YyfxFragment extends PagerFragment {
    private RecyclerView recycler_yyfx;
    private TextView riqi;
    private YyfxAdapter adapter;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    List<Yyfx> list;
    private Context context;
    EventBus eventBus;
    /**
     * Last date received through the bus; it is passed straight to getData.
     */
    String chooseday;
    RelativeLayout no_data;

    /**
     * Leaves eventBus null, so an instance built this way never registers and never loads data.
     */
    public YyfxFragment() {
    }

    @SuppressLint("ValidFragment")
    public YyfxFragment(Context context, EventBus eventBus) {
        this.context = context;
        this.eventBus = eventBus;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_yyfx, container, false);
        recycler_yyfx = (RecyclerView) view.findViewById(R.id.recycler_yyfx);
        no_data = (RelativeLayout) view.findViewById(R.id.no_data);
        recycler_yyfx.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Guarded because the no-argument constructor leaves eventBus null.
        if (eventBus != null) {
            eventBus.register(this);
        }


        return view;
    }

    /**
     * Sends a GET with the token header (default "1"), nid (default 0) and the given date. Unlike
     * the other list requests, data is a single object here, parsed as Yzspzh.
     */
    private void getData(String date) {
        RequestParams params = new RequestParams("http://pes.example:8088/api/wdcp/getDetail");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("date", date);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("营养分析", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-success status changes neither view.
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        Yzspzh list = gson.fromJson(jsonObject1.toString(), Yzspzh.class);
                        // A null or empty date in the returned data counts as no record for that
                        // day, whatever else the object holds.
                        if (!TextUtils.isEmpty(list.getDate())) {
                            no_data.setVisibility(View.GONE);
                            recycler_yyfx.setVisibility(View.VISIBLE);
                            // Passes true as the adapter's third argument, as YyfxFragment3 does;
                            // YyfxFragment2 passes false.
                            adapter = new YyfxAdapter(context, list.getYingyang(), true);
                            recycler_yyfx.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            recycler_yyfx.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    // Parse failures fall back to the empty layout, the same as a network error.
                    e.printStackTrace();
                    no_data.setVisibility(View.VISIBLE);
                    recycler_yyfx.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("营养分析错误", ex.toString());
                no_data.setVisibility(View.VISIBLE);
                recycler_yyfx.setVisibility(View.GONE);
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
    public void onDestroyView() {
        // Same null guard as registration; unregistering here stops bus events from reaching a
        // fragment whose views are gone.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {

        String msg = event.getMsg();
        // Only messages containing a hyphen are treated as dates: a yyyy-MM-dd string passes,
        // while an empty or hyphen-free message is ignored.
        if (!TextUtils.isEmpty(msg) && msg.contains("-")) {
            chooseday = msg;
            getData(chooseday);

        }
    }

    @Override
    protected boolean isScrollTop() {
        // Returns false before onCreateView has run, and true only when the list's vertical scroll
        // offset is exactly zero.
        return recycler_yyfx != null && recycler_yyfx.computeVerticalScrollOffset() == 0;
    }
}
