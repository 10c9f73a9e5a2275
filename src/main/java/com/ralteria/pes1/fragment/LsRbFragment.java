/*
 * Lists per-group teacher totals for one date, loaded by nid and date and shown through
 * LsRbAdapter. The date comes from the constructor, is saved to and restored from the instance
 * state, and is replaced whenever a FirstEvent arrives over EventBus. Every load passes currtdate.
 * Loads run on view creation, on resume, on each event and after a pull-to-refresh, and the
 * header's refresh animation stops when each request finishes. The fragment registers with
 * EventBus in onCreateView and unregisters in onDestroy.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.LsRbAdapter;
import com.ralteria.pes1.bean.FirstEvent;
import com.ralteria.pes1.bean.Jsfztj;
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

public class LsRbFragment extends Fragment implements BaseHeaderView.OnRefreshListener{
    private RecyclerView xsry_recycle;
    private LsRbAdapter adapter;
    List<Jsfztj> list;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private Context context;
    String currtdate;
    BaseHeaderView headerView;
    public LsRbFragment(){}
    /**
     * currtdate supplied here takes precedence; the saved state is used only when it is null.
     */
    public LsRbFragment(Context context,String currtdate){
        this.context=context;
        this.currtdate=currtdate;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fg_lsrb,container,false);
        // Falls back to the hosting activity when the no-argument constructor was used.
        if (context==null) context=getActivity();
        // savedInstanceState is null on first creation, so a fragment built without a date starts
        // with a null currtdate.
        if (currtdate==null && savedInstanceState!=null) currtdate=savedInstanceState.getString("currtdate");
        // onCreateView can run more than once for the same instance, and EventBus throws if a
        // subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        headerView=view.findViewById(R.id.header);
        headerView.setOnRefreshListener(this);
        xsry_recycle=view.findViewById(R.id.xsry_recycle);
        xsry_recycle.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        getData(currtdate);
        return view;
    }

    /**
     * With the default thread mode, the handler runs on the thread that posted the event; the
     * method name does not select a thread.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
       // Storing the event's date means later resumes and refreshes keep requesting it.
       currtdate=event.getMsg();
        getData(currtdate);
    }
    private void getData(String currtdate) {

        RequestParams params=new RequestParams("http://api.example:8088/api/kqtj/teacherFenZuTotal");
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        // Falls back to token "1" and nid 0 when nothing is stored.
        params.addParameter("nid",sharedPreferences.getParam("nid",0));
        params.addParameter("date",currtdate);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("教师日报",result);
                JSONObject jsonObject=null;
                try {
                    jsonObject=new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")){
                        // The cast needs "data" to be an array; any other type throws
                        // ClassCastException, which the JSONException handler does not catch.
                        JSONArray jsonArray= (JSONArray) jsonObject.get("data");
                        Gson gson=new Gson();
                        list=gson.fromJson(jsonArray.toString(),new TypeToken<List<Jsfztj>>(){}.getType());
                        // The date is passed to the adapter too, and each successful load replaces
                        // the adapter.
                        adapter=new LsRbAdapter(context,list,currtdate);
                       xsry_recycle.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("教师日报",String.valueOf(ex));
                // The fragment may no longer be attached when the callback runs, so the toast is
                // shown only while an activity exists.
                if (getActivity()!=null) Toast.makeText(getActivity(),"加载失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancellation, so the refresh indicator never stays
                // stuck.
                headerView.stopRefresh();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already loaded, so the first appearance sends two requests.
        getData(currtdate);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the date that onCreateView restores when currtdate is null.
        outState.putString("currtdate",currtdate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the bus no longer holds this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(final BaseHeaderView header) {
        //延迟500ms
        header.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(currtdate);
            }
        }, 500);
    }
}
