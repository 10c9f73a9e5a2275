/*
 * Shared base for the teacher attendance lists. Subclasses choose the endpoint path and log tag
 * through the package-private constructor, and may override addScope to change which group is
 * queried. getData sends a GET with the token header, the scope parameter and the date, maps
 * "data" to Jscry objects, toggles the empty view and installs a new LsryAdapter. It reloads at
 * view creation, on every resume and after each pick in the date dialog.
 */
package com.ralteria.pes1.fragment;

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

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.LsryAdapter;
import com.ralteria.pes1.bean.Jscry;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 老师已签到列表；其他老师考勤列表是它的子类，只换接口和日志名
 */
public class LsryFragment extends Fragment {
    private RecyclerView xsry_recycle;
    private LsryAdapter adapter;
    List<Jscry> list;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private Context context ;
    RelativeLayout no_data;
    /**
     * Date sent with each request and shown in riqi. It changes in the date picker and is saved
     * and restored across recreation.
     */
    String chooseday;
    TextView riqi;
    /**
     * Appended to the fixed base URL in getData; set once by the constructor and never changed.
     */
    private final String path;
    /**
     * Log tag for responses and errors.
     */
    private final String name;

    /**
     * No-argument constructor for when the framework recreates the fragment; onCreateView then
     * fills context from the activity and the date from saved state.
     */
    public LsryFragment(){
        this(null, null);
    }

    public LsryFragment(Context context, String chooseday){
        this(context, chooseday, "teacherYiRuYuan", "老师已签到列表");
    }

    /**
     * Package-private, so only classes in this package can pick another endpoint and log tag.
     */
    LsryFragment(Context context, String chooseday, String path, String name){
        this.context = context;
        this.chooseday = chooseday;
        this.path = path;
        this.name = name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_xsry, container, false);
        if (context == null) {
            context = getActivity();
        }
        if (savedInstanceState != null) {
            // The saved date overrides the one from the constructor; if the key is missing, the
            // current value is passed as the default and kept.
            chooseday = savedInstanceState.getString("chooseday", chooseday);
        }
        xsry_recycle = (RecyclerView) view.findViewById(R.id.xsry_recycle);
        no_data = (RelativeLayout)view.findViewById(R.id.no_data);
        riqi = (TextView)view.findViewById(R.id.riqi);
        riqi.setText(chooseday);
        riqi.setOnClickListener(v -> {
            DatePicker datePicker = new DatePicker(getActivity());
            datePicker.setTitleText("请选择日期");
            datePicker.setCanceledOnTouchOutside(true);
            datePicker.setUseWeight(true);
            // Converts 10 dp of top padding into pixels for this screen's density.
            datePicker.setTopPadding(ConvertUtils.toPx(context, 10));
            datePicker.setResetWhileWheel(false);
            datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    // The picked parts are joined with hyphens exactly as the picker supplies
                    // them, then shown and queried right away.
                    chooseday = year+"-"+month+"-"+day;
                    riqi.setText(chooseday);
                    getData(chooseday);
                }
            });
            datePicker.show();
        });
        xsry_recycle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        getData(chooseday);
        return view;
    }


    /**
     * Final, so subclasses can change only the scope parameter through addScope, not the request
     * or response handling.
     */
    final void getData(String nowday){
        RequestParams params = new RequestParams("http://api.example:8088/api/kqtj/" + path);
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        // The scope parameter goes in before the date; LsryfbFragment sends bcid here instead of
        // nid.
        addScope(params);
        params.addParameter("date",nowday);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(name,result);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    if (jsonObject1.getString("status").equals("success")){
                        JSONArray jsonArray ;
                        jsonArray = (JSONArray) jsonObject1.get("data");
                        Gson gson = new Gson();
                        list = gson.fromJson(jsonArray.toString(),
                                new TypeToken<List<Jscry>>() {}.getType());
                        // Shows the empty-state view when the server returns an empty array, and
                        // hides it otherwise.
                        if (list.size() > 0){
                            no_data.setVisibility(View.GONE);
                        }else {
                            no_data.setVisibility(View.VISIBLE);
                        }
                        // The adapter gets the date this request was made with, not the chooseday
                        // field, which may have changed since.
                        adapter = new LsryAdapter(context,list,nowday);
                        xsry_recycle.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(name, "request error", ex);
                // Clearing the adapter on failure keeps rows from an earlier date off screen while
                // the empty view shows.
                xsry_recycle.setAdapter(null);
                no_data.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //全园的老师；班次的列表改为按 bcid
    void addScope(RequestParams params){
        params.addParameter("nid",sharedPreferences.getParam("nid", 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment becomes visible again, e.g. when returning from another
        // screen.
        getData(chooseday);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("chooseday", chooseday);
    }
}
