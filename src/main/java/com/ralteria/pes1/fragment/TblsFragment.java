/*
 * Shows a server-side list of Yjfk records in a RecyclerView, with pull-down to refresh and
 * pull-up to load more. onCreateView wires the header and footer listeners and calls getData,
 * which resets paging to page 1, replaces list2 with the first 20 records and binds a new
 * FklbAdapter to it. onLoad calls getData1 only while total says more rows exist; getData1 appends
 * the next page to list2 and reuses that adapter. getData1 therefore needs an earlier successful
 * getData call. The two methods share pageNumber, total, list2 and adapter.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.FklbAdapter;
import com.ralteria.pes1.bean.Yjfk;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ybao.pullrefreshview.layout.BaseFooterView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;
import com.ybao.pullrefreshview.layout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TblsFragment extends Fragment implements BaseHeaderView.OnRefreshListener,BaseFooterView.OnLoadListener {
    private RecyclerView recycler_tbls;
    int pageNumber=1;
    int total=0;
    FklbAdapter adapter;
    private Context context;
    private RelativeLayout wjl;

    public TblsFragment(){

    }

    public TblsFragment(Context context) {
        this.context = context;
    }

    List<Yjfk> list;
    List<Yjfk> list2=new ArrayList<>();
    PullRefreshLayout pullRefreshLayout;
    BaseHeaderView headerView;
    BaseFooterView footerView;

    /**
     * 共享参数
     **/
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-argument constructor leaves context null, so the fragment falls back to its
        // host's context here before any request or adapter uses it.
        if (context == null) context = getContext();
        View inflate = inflater.inflate(R.layout.fg_tbls, container, false);

        pullRefreshLayout = inflate .findViewById(R.id.SwipeRefreshLayout);
        headerView = inflate.findViewById(R.id.header);
        footerView = inflate.findViewById(R.id.footer);

        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);

        wjl = inflate.findViewById(R.id.wdk_laout);
        recycler_tbls=inflate.findViewById(R.id.recycler_tbls);
        recycler_tbls.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        getData();
        return inflate;
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Resetting the counter makes every refresh restart paging from the first page, so a later
        // onLoad continues from page 2.
        pageNumber=1;
        RequestParams params =new RequestParams("http://pes.example:8088//api/fb/list");
        // The token header comes from AppSharedPreferences with "1" as its default; the cast
        // assumes the stored value is a String.
        params.addHeader("token",(String)sharedPreferences.getParam("token", "1"));
        params.addParameter("userid",sharedPreferences.getParam("uid", 0));
        params.addParameter("pageNumber",pageNumber);
        params.addParameter("pageSize", 20);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("数据审核",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = (JSONObject) jsonObject.get("data");
                    JSONArray jsonArray = (JSONArray) data.get("content");
                    // total is read only from first-page replies, and onLoad compares it against
                    // the pages loaded so far.
                    total =data.getInt("total");
                    Gson gson =new Gson();
                    // list2 is emptied before the new page is checked, so an empty reply leaves no
                    // old rows behind.
                    list2.clear();
                    list=gson.fromJson(jsonArray.toString(),new TypeToken<List<Yjfk>>(){}.getType());
                    if (list.size()>0){
                        wjl.setVisibility(View.GONE);
                        recycler_tbls.setVisibility(View.VISIBLE);

                        list2.addAll(list);
                        // A new adapter is built on list2 at each refresh; getData1 later appends
                        // to this same list and adapter.
                        adapter =new FklbAdapter(context,list2);
                        recycler_tbls.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // The header is stopped here and again in onFinished, which runs after
                        // success or error, so a failed request still closes the refresh
                        // indicator.
                        headerView.stopRefresh();
                    }else{
                        // An empty first page hides the list and shows the wjl placeholder
                        // instead.
                        recycler_tbls.setVisibility(View.GONE);
                        wjl.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("数据审核",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                headerView.stopRefresh();
            }
        });
    }

    /**
     * 获取更多数据
     */
    private void getData1() {
        // The page number is raised before the request is sent; the decrements on parse or network
        // failure let the next onLoad ask for the same page again.
        pageNumber++;
        RequestParams params =new RequestParams("http://pes.example:8088//api/fb/list");
        params.addHeader("token",(String)sharedPreferences.getParam("token", "1"));
        params.addParameter("userid",sharedPreferences.getParam("uid", 0));
        params.addParameter("pageNumber",pageNumber);
        params.addParameter("pageSize", 20);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("今日晨检",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = (JSONObject) jsonObject.get("data");
                    JSONArray jsonArray = (JSONArray) data.get("content");
                    Gson gson =new Gson();
                    list=gson.fromJson(jsonArray.toString(),new TypeToken<List<Yjfk>>(){}.getType());
                    Log.e("每日作业列表大小",""+list.size());
                    if (list.size()>0){
                        // Appends rather than replaces, so list2 grows by up to 20 rows per page.
                        list2.addAll(list);
                        adapter.setList(list2);
                        adapter.notifyDataSetChanged();
                        footerView.stopLoad();
                    }else{
                        footerView.stopLoad();
                        // An empty page means the server has no more rows; the footer is closed
                        // and a short toast is shown.
                        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                        toast.setText("没有更多数据了");
                        toast.show();
                    }
                } catch (JSONException e) {
                    pageNumber--;
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                pageNumber--;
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
    public void onLoad(final BaseFooterView view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example with total 45: at pageNumber 1, 45 > 20 loads page 2; at 2, 45 > 40
                // loads page 3; at 3, 45 > 60 is false, so no request is sent.
                if (total>pageNumber*20){
                    getData1();
                }

                // This runs right after the request is sent, not after its reply, so the footer
                // closes whether or not a page was fetched.
                footerView.stopLoad();

            }
        },1000);
    }

    @Override
    public void onRefresh(final BaseHeaderView view) {
        // The reload is delayed 1000 ms; getData then closes the header through stopRefresh.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        },1000);
    }
}
