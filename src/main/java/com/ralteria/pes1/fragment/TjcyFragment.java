/*
 * Requests the current user's Qingjia records with status 1 for the current month and shows or
 * hides a no-data layout depending on whether any came back. getdata is called from onCreateView,
 * again from each onResume, and 500 ms after a pull-to-refresh. Each successful reply replaces
 * list. The user id, token and role name used in the request come from AppSharedPreferences.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.JsQjlbAdapter;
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

public class TjcyFragment extends Fragment implements BaseHeaderView.OnRefreshListener {

    private ExpandableListView listView;
    JsQjlbAdapter adapter;
    List<Qingjia> list =new ArrayList<>();
    private TextView riqi;
    String currtdate;
    private Context context;
    private RelativeLayout layout;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public TjcyFragment(){

    }
    public TjcyFragment(Context context) {
        this.context = context;
    }

    int lastPosition;
    int lastOffset;
    BaseHeaderView headerView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fg_wdsp, container, false);
        layout = inflate.findViewById(R.id.no_laout);
        listView=inflate.findViewById(R.id.list_wdsp);
        //获取当前时间 年-月
        currtdate = new SimpleDateFormat("yyyy-MM").format(new Date());
        headerView =inflate.findViewById(R.id.header);
        headerView.setOnRefreshListener(this);
//        获取数据
        getdata();
        return inflate;
    }

    private void getdata() {
        RequestParams params =new RequestParams("http://pes.example:8088/api/qj/userList");
        // The token header defaults to "1" when none is stored; the cast assumes the stored value
        // is a String.
        params.addHeader("token", (String)sharedPreferences.getParam("token", "1"));
        params.addParameter("userid", sharedPreferences.getParam("uid",0));
        // The role name stored in preferences is sent as jobtitle, with an empty string when none
        // is stored.
        params.addParameter("jobtitle",sharedPreferences.getParam("rolename",""));
        // Only records with status 1 are requested.
        params.addParameter("status",1);
        // riqi is never bound to a view, so fall back to the current month
        params.addParameter("date",riqi != null ? riqi.getText() : currtdate);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("园丁已同意列表",result);
                    JSONObject jsonObject = new JSONObject(result);
                    // The records are parsed only when the reply's status equals "success";
                    // otherwise list and the layout stay as they were. If the status field is
                    // missing, getString throws a JSONException, which the catch below logs.
                    if (jsonObject.getString("status").equals("success")){
                        JSONArray data = jsonObject.getJSONArray("data");
                        Gson gson =new Gson();
                        // Gson builds a new list each time, replacing the previous contents
                        // instead of appending to them.
                        list=gson.fromJson(data.toString(),new TypeToken<List<Qingjia>>(){}.getType());
                        if (list.size()>0){
                            layout.setVisibility(View.GONE);
                        }else{
                            layout.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("请假列表错误",ex.toString());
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
        // Reloads on every resume; when the fragment is first shown, this request follows the one
        // already sent from onCreateView.
        getdata();
    }

    @Override
    public void onRefresh(BaseHeaderView v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                getdata();
                // stopRefresh runs as soon as the request is sent, so the header closes before the
                // reply arrives.
                headerView.stopRefresh();
            }
        },500);
    }
}
