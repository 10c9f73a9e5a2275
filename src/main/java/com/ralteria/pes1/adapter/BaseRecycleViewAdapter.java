/*
 * Abstract base for RecyclerView adapters that keeps a list of Yuanquan items in the protected
 * datas field, which starts empty, so subclasses bind from it.
 */
package com.ralteria.pes1.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.bean.Yuanquan;

import java.util.ArrayList;
import java.util.List;

/**
 * 园圈列表适配器的基类：保存园圈的数据
 */
public abstract class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<Yuanquan> datas = new ArrayList<>();

    public List<Yuanquan> getDatas() {
        return datas;
    }

    public void setDatas(List<Yuanquan> datas) {
        // Stores the caller's list reference itself and does not notify the RecyclerView; the
        // caller must do that.
        this.datas = datas;
    }
}
