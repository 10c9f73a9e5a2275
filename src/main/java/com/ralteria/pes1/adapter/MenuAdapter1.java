/*
 * Builds the module grid on the parent home page. Each Jzmk supplies a name and an image, and the
 * name picks a fixed page in open. Unlike the staff grid, no role is checked. "成长曲线" and "大头贴"
 * exist only here, and "营养分析" opens DlspActivity. The unread-activity and today's-homework counts
 * passed to the constructor stay fixed and appear as badges on "班级活动" and "每日作业" only.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.BabyqdActivity;
import com.ralteria.pes1.activity.BbysNewActivity;
import com.ralteria.pes1.activity.BabyZyActivity11;
import com.ralteria.pes1.activity.BjhdActivity11;
import com.ralteria.pes1.activity.CzqxActivity;
import com.ralteria.pes1.activity.DakaActivity;
import com.ralteria.pes1.activity.DlspActivity;
import com.ralteria.pes1.activity.JzssglActivity;
import com.ralteria.pes1.activity.KeChengActivity;
import com.ralteria.pes1.activity.MzjhlbActivity;
import com.ralteria.pes1.activity.PhotoZSActivity;
import com.ralteria.pes1.activity.QjglActivity;
import com.ralteria.pes1.activity.ShddActivity;
import com.ralteria.pes1.activity.WysqActivity;
import com.ralteria.pes1.activity.XyjjActivity;
import com.ralteria.pes1.activity.YqsbActivity;
import com.ralteria.pes1.bage.Badge;
import com.ralteria.pes1.bage.QBadgeView;
import com.ralteria.pes1.bean.Jzmk;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

/**
 * 家长首页的模块，按模块名打开页面（与MyFragment1相同，另有成长曲线、大头贴）；班级活动显示未读活动数，每日作业显示今天的作业数。
 */
public class MenuAdapter1 extends RecyclerView.Adapter<MenuAdapter1.MenuViewHolder> {
    private Context context;
    private List<Jzmk> list;
    private int hdcount;//未读活动数
    private int zycount;//今天的作业数
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public MenuAdapter1(Context context, List<Jzmk> list, int hdcount, int zycount) {
        this.context = context;
        this.list = list;
        this.hdcount = hdcount;
        // The counts have no setters; a new adapter is needed to show new numbers.
        this.zycount = zycount;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        String name = list.get(position).getName();
        holder.name.setText(name);
        Glide.with(context).load(list.get(position).getImg()).into(holder.img);
        // One badge is bound per holder and reused across rebinds.
        if (holder.badge == null) {
            holder.badge = new QBadgeView(context).bindTarget(holder.img);
        }
        // The badge is set on every bind, with 0 for other tiles, so recycled holders drop old
        // counts. Example: hdcount=2 gives "班级活动" a badge of 2.
        holder.badge.setBadgeNumber(name.equals("班级活动") ? hdcount : name.equals("每日作业") ? zycount : 0);
        // The lambda captures this tile's name; each rebind replaces the listener.
        holder.layout.setOnClickListener(view -> open(name));
    }

    private void open(String name) {
        Intent intent;
        switch (name) {
            case "生活点滴":
                intent = new Intent(context, ShddActivity.class);
                // Passes the stored student id as "sid", or 0 when none is saved.
                intent.putExtra("sid", (int) sharedPreferences.getParam("sid", 0));
                break;
            case "请假管理":
                intent = new Intent(context, QjglActivity.class);
                break;
            case "校园简介":
                intent = new Intent(context, XyjjActivity.class);
                break;
            case "安全接送":
                intent = new Intent(context, DakaActivity.class);
                break;
            case "宝贝签到":
                intent = new Intent(context, BabyqdActivity.class);
                break;
            case "喂药申请":
                intent = new Intent(context, WysqActivity.class);
                break;
            case "每周计划":
                intent = new Intent(context, MzjhlbActivity.class);
                break;
            case "营养分析":
                // "营养分析" opens the same DlspActivity that the staff "带量食谱" tile uses.
                intent = new Intent(context, DlspActivity.class);
                break;
            case "设施管理":
                intent = new Intent(context, JzssglActivity.class);
                break;
            case "宝贝饮食":
                intent = new Intent(context, BbysNewActivity.class);
                break;
            case "每日作业":
                intent = new Intent(context, BabyZyActivity11.class);
                break;
            case "班级活动":
                intent = new Intent(context, BjhdActivity11.class);
                break;
            case "本周课程":
                intent = new Intent(context, KeChengActivity.class);
                break;
            case "疫情上报":
                intent = new Intent(context, YqsbActivity.class);
                break;
            case "成长曲线":
                // "成长曲线" and "大头贴" are routed only by this adapter.
                intent = new Intent(context, CzqxActivity.class);
                break;
            case "大头贴":
                intent = new Intent(context, PhotoZSActivity.class);
                break;
            default:
                // Any name not listed shows a toast and returns before startActivity, so an
                // unassigned intent is never started.
                Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                toast.setText("暂未开通，敬请期待！");
                toast.show();
                return;
        }
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView img;
        TextView name;
        Badge badge;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.menu_layout);
            img = itemView.findViewById(R.id.menu_img);
            name = itemView.findViewById(R.id.menu_name);
        }
    }
}
