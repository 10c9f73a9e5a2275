/*
 * Builds a nutrition breakdown for Mzsp entries posted on an EventBus by flattening them down to
 * ingredients. Those ingredients go to the same yyjsqyyfx endpoint YyfxFragment2 uses. Each Mzsp
 * holds content entries, each content entry holds shicai items, and every shicai item adds its
 * scname and zl as one scname,zl; pair. The returned data array becomes YingyangBean rows shown
 * with a YyfxAdapter whose third argument is true. The bus from the two-argument constructor is
 * registered in onCreateView and unregistered in onDestroyView, so it must be non-null.
 */
package com.ralteria.pes1.fragment;

import android.annotation.SuppressLint;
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

public class YyfxFragment3 extends Fragment {
    private RecyclerView recycler_yyfx;
    private TextView riqi;
    private YyfxAdapter adapter;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    List<Mzsp> list;
    private Context context;
    EventBus eventBus;
    String chooseday;
    RelativeLayout no_data;
    /**
     * Rows parsed from the latest successful response, replaced by each new one.
     */
    List<Yzspzh.YingyangBean> list1;

    /**
     * Leaves eventBus null; onCreateView then fails at register, so a usable instance needs the
     * two-argument constructor.
     */
    public YyfxFragment3() {
    }

    @SuppressLint("ValidFragment")
    public YyfxFragment3(Context context, EventBus eventBus) {
        this.context = context;
        this.eventBus = eventBus;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_yyfx, container, false);
        recycler_yyfx = (RecyclerView) view.findViewById(R.id.recycler_yyfx);
        no_data = (RelativeLayout) view.findViewById(R.id.no_data);

        // The RecyclerView gets no layout manager here; one is attached only when a non-empty
        // response arrives.
        eventBus.register(this);


        return view;
    }

    /**
     * Flattens the nested lists in two passes, then joins the ingredients into one string for the
     * request.
     */
    private void getData(List<Mzsp> list) {


        // Collects every content entry across all Mzsp items, keeping their order.
        List<Mzsp.ContentBean> list2 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            list2.addAll(list.get(i).getContent());


        }
        // Then every shicai item across those entries; duplicates are kept, so an ingredient
        // listed under two entries is sent twice.
        List<Mzsp.ContentBean.ShicaiBean> list3 = new ArrayList<>();
        for (int i = 0; i < list2.size(); i++) {
            list3.addAll(list2.get(i).getShicai());

        }
        String a = "";
        // Ingredients X with zl 100 and Y with zl 50 give "X,100;Y,50;". With no ingredients, the
        // content string is empty.
        for (int i = 0; i < list3.size(); i++) {
            a += (list3.get(i).getScname() + "," + list3.get(i).getZl() + ";");
        }
        RequestParams params = new RequestParams("http://pes.example:8088/api/wdcp/yyjsqyyfx");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("content", a);
        Log.e("营养分析", a);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("营养分析", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray list = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        list1 = gson.fromJson(list.toString(), new TypeToken<List<Yzspzh.YingyangBean>>() {
                        }.getType());
                        if (list1.size() > 0) {
                            no_data.setVisibility(View.GONE);

                            recycler_yyfx.setVisibility(View.VISIBLE);
                            // A new layout manager is installed on each non-empty success. Before
                            // the first one, the RecyclerView has no layout manager and shows
                            // nothing.
                            recycler_yyfx.setLayoutManager(new LinearLayoutManager(context));
                            adapter = new YyfxAdapter(context, list1, true);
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
                    // Parse failures only print the trace; the views keep whatever they showed
                    // before.
                    e.printStackTrace();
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

    /**
     * Generics are erased, so this subscription is keyed on List alone; the element type isn't
     * checked when an event arrives.
     */
    @Subscribe
    public void onEventMainThread(List<Mzsp> event) {
        this.list = event;
      getData(list);

    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from onCreateView so events stop once the view is gone.
        eventBus.unregister(this);
        super.onDestroyView();
    }


}
