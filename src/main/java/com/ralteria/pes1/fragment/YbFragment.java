/*
 * Shows a month-report list of Xsyb records for the stored nid and chosen day, fetched from
 * studentYueBao2 while a non-cancelable loading dialog is shown. chooseday can come from the
 * constructor, from saved instance state, or from a FirstEvent on EventBus, which refetches using
 * the event message as the new day. EventBus registration follows the view: added in onCreateView
 * if absent and removed in onDestroyView. Pull-to-refresh reloads the same day after a short
 * delay.
 */
package com.ralteria.pes1.fragment;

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
import com.ralteria.pes1.adapter.YbAdapter;
import com.ralteria.pes1.bean.FirstEvent;
import com.ralteria.pes1.bean.Xsyb;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.LoadingDialog1;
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

public class YbFragment extends Fragment implements BaseHeaderView.OnRefreshListener{
    private RecyclerView xsry_recycle;
    private YbAdapter adapter;
    List<Xsyb> list;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private Context context;
    BaseHeaderView headerView;
    String chooseday;

    public YbFragment(){

    }

    public YbFragment(Context context,String chooseday){
        this.context = context;
        this.chooseday = chooseday;
    }

    /**
     * With the default thread mode the handler runs on the posting thread, and getData then shows
     * a dialog and calls views from there.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        chooseday = event.getMsg();
        getData(chooseday);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }
        // Restores only when no day came in through the constructor, so a value passed in directly
        // wins over a saved one.
        if (chooseday == null && savedInstanceState != null) {
            chooseday = savedInstanceState.getString("chooseday");
        }
        View view = inflater.inflate(R.layout.fg_yb, container, false);
        // the view may be created again; registering twice would throw
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        headerView = (BaseHeaderView) view.findViewById(R.id.header);
        headerView.setOnRefreshListener(this);
        xsry_recycle = (RecyclerView) view.findViewById(R.id.xsry_recycle);
        xsry_recycle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        getData(chooseday);
        return view;
    }


    private void getData(String nowday){
        // A new dialog per call; overlapping calls each show their own and dismiss only that one.
        LoadingDialog1 loadingDialog = new LoadingDialog1(context);
        loadingDialog.setMessage("数据加载中");
        // Back press cannot close it, so every callback path below must dismiss it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // Token defaults to "1" and nid to 0 when nothing is stored.
        RequestParams params = new RequestParams("http://api.example:8088/api/kqtj/studentYueBao2");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("nid",sharedPreferences.getParam("nid", 0));
        params.addParameter("date",nowday);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("学生月报",result);

                    JSONObject jsonObject1 = new JSONObject(result);
                    // A status other than success keeps the old list and only closes the dialog.
                    if (jsonObject1.getString("status").equals("success")){
                        JSONArray jsonArray ;
                        jsonArray = (JSONArray) jsonObject1.get("data");
                        Gson gson = new Gson();
                        list = gson.fromJson(jsonArray.toString(),
                                new TypeToken<List<Xsyb>>() {}.getType());

                        // setAdapter already binds the new data; the notify call that follows adds
                        // nothing beyond it.
                        adapter = new YbAdapter(context,list,nowday);
                        xsry_recycle.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }else {
                        // The message is changed right before dismissing, so it is barely visible.
                        loadingDialog.setMessage("加载失败");
                        loadingDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Dismisses here too so a malformed body does not leave the blocking dialog
                    // open.
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failure closes the dialog and keeps whatever list was shown.
                loadingDialog.setMessage("加载失败");
                loadingDialog.dismiss();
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreateView, which reads the same key.
        outState.putString("chooseday", chooseday);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view lets the next onCreateView register again without
        // registering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefresh(final BaseHeaderView view) {
        // Waits 500 ms, then starts the request and stops the refresh header at once, not when the
        // response arrives.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(chooseday);
                headerView.stopRefresh();
            }
        }, 500);
    }
}
