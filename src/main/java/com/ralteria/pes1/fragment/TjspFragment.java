/*
 * Loads a list of recipes each time the page resumes and lets the user quote one recipe onto a
 * chosen date. onResume calls getdata, which sends the request built by listParams; on a success
 * status it passes the data array as JSON text to show, which fills the RecyclerView and toggles
 * the empty view. Each adapter item reports its id to yyrq, which opens a date dialog and hands
 * the id and date to yysp for posting to yyurl. Subclasses change the layout, list id, quote
 * endpoint and log name through the package constructor, and override listParams and show. show
 * uses the views found in onCreateView, which runs before onResume.
 */
package com.ralteria.pes1.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.Constants;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.TjspAdapter;
import com.ralteria.pes1.bean.Tjsp;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 推荐食谱（WdspActivity 第二页）：可查看（TjspxqActivity），或引用到选定的一天；我的食谱（WdspFragment）是它的子类
 */
public class TjspFragment extends Fragment {
    /**
     * Replaced by the host in onAttach, so an instance made with the no-argument constructor still
     * has a context before its views are built.
     */
    Context context;
    RecyclerView recyclerView;
    RelativeLayout layout;
    List<Tjsp> list = new ArrayList<>();
    TjspAdapter adapter;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Fixed per instance by the package constructor: layoutId and recyclerId are looked up in
     * onCreateView, yyurl is where quotes are posted, and name tags the list log.
     */
    private final int layoutId, recyclerId;
    private final String yyurl, name;

    public TjspFragment() {
        this(null);
    }

    @SuppressLint("ValidFragment")
    public TjspFragment(Context context) {
        this(context, R.layout.fg_tjsp, R.id.recycler_tjsp, Constants.YYTJSP, "推荐食谱");
    }

    //布局、列表控件、引用接口和日志名
    TjspFragment(Context context, int layoutId, int recyclerId, String yyurl, String name) {
        this.context = context;
        this.layoutId = layoutId;
        this.recyclerId = recyclerId;
        this.yyurl = yyurl;
        this.name = name;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Overwrites any context given to the constructor with the attaching host.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(layoutId, container, false);
        // Shown only when a loaded list is empty; see show.
        layout = view.findViewById(R.id.no_laout);
        recyclerView = view.findViewById(recyclerId);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again on every resume, so it is reloaded each time the page comes
        // back to the front.
        getdata();
    }

    //列表请求（我的食谱换接口，多带 hid）
    RequestParams listParams() {
        // The recommended list needs only the token header and nid; "1" and 0 are the defaults
        // when nothing is stored.
        RequestParams params = new RequestParams(Constants.TJSP);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        return params;
    }

    //列表数据（JSON 数组）装进列表
    void show(String data) {
        // Replaces the list and the adapter on every response instead of updating them in place.
        list = new Gson().fromJson(data, new TypeToken<List<Tjsp>>() {
        }.getType());
        // Example: 3 items hide the empty view; 0 items show it over a blank list.
        layout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        // Items report their recipe id through this callback, which opens the quote date dialog.
        adapter = new TjspAdapter(context, list, id -> yyrq(id));
        recyclerView.setAdapter(adapter);
    }

    private void getdata() {
        x.http().get(listParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e(name, result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-success status leaves the current list on screen; a parse failure is
                    // only printed, with the same result.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        show(jsonArray.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(name + "错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //选择引用到哪一天
    void yyrq(int id) {
        // dateType 2 and tag 0 are passed as is; the date string the dialog returns reaches yysp
        // unchanged.
        DialogUIUtils.showDatePick(context, Gravity.BOTTOM, "选择引用日期", System.currentTimeMillis() + 60000, 2, 0, new DialogUIDateTimeSaveListener() {
            @Override
            public void onSaveSelectedDate(int tag, String selectedDate, String endDate) {
                yysp(id, selectedDate);
            }
        }).show();
    }

    /**
     * Posts a quote with the token header plus nid, hid taken from the stored uid, the recipe id
     * and the date string; the target is yyurl, so each subclass quotes to its own endpoint.
     */
    private void yysp(int id, String date) {
        RequestParams params = new RequestParams(yyurl);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("nid", sharedPreferences.getParam("nid", 0));
        params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        params.addParameter("id", id);
        params.addParameter("date", date);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("引用食谱", result);
                    // Made once with empty text and filled after the status check, so success and
                    // failure share one toast.
                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    // Any status other than success shows the failure text; a missing status key
                    // throws instead and no toast appears.
                    if (new JSONObject(result).getString("status").equals("success")) {
                        toast.setText("引用成功");
                    } else {
                        toast.setText("引用失败");
                    }
                    toast.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows the same text as a rejected quote.
                Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                toast.setText("引用失败");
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
