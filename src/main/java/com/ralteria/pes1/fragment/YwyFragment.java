/*
 * Shows a month-filtered list fetched from the jzList endpoint in a RecyclerView, with the
 * no_laout layout shown instead when nothing comes back. The riqi TextView holds the query date.
 * It starts as the current month in yyyy-MM form, and the date picker replaces it. getdata reads
 * the date back from that view on every request, so the view must exist before any fetch. Fetches
 * run on view creation, on every resume, after a date pick, and half a second after a
 * pull-to-refresh. Each non-empty success replaces the list with a new adapter, and every request
 * ends by stopping the header's refresh animation.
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

public class YwyFragment extends Fragment implements BaseHeaderView.OnRefreshListener {
    private RecyclerView listView;
    private RelativeLayout layout;
    private Context context;
    /**
     * Rebuilt on each successful non-empty response rather than updated in place.
     */
    WysqAdapter adapter;
    /**
     * Replaced wholesale by each successful response; rows are never appended.
     */
    List<Wysq> list = new ArrayList<>();
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    BaseHeaderView headerView;
    String jobtitle;
    TextView riqi;
    /**
     * Month text the date label starts with: a four-digit year, a hyphen and a two-digit month.
     */
    String currtdate;
    int lastPosition;
    int lastOffset;

    /**
     * The framework recreates fragments through this constructor; context then stays null until
     * onCreateView falls back to getContext().
     */
    public YwyFragment() {
    }

    /**
     * The framework never calls this constructor when it recreates the fragment, which is why
     * onCreateView still needs its context fallback.
     */
    @SuppressLint("ValidFragment")
    public YwyFragment(Context context) {
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Covers instances built with the no-argument constructor.
        if (context == null) context = getContext();
        View view = inflater.inflate(R.layout.fg_ywy, container, false);
        layout = (RelativeLayout) view.findViewById(R.id.no_laout);
        listView = (RecyclerView) view.findViewById(R.id.recycler_wysq);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // SimpleDateFormat uses the default locale and time zone, so the starting month follows
        // the device settings.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM");
        currtdate = sDateFormat.format(new java.util.Date());
        headerView = (BaseHeaderView) view.findViewById(R.id.header);
        headerView.setOnRefreshListener(this);
        jobtitle = (String) sharedPreferences.getParam("jobTitle", "");
        riqi = (TextView) view.findViewById(R.id.riqi);
        riqi.setText(currtdate);
        // The picker starts one minute past the current time. The string it returns is written
        // into riqi unchanged, so its format is exactly what is sent as the date parameter.
        riqi.setOnClickListener(v -> {
            DialogUIUtils.showDatePick(context, Gravity.BOTTOM, "选择日期", 60000L + System.currentTimeMillis(), 2, 0, new DialogUIDateTimeSaveListener() {
                @Override
                public void onSaveSelectedDate(int tag, String selectTime, String formatDate) {
                    riqi.setText(selectTime);
                    // Runs after setText, because getdata takes the date from the label, not from
                    // the callback argument.
                    getdata();

                }

            }).show();
        });
        // Initial load; onResume also calls getdata when the fragment resumes, so a freshly
        // created view issues two requests.
        getdata();


        return view;
    }

    /**
     * Sends a GET with the stored token as a header, falling back to "1" if none is stored. The
     * query carries sid (default 0), the label's date and status 1. The callback swaps the list or
     * shows the empty layout.
     */
    final void getdata() {
        RequestParams params = new RequestParams("http://pes.example:8088/api/wy/jzList");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("sid", sharedPreferences.getParam("sid", 0));
        params.addParameter("date", riqi.getText());
        params.addParameter("status", 1);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("已喂药列表", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Any status other than success leaves the current list and the empty layout
                    // as they were.
                    if (status.equals("success")) {
                        JSONArray list = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        // The local JSONArray named list shadows the field, hence the qualified
                        // name; Gson turns the array into Wysq objects.
                        YwyFragment.this.list = gson.fromJson(list.toString(), new TypeToken<List<Wysq>>() {
                        }.getType());
                        // An empty array removes the adapter and shows the empty layout, so rows
                        // from an earlier date don't linger.
                        if (YwyFragment.this.list.size() > 0) {
                            layout.setVisibility(View.GONE);
                            adapter = new WysqAdapter(context, YwyFragment.this.list);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();


                        } else {
                            listView.setAdapter(null);
                            layout.setVisibility(View.VISIBLE);

                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing status or data key is shown as an empty result.
                    e.printStackTrace();
                    listView.setAdapter(null);
                    layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged; the list and the empty layout keep their
                // previous state.
                Log.e("已喂药列表错误", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // This runs after success, error or cancellation, so the pull-to-refresh spinner
                // stops even for fetches that no pull started.
                headerView.stopRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the fragment returns to the foreground, using whatever date riqi
        // currently shows.
        getdata();
    }

    @Override
    public void onRefresh(final BaseHeaderView view) {
        // Waits 500 ms before fetching; the header keeps refreshing until onFinished of that
        // request calls stopRefresh.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                getdata();
            }
        }, 500);
    }
}
