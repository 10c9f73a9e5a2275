/*
 * Shows Qingjia records in item_qjlb1 rows, opens JsqjxqActivity when a row is tapped, and lets
 * the user delete a pending leave request after a confirmation dialog. onBindViewHolder chooses
 * fields by getIsQjOrXj like JsQjlbAdapter. It also shows the delete button only for a "请假" record
 * with status 0. Confirming closes the row's swipe menu and posts the record's qjid with the
 * stored token through xUtils. On success the entry is removed from list and every row is redrawn;
 * on error a toast appears. Holders find their widgets in their own constructor, so they do not
 * depend on the view field.
 */
package com.ralteria.pes1.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.JsqjxqActivity;
import com.ralteria.pes1.bean.Qingjia;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JsQjlbAdapter1 extends RecyclerView.Adapter<JsQjlbAdapter1.QjlbViewHolder>{
    private Context context;
    List<Qingjia> list;
    View view;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public JsQjlbAdapter1(Context context,List<Qingjia> list){
        this.context=context;
        this.list=list;
    }

    public List<Qingjia> getList() {
        return list;
    }

    public void setList(List<Qingjia> list) {
        this.list = list;
    }
    @NonNull
    @Override
    public QjlbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of item_qjlb1 has to be a SwipeMenuLayout, because the delete handler casts
        // itemView to it.
        view = LayoutInflater.from(context).inflate(R.layout.item_qjlb1, parent,false);
        return new QjlbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QjlbViewHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.qj_sqr.setText(list.get(position).getUsername());
        holder.qj_lx.setText(list.get(position).getType());
        holder.lb_tjsj.setText(list.get(position).getDate().substring(5));
        // Every branch sets the button's visibility, so a recycled row never keeps the previous
        // record's button. Only a "请假" record with status 0 shows it.
        if (list.get(position).getIsQjOrXj().equals("请假")) {
            holder.qj_sc.setText(list.get(position).getShichang());
            if (list.get(position).getStatus() == 0) {
                holder.spzt.setText("请假待审批");
                // Only this branch clears the approver line. The approved and rejected branches
                // write it only when getSp_name is non-empty.
                holder.spr.setText("");
                holder.button.setVisibility(View.VISIBLE);
                holder.spzt.setBackgroundResource(R.drawable.shape_color7);
            } else if (list.get(position).getStatus() == 1) {
                holder.spzt.setText("请假已同意");
                holder.button.setVisibility(View.GONE);
                holder.spzt.setBackgroundResource(R.drawable.shape_color9);
                if (!TextUtils.isEmpty(list.get(position).getSp_name()))
                    holder.spr.setText("审批人： " + list.get(position).getSp_name());
            } else if (list.get(position).getStatus() == 2) {
                if (!TextUtils.isEmpty(list.get(position).getSp_name()))
                    holder.spr.setText("审批人： " + list.get(position).getSp_name());
                holder.button.setVisibility(View.GONE);
                holder.spzt.setText("请假已驳回");
                holder.spzt.setBackgroundResource(R.drawable.shape_button);
            }
        } else {
            holder.qj_sc.setText(list.get(position).getXj_shichang());
            if (list.get(position).getXj_status() == 0) {
                holder.spzt.setText("销假待审批"); holder.button.setVisibility(View.GONE);
                holder.spzt.setBackgroundResource(R.drawable.shape_color71);
            } else if (list.get(position).getXj_status() == 1) {
                holder.spzt.setText("销假已同意"); holder.button.setVisibility(View.GONE);
                holder.spzt.setBackgroundResource(R.drawable.shape_color9);
                if (!TextUtils.isEmpty(list.get(position).getSp_name()))
                    holder.spr.setText("审批人： " + list.get(position).getSp_name());
            } else if (list.get(position).getXj_status() == 2) {
                if (!TextUtils.isEmpty(list.get(position).getSp_name()))
                    holder.spr.setText("审批人： " + list.get(position).getSp_name());
                holder.spzt.setText("销假已驳回");
                holder.button.setVisibility(View.GONE);
                holder.spzt.setBackgroundResource(R.drawable.shape_button);
            }
        }
        // The listener is attached on every bind even when the button is GONE. A GONE view
        // receives no clicks, so deletion is only reachable for pending leave requests.
        holder.button.setOnClickListener(view -> {
            MyAlertDialog1 dialog=new MyAlertDialog1(context).builder();
            dialog.setTitle("确认删除？").setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // closes the swipe menu of this item view
                    ((SwipeMenuLayout)holder.itemView).quickClose();
                    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();RequestParams params = new RequestParams("http://server.example:8088/api/qj/delete");
                    // The token is read from AppSharedPreferences under "token", falling back to
                    // "1" when nothing is stored. It is sent as a request header, and qjid goes as
                    // a parameter of the POST.
                    String token = (String) sharedPreferences.getParam("token", "1");
                    params.addHeader("token", token);
                    params.addParameter("qjid",list.get(position).getQjid());
                    // The post is asynchronous, so the list may change between the tap and the
                    // callback; the item removed is chosen by the position captured at bind time.
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("删除活动",result);
                            // notifyDataSetChanged rebinds every row, which replaces the positions
                            // captured in all listeners; notifying only the removed item would
                            // leave later rows holding old indices.
                            list.remove(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // On failure list stays as it was and only a toast reports it; the
                            // swipe menu was already closed before the request.
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        });

        // Row taps pass the whole record to JsqjxqActivity under "qingjia". This listener sits on
        // qjlb_layout, separate from the delete button.
        holder.qjlb_layout.setOnClickListener(view -> {
            Intent intent=new Intent(context,JsqjxqActivity.class);
            intent.putExtra("qingjia",list.get(position));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class QjlbViewHolder extends RecyclerView.ViewHolder {
        TextView qj_sqr ;
        TextView qj_lx ;
        TextView qj_sc;
        TextView spzt;
        TextView spr;
        Button button;
        TextView lb_tjsj ;
        LinearLayout qjlb_layout;

        /**
         * Each holder looks its widgets up in the row passed to it, so binding does not depend on
         * which row was inflated last.
         */
        public QjlbViewHolder(@NonNull View view) {
            super(view);
            qjlb_layout = view.findViewById(R.id.qjlb_layout);
            qj_sqr =  view.findViewById(R.id.lb_sqr);
            qj_lx =  view.findViewById(R.id.lb_leixing);
            qj_sc = view.findViewById(R.id.lb_shichang);
            spzt = view.findViewById(R.id.spzt);
            spr = view.findViewById(R.id.spr);
            button=view.findViewById(R.id.btnDelete);
            lb_tjsj =view.findViewById(R.id.lb_tjsj);
        }
    }
}
