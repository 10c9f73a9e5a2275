/*
 * Lists recommended menus, one card per Tjsp item showing five dish names, with three actions per
 * card. Tapping the edit button or the card itself opens TjspxqActivity with the item and saves
 * the card's position under cppos in AppSharedPreferences. The quote button opens a bottom sheet
 * with two choices. The first hands the item's id to the caller-supplied TjspListener, and the
 * second opens the detail screen without saving cppos.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.TjspxqActivity;
import com.ralteria.pes1.bean.Tjsp;
import com.ralteria.pes1.listener.TjspListener;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class TjspAdapter extends RecyclerView.Adapter<TjspAdapter.DkViewHolder> {
    List<Tjsp> list;
    Context context;
    private View view;
    /**
     * The preferences singleton is used here only to write cppos.
     */
    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
    TjspListener listener;
    public TjspAdapter(Context context, List<Tjsp> list,TjspListener listener) {
        this.context=context;
        this.list=list;
        this.listener=listener;
    }
    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view= LayoutInflater.from(context).inflate(R.layout.item_tjsp, parent, false);
        return new DkViewHolder(view);
    }

    public List<Tjsp> getList() {
        return list;
    }

    public void setList(List<Tjsp> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, final int position) {
        // Cards are numbered from the list position plus one, so the first card reads 推荐食谱1.
        holder.canming.setText("推荐食谱"+(position+1));
        // Reads content entries 0 to 4 into the five dish views in order; a content list with
        // fewer than five entries throws IndexOutOfBoundsException.
        holder.zaocan.setText(list.get(position).getContent().get(0).getCaiming());
        holder.zaodian.setText(list.get(position).getContent().get(1).getCaiming());
        holder.wucan.setText(list.get(position).getContent().get(2).getCaiming());
        holder.wudian.setText(list.get(position).getContent().get(3).getCaiming());
        holder.wancan.setText(list.get(position).getContent().get(4).getCaiming());
        // The edit button and the card act the same way; cppos is saved before the activity
        // starts.
        holder.spbj.setOnClickListener(v -> {
            Intent tjspxq = new Intent(context, TjspxqActivity.class);
            tjspxq.putExtra("tjsp",list.get(position));
            sharedPreferences.saveParam("cppos",position);
            context.startActivity(tjspxq);
        });
        holder.laout_mysp.setOnClickListener(v -> {
            Intent tjspxq = new Intent(context, TjspxqActivity.class);
            tjspxq.putExtra("tjsp",list.get(position));
            sharedPreferences.saveParam("cppos",position);
            context.startActivity(tjspxq);
        });
        holder.spyy.setOnClickListener(v -> {
            List<TieBean> stringList = new ArrayList<>();
            stringList.add(new TieBean("引用"));
            stringList.add(new TieBean("编辑且引用"));
            // position1 is the index of the tapped entry in stringList, so 0 is 引用 and 1 is 编辑且引用;
            // position still refers to the card.
            DialogUIUtils.showSheet1(context, "确定要引用该条推荐食谱吗？请根据需求选择", stringList, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position1) {
                    if (position1 == 0) {//引用
                        // The adapter does no work of its own here; the listener receives only the
                        // item id.
                        listener.upyy(list.get(position).getId());
                    } else if (position1 == 1) {
                        // Unlike the card taps, this path does not save cppos, so the stored value
                        // stays whatever an earlier tap left.
                        Intent tjspxq = new Intent(context, TjspxqActivity.class);
                        tjspxq.putExtra("tjsp", list.get(position));
                        context.startActivity(tjspxq);
                    }
                }

                // The cancel button needs no action beyond the sheet closing.
                @Override
                public void onBottomBtnClick() {

                }
            }).show();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds five dish views and three tap targets; field names differ from their ids, e.g. zaocan
     * is read from R.id.zccy.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView spbj, spyy, canming, zaocan, zaodian, wucan, wudian, wancan;
        LinearLayout laout_mysp;
        public DkViewHolder(View itemView) {
            super(itemView);
            canming = itemView.findViewById(R.id.canming);
            laout_mysp = itemView.findViewById(R.id.laout_mysp);
            spbj = itemView.findViewById(R.id.spbj);
            spyy = itemView.findViewById(R.id.spyy);
            zaocan = itemView.findViewById(R.id.zccy);
            zaodian = itemView.findViewById(R.id.zdcy);
            wucan = itemView.findViewById(R.id.wucy);
            wudian = itemView.findViewById(R.id.wdcy);
            wancan = itemView.findViewById(R.id.wccy);
        }

    }
}
