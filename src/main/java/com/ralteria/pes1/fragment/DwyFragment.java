/*
 * Shows a list of Wysq records for one month, fetched from the server using the stored token and
 * sid and a fixed status of 0. onCreateView builds the views, puts the current month into the riqi
 * label and calls getdata. Picking a date in the dialog, resuming the fragment and pulling the
 * header down each call getdata again. getdata always reads the month from riqi's text, so that
 * label is the state that decides what is loaded. Each response either swaps in a new adapter or
 * shows the empty layout, and the header's refresh animation stops when the request ends.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.WysqAdapter;
import com.ralteria.pes1.bean.Wysq;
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

public class DwyFragment extends Fragment implements BaseHeaderView.OnRefreshListener {
    private RecyclerView listView;
    private RelativeLayout layout;
    /**
     * Singleton preferences store that supplies the token, sid and jobTitle values used below.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Replaced as a whole by each successful response rather than appended to.
     */
    List<Wysq> list = new ArrayList<>();
    private Context context;
    WysqAdapter adapter;
    TextView riqi;
    String currtdate;
    BaseHeaderView headerView;
    String jobtitle;
    public DwyFragment(){}
    /**
     * When the no-argument constructor is used instead, context stays null until onCreateView
     * falls back to getContext().
     */
    public DwyFragment(Context context){
        this.context=context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context==null) context=getContext();
        View view=inflater.inflate(R.layout.fg_dwy,container,false);
        layout=view.findViewById(R.id.no_laout);
        listView=view.findViewById(R.id.recycler_wysq);
        listView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        // The "yyyy-MM" pattern zero-pads the month, so month 3 gives "YYYY-03"; this text becomes
        // the date parameter of every request.
        SimpleDateFormat formatters=new SimpleDateFormat("yyyy-MM");
        Date dated = new Date(System.currentTimeMillis());//获取当前时
        currtdate=formatters.format(dated);
        headerView=view.findViewById(R.id.header);
        headerView.setOnRefreshListener(this);
        jobtitle=(String)sharedPreferences.getParam("jobTitle","");
        riqi=view.findViewById(R.id.riqi);
        riqi.setText(currtdate);
        riqi.setOnClickListener((v)->{
            DialogUIUtils.showDatePick(context, Gravity.BOTTOM, "选择日期", System.currentTimeMillis() +( 60*1000), 0,0, new DialogUIDateTimeSaveListener() {
                @Override
                public void onSaveSelectedDate(int tag, String monthTxt, String dayTxt) {
                    // The label has to be updated before getdata runs, because getdata reads the
                    // selected month back from riqi rather than taking it as an argument.
                    riqi.setText(monthTxt);
                    getdata();
                }
            }).show();
        });
        // riqi has already been set above, so this first load requests the current month.
        getdata();
        return view;
    }
    final void getdata(){

        RequestParams params=new RequestParams("http://api.example:8088/api/wy/jzList");
        // Falls back to token "1" and sid 0 when nothing is stored.
        params.addHeader("token",(String) sharedPreferences.getParam("token","1"));
        params.addParameter("sid",sharedPreferences.getParam("sid",0));
        params.addParameter("date",riqi.getText());
        params.addParameter("status",0);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject=null;
                try { Log.e("待喂药列表",result);
                    jsonObject=new JSONObject(result);
                    // Any status other than "success" leaves the current list, adapter and empty
                    // layout as they were.
                    if (jsonObject.getString("status").equals("success")){

                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        Gson gson=new Gson();
                        // The TypeToken carries the generic List<Wysq> type to Gson, which the
                        // class literal alone cannot express.
                        list=gson.fromJson(jsonArray.toString(),new TypeToken<List<Wysq>>(){}.getType());
                        if (list.size()>0){
                            layout.setVisibility(View.GONE);
                            adapter=new WysqAdapter(context,list);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else {
                            // An empty result detaches the adapter so old rows disappear, then
                            // shows the no-data layout instead.
                            listView.setAdapter(null);
                            layout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed; the screen keeps its previous contents.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("待喂药列表错误",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancellation alike, so the pull-to-refresh
                // indicator stops in every case.
                headerView.stopRefresh();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already called getdata, so the first time the fragment appears two
        // requests are sent.
        getdata();
    }
    @Override
    public void onRefresh(final BaseHeaderView header) {
        //延迟500ms
        header.postDelayed(new Runnable() {
            @Override
            public void run() {
                getdata();
            }
        }, 500);
    }

}
