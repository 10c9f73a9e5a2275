/*
 * Lists the current student's manual measurement records newest first, or shows a placeholder view
 * when there are none. getdata sends the server query keyed by the stored sid, reverses the
 * returned array, and then either swaps in a new SdjlAdapter or clears the list. It runs when the
 * view is created, on every onResume and 500 ms after a pull-to-refresh. The refresh header is
 * stopped in onFinished, which runs after success, error or cancellation alike, so the header
 * never stays spinning.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.SdjlAdapter;
import com.ralteria.pes1.bean.Sdsgtz;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 手动测量记录
 */
public class SdjlFragment extends Fragment implements BaseHeaderView.OnRefreshListener {
    private Context context;
    private RecyclerView listView;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    List<Sdsgtz> list = new ArrayList<>();
    SdjlAdapter adapter;
    private RelativeLayout layout;
    BaseHeaderView headerView;
    int lastPosition;    //全局定义
    int lastOffset;

    public SdjlFragment() {

    }

    @SuppressLint("ValidFragment")
    public SdjlFragment(Context cs) {
        this.context = cs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-argument constructor used on recreation leaves context null, so the fragment's
        // own context is used instead.
        if (context == null) context = getContext();
        View inflate = inflater.inflate(R.layout.fg_sdjl, container, false);
        // Placeholder view, made visible only when the server returns an empty record list.
        layout = inflate.findViewById(R.id.no_laout);
        listView = (RecyclerView) inflate.findViewById(R.id.recycler_bbqj);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        headerView = inflate.findViewById(R.id.header);
        headerView.setOnRefreshListener(this);
        getdata();

        return inflate;
    }


    private void getdata() {

        RequestParams params = new RequestParams("http://pes.example:8088/api/bd/query");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        // sid and token come from shared preferences, with 0 and "1" used when absent; the height
        // curve fragment sends this same query.
        params.addParameter("sid", sharedPreferences.getParam("sid", 0));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.e("手动身高体重", s);
                    JSONObject jsonObject = new JSONObject(s);
                    String st = jsonObject.getString("status");
                    // A status other than "success" changes nothing on screen, but onFinished
                    // still ends the refresh.
                    if (st.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        list = gson.fromJson(jsonArray.toString(), new TypeToken<List<Sdsgtz>>() {
                        }.getType());
                        // Reverses the server order in place, so for records returned as A, B, C
                        // the list shows C, B, A.
                        Collections.reverse(list);
                        if (list.size() > 0) {
                            layout.setVisibility(View.GONE);
                            adapter = new SdjlAdapter(context, list);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Detaching the adapter keeps old rows from staying behind the
                            // placeholder when the records become empty.
                            listView.setAdapter(null);
                            layout.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("手动身高体重", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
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
    public void onRefresh(BaseHeaderView baseHeaderView) {
        baseHeaderView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This only schedules the fetch; the header is stopped later by onFinished, once
                // the request completes.
                getdata();
                    }
        },500);
    }
}
