/*
 * Builds the module grid on the staff home page. Each Teacher.MenusBean supplies a name and an
 * image, and the name alone decides which page open starts. The two counts given to the
 * constructor stay fixed for the adapter's lifetime and appear as badges on the leave-management
 * and medicine tiles only. open reads the stored jobTitle at tap time. When it equals "园长",
 * several modules open their principal pages; any other title opens the teacher pages. Names not
 * listed in the switch show a "not yet available" toast.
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
import com.ralteria.pes1.activity.BabyZyActivity11;
import com.ralteria.pes1.activity.BabyqdActivity;
import com.ralteria.pes1.activity.BbysNewActivity;
import com.ralteria.pes1.activity.BjhdActivity11;
import com.ralteria.pes1.activity.DlspActivity;
import com.ralteria.pes1.activity.KeChengActivity;
import com.ralteria.pes1.activity.LsQjglActivity;
import com.ralteria.pes1.activity.LswysqActivity;
import com.ralteria.pes1.activity.LsyqrbActivity;
import com.ralteria.pes1.activity.MzjhlbActivity;
import com.ralteria.pes1.activity.SsglActivity;
import com.ralteria.pes1.activity.TxlActivity;
import com.ralteria.pes1.activity.XslbActivity;
import com.ralteria.pes1.activity.XyjjActivity;
import com.ralteria.pes1.activity.YinshiActivity;
import com.ralteria.pes1.activity.YzBjhdActivity;
import com.ralteria.pes1.activity.YzMrzyActivity;
import com.ralteria.pes1.activity.YzMzjhActivity;
import com.ralteria.pes1.activity.YzMzkcActivity;
import com.ralteria.pes1.activity.YzQjglActivity;
import com.ralteria.pes1.activity.YzShddActivity;
import com.ralteria.pes1.activity.YzwysqActivity;
import com.ralteria.pes1.activity.YzyqrbActivity;
import com.ralteria.pes1.bage.Badge;
import com.ralteria.pes1.bage.QBadgeView;
import com.ralteria.pes1.bean.Teacher;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

/**
 * 园丁首页的模块，按模块名和职务打开页面（与MyFragment4相同）；请假管理显示待审批数，喂药申请显示喂药数。
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private Context context;
    private List<Teacher.MenusBean> list;
    private int type;//待审批的请假和补卡数
    private int v;//喂药数
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public MenuAdapter(Context context, List<Teacher.MenusBean> list, int type, int v) {
        this.context = context;
        this.list = list;
        // Neither count has a setter, so showing new numbers takes a new adapter.
        this.type = type;
        this.v = v;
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
        // The badge is created and bound to the image once per holder, then reused each time the
        // holder is rebound.
        if (holder.badge == null) {
            holder.badge = new QBadgeView(context).bindTarget(holder.img);
        }
        // The badge number is set on every bind, including 0 for other tiles, so a recycled holder
        // never keeps the previous tile's count. Example: type=3 puts 3 on "请假管理" and 0 on "通讯录".
        holder.badge.setBadgeNumber(name.equals("请假管理") ? type : name.equals("喂药申请") ? v : 0);
        // The lambda captures this tile's name; each rebind replaces the listener.
        holder.layout.setOnClickListener(view -> open(name));
    }

    private void open(String name) {
        // The role is read on each tap. When no jobTitle is saved, the default "" makes yz false.
        boolean yz = ((String) sharedPreferences.getParam("jobTitle", "")).equals("园长");
        Intent intent;
        switch (name) {
            case "宝贝签到":
                intent = new Intent(context, BabyqdActivity.class);
                break;
            case "校园简介":
                intent = new Intent(context, XyjjActivity.class);
                break;
            case "通讯录":
                intent = new Intent(context, TxlActivity.class);
                break;
            case "请假管理":
                // Ternaries like this choose the principal page when yz is true and the teacher
                // page otherwise.
                intent = new Intent(context, yz ? YzQjglActivity.class : LsQjglActivity.class);
                break;
            case "疫情上报":
                intent = new Intent(context, yz ? YzyqrbActivity.class : LsyqrbActivity.class);
                break;
            case "喂药申请":
                intent = new Intent(context, yz ? YzwysqActivity.class : LswysqActivity.class);
                break;
            case "宝贝饮食":
                intent = new Intent(context, YinshiActivity.class);
                break;
            case "宝贝食谱":
                intent = new Intent(context, BbysNewActivity.class);
                break;
            case "设施管理":
                intent = new Intent(context, SsglActivity.class);
                break;
            case "生活点滴":
                // Only the teacher branch passes the stored teamID as "tid" (0 if none is saved);
                // the principal page gets no extra.
                intent = new Intent(context, yz ? YzShddActivity.class : XslbActivity.class);
                if (!yz) {
                    intent.putExtra("tid", (int) sharedPreferences.getParam("teamID", 0));
                }
                break;
            case "带量食谱":
                intent = new Intent(context, DlspActivity.class);
                break;
            case "每日作业":
                intent = new Intent(context, yz ? YzMrzyActivity.class : BabyZyActivity11.class);
                break;
            case "班级活动":
                intent = new Intent(context, yz ? YzBjhdActivity.class : BjhdActivity11.class);
                break;
            case "本周课程":
                intent = new Intent(context, yz ? YzMzkcActivity.class : KeChengActivity.class);
                break;
            case "每周计划":
                intent = new Intent(context, yz ? YzMzjhActivity.class : MzjhlbActivity.class);
                break;
            default:
                // Unknown names end here and return before startActivity. Every other case assigns
                // intent, which is why the later call always has one to start.
                Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                toast.setText("暂未开通，敬请期待！");
                toast.show();
                return;
        }
        // The page starts from the adapter's context, which must be able to start activities.
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * badge stays null until the first bind creates it.
     */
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
