/*
 * Reuses the recipe page's load-on-resume and quote flow with its own layout, list view, quote
 * endpoint and log name. The list comes from WDSP with the stored uid sent as hid, and is bound as
 * Wdsp items to WdspAdapter.
 */
package com.ralteria.pes1.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.WdspAdapter;
import com.ralteria.pes1.bean.Wdsp;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 我的食谱（WdspActivity 第一页）：本园添加的食谱，可查看编辑（SpxqActivity）、删除，或引用到选定的一天
 */
public class WdspFragment extends TjspFragment {

    public WdspFragment() {
        this(null);
    }

    @SuppressLint("ValidFragment")
    public WdspFragment(Context context) {
        super(context, R.layout.fg_wdsp1, R.id.recycler_wdsp, Constants.YYSP, "我的食谱");
    }

    @Override
    RequestParams listParams() {
        // Same token and nid as the parent request, plus hid from the stored uid.
        RequestParams params = new RequestParams(Constants.WDSP);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        return params;
    }

    @Override
    void show(String data) {
        // Parsed into a local list, so the inherited list and adapter fields keep their old
        // values; the adapter callback hands the chosen id to the inherited yyrq date dialog.
        List<Wdsp> list = new Gson().fromJson(data, new TypeToken<List<Wdsp>>() {
        }.getType());
        layout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setAdapter(new WdspAdapter(context, list, id -> yyrq(id)));
    }
}
