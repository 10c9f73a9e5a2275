/*
 * Shows a meal section for editing: an editable section name, and the section's dishes listed
 * through BjcyAdapter. The name comes from the string passed in, which stores it with a trailing
 * colon. The section's dish list is held in the field list, which is the list the adapter is built
 * from.
 */
package com.ralteria.pes1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.adapter.BjcyAdapter;
import com.ralteria.pes1.bean.Mzsp;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class BjcyFragment extends Fragment {


    List<Mzsp.ContentBean> list;
    private Context context;
    private BjcyAdapter adapter;
    private RecyclerView recycler_cd;
    String candian;
    EditText cdmc;
    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();

    public BjcyFragment() {
    }

    public String getCdmc() {
        return cdmc.getText().toString();
    }

    public BjcyAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BjcyAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * s is the stored section name, which carries a trailing colon, and list holds the section's
     * dishes.
     */
    public BjcyFragment(Context context, List<Mzsp.ContentBean> list, String s) {
        this.context = context;
        this.list=list;
        this.candian=s;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_bjcy, container, false);

        recycler_cd=view.findViewById(R.id.recycler_bjcy);
        // With the no-argument constructor, context and list are null, so this falls back to the
        // host context and an empty list.
        if (context == null) {
            context = getContext();
        }
        if (list == null) {
            list = new ArrayList<>();
        }

        recycler_cd.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter=new BjcyAdapter(context,list);
        Log.e("菜肴数量",list.size()+"==");
        recycler_cd.setAdapter(adapter);
        cdmc=view.findViewById(R.id.cdmc);
        if (candian != null) {
            // Shows only the part before the first colon, so "Lunch:" is shown as "Lunch".
            cdmc.setText(candian.split(":")[0]);
        }
        return view;
    }

    /**
     * Returns the list the adapter was built from, not a copy.
     */
    public List<Mzsp.ContentBean> getList() {
        return list;
    }

    /**
     * Replaces only the field; the adapter keeps the list it was built with.
     */
    public void setList(List<Mzsp.ContentBean> list) {
        this.list = list;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
