/*
 * Shows a day's list of Xscry records from the studentWeiRuYuan endpoint, optionally narrowed to
 * one team. The chosen day lives in chooseday. onCreateView shows it in riqi and wires a date
 * picker that rewrites it and refetches. onResume fetches again, so a first display sends two
 * requests for the same day, one from onCreateView and one from onResume. getData sends the stored
 * token and nid with the date, and its callback builds a new adapter each time and toggles the
 * no_data overlay; a failed request leaves an empty list with the overlay shown.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ralteria.pes1.adapter.XsryAdapter;
import com.ralteria.pes1.bean.Xscry;
import com.ralteria.pes1.utils.AppSharedPreferences;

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

public class XsrywqFragment extends Fragment {
    private RecyclerView xsry_recycle;
    private XsryAdapter adapter;
    /**
     * Last unfiltered list parsed from the server; replaced on every successful response with
     * status success.
     */
    List<Xscry> list;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private Context context ;
    /**
     * When null or zero-length, every record is shown; otherwise only records whose team name
     * equals it exactly.
     */
    String team_name;
    RelativeLayout no_data;
    /**
     * Day sent as the date parameter; set by the constructor and overwritten by the picker.
     */
    String chooseday;
    TextView riqi;

    /**
     * Leaves context, chooseday and team_name null; onCreateView falls back to the activity for
     * context, but chooseday stays null until a date is picked.
     */
    public XsrywqFragment(){

    }

    /**
     * These values are held only in fields, so a fragment recreated through the no-arg constructor
     * does not get them back.
     */
    public XsrywqFragment(Context context, String chooseday,String team_name){
        this.context = context;
        this.chooseday = chooseday;
        this.team_name = team_name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed when the no-arg constructor was used, since the picker and adapters read context.
        if (context == null) {
            context = getActivity();
        }
        View view = inflater.inflate(R.layout.fg_xsry, container, false);
        xsry_recycle = (RecyclerView) view.findViewById(R.id.xsry_recycle);

        no_data = (RelativeLayout)view.findViewById(R.id.no_data);
        riqi = (TextView)view.findViewById(R.id.riqi);
        riqi.setText(chooseday);
        riqi.setOnClickListener(v -> {
            DatePicker datePicker = new DatePicker(getActivity());
            datePicker.setTitleText("请选择日期");
            datePicker.setCanceledOnTouchOutside(true);
            datePicker.setUseWeight(true);
            datePicker.setTopPadding(ConvertUtils.toPx(context, 10));
            datePicker.setResetWhileWheel(false);
            datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    // Parts are joined with hyphens in the order year, month, day as the picker
                    // delivers them, then shown and fetched at once.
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


    final void getData(String nowday){
        RequestParams params = new RequestParams("http://api.example:8088/api/kqtj/studentWeiRuYuan");
        // Token defaults to "1" and nid to 0 when nothing is stored; the cast requires the stored
        // token to be a String.
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("nid",sharedPreferences.getParam("nid", 0));
        params.addParameter("date",nowday);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("学生未入园列表",result);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    // Any other status leaves the previous adapter and overlay as they were.
                    if (jsonObject1.getString("status").equals("success")){
                        JSONArray jsonArray ;
                        jsonArray = (JSONArray) jsonObject1.get("data");
                        Gson gson = new Gson();
                        list = gson.fromJson(jsonArray.toString(),
                                new TypeToken<List<Xscry>>() {}.getType());
                        // The overlay follows the unfiltered size, so with a team filter it stays
                        // hidden even if no record matches.
                        if (list.size() > 0){
                            no_data.setVisibility(View.GONE);
                        }else {
                            no_data.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(team_name)){
                            adapter = new XsryAdapter(context,list,nowday);
                            xsry_recycle.setAdapter(adapter);
                        }else {
                            // Example: with records from teams A, B, A and team_name A, mlist
                            // holds the first and third in server order.
                            List<Xscry> mlist = new ArrayList<>();
                            for (int i = 0;i < list.size();i++ ){
                                if (list.get(i).getTeam_name().equals(team_name)){
                                    mlist.add(list.get(i));
                                }
                            }
                            adapter = new XsryAdapter(context,mlist,nowday);
                            xsry_recycle.setAdapter(adapter);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An empty adapter replaces the old one so rows from an earlier day do not stay on
                // screen after a failure.
                Log.e("学生未入园列表", "request failed", ex);
                no_data.setVisibility(View.VISIBLE);
                adapter = new XsryAdapter(context, new ArrayList<>(), nowday);
                xsry_recycle.setAdapter(adapter);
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
        getData(chooseday);
    }
}
