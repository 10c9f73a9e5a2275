/*
 * Shows a nutrition breakdown for the ingredient lists that arrive on an EventBus. Each posted
 * list of Mzsp.ContentBean is flattened into its Shicai items and encoded as one "name,weight;"
 * string. That string is posted with a token header, and the JSON reply's data array is parsed
 * into Yzspzh.YingyangBean rows. The rows are shown in the RecyclerView, or the no_data layout is
 * shown instead. The views are looked up before the fragment registers on the bus, and it
 * unregisters in onDestroyView.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.YyfxAdapter;
import com.ralteria.pes1.bean.Mzsp;
import com.ralteria.pes1.bean.Yzspzh;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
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
 * 营养分析界面
 */

public class YyfxFragment4 extends Fragment {

    /**
     * Supplied only by the two-argument constructor; used for the layout manager and the adapter.
     */
    private Context context;
    private RecyclerView recycler_yyfx;
    private YyfxAdapter adapter;
    private TextView riqi;
    String chooseday;
    /**
     * Last ingredient list received from the bus, kept as delivered.
     */
    List<Mzsp.ContentBean> list;
    /**
     * Rows parsed from the latest successful reply; replaced wholesale by each response.
     */
    List<Yzspzh.YingyangBean> list1;
    EventBus eventBus;
    RelativeLayout no_data;

    /**
     * Source of the request token read in getData.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public YyfxFragment4(Context context, EventBus eventBus) {
        this.context = context;
        this.eventBus = eventBus;
    }

    /**
     * Leaves context and eventBus null, so onCreateView depends on the two-argument constructor
     * having been used.
     */
    public YyfxFragment4() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_yyfx, container, false);
        recycler_yyfx = view.findViewById(R.id.recycler_yyfx);
        no_data = view.findViewById(R.id.no_data);
        recycler_yyfx.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Registering after both views are looked up means a delivered event can reach the
        // response callbacks that toggle them.
        eventBus.register(this);
        return view;
    }

    /**
     * Items "rice" 100 and "egg" 50 encode as "rice,100;egg,50;", where every entry, including the
     * last, ends with a semicolon. An empty list is still posted with an empty content string.
     */
    private void getData(List<Mzsp.ContentBean> list) {
        List<Mzsp.ContentBean.ShicaiBean> list3 = new ArrayList<>();
        // Concatenates every entry's ingredient items in list order, so duplicates across entries
        // are sent twice.
        for (int j = 0; j < list.size(); j++) {
            list3.addAll(list.get(j).getShicai());
        }
        //营养分析网络请求参数
        String yyfx = "";
        for (int i = 0; i < list3.size(); i++) {
            yyfx += list3.get(i).getScname() + "," + list3.get(i).getZl() + ";";
        }
        String url = "http://api.example:8088/api/wdcp/yyjsqyyfx";
        RequestParams params = new RequestParams(url);
        // When no token is stored, the default passed to getParam is sent instead.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("content", yyfx);
        Log.e("营养分析", yyfx);
        // The request runs asynchronously, so this method returns before any view changes happen.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("营养分析", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Only the exact status "success" shows data; a missing key makes getString
                    // throw, which lands in the catch below.
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        // The TypeToken keeps the element type, which Gson needs to build
                        // YingyangBean objects instead of generic maps.
                        list1 = gson.fromJson(jsonArray.toString(), new TypeToken<List<Yzspzh.YingyangBean>>() {
                        }.getType());
                        if (list1.size() > 0) {
                            no_data.setVisibility(View.GONE);
                            recycler_yyfx.setVisibility(View.VISIBLE);
                            // A fresh adapter is built for every response instead of updating the
                            // old one.
                            adapter = new YyfxAdapter(context, list1, false);
                            recycler_yyfx.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            recycler_yyfx.setVisibility(View.GONE);
                        }
                    } else {
                        no_data.setVisibility(View.VISIBLE);
                        recycler_yyfx.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the no-argument constructor, and isRegistered avoids unregistering
        // twice; a recreated view registers again in onCreateView.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * With no threadMode, EventBus calls this on the posting thread. Because of type erasure, the
     * subscription is keyed on List, so any List posted on this bus arrives here.
     */
    @Subscribe
    public void onEventMainThread(List<Mzsp.ContentBean> list) {
        this.list = list;
        getData(list);
    }

}
