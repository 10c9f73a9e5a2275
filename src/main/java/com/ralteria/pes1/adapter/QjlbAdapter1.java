/*
 * Lists leave records like QjlbAdapter, but in swipe-menu rows of item_qjlb1 that carry a delete
 * button, and a tap opens QjxqActivity without saving a position. The delete button is visible
 * only for a 请假 record with status 0. Confirming the MyAlertDialog1 prompt closes the swipe menu
 * and posts the record's qjid to the delete endpoint with the stored token. On success the record
 * is removed from the shared list and every row is rebound; failures are logged and shown as a
 * toast, and cancelling does nothing.
 */
package com.ralteria.pes1.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.QjxqActivity;
import com.ralteria.pes1.bean.Qingjia;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QjlbAdapter1 extends RecyclerView.Adapter<QjlbAdapter1.QjlbViewHolder> {

    private Context context;
    View view;
    List<Qingjia> list;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public QjlbAdapter1(Context context, List<Qingjia> list) {
        this.context = context;
        this.list = list;
    }

    public List<Qingjia> getList() {
        return list;
    }

    /**
     * Swaps the list reference without notifying RecyclerView; later deletes act on whatever list
     * is set here.
     */
    public void setList(List<Qingjia> list) {
        this.list = list;
    }

    @Override
    public QjlbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_qjlb1, parent, false);

        return new QjlbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QjlbViewHolder holder, int position) {
        holder.qj_sqr.setText(list.get(position).getUsername());
        holder.qj_lx.setText(list.get(position).getType());
        holder.qj_sc.setText(list.get(position).getShichang());
        // Drops the first five characters of the date; a shorter string or a null date throws.
        holder.lb_tjsj.setText(list.get(position).getDate().substring(5));
        // Reset before the branches because recycled holders would otherwise keep an earlier row's
        // approver text.
        holder.spr.setText("");
        if (list.get(position).getIsQjOrXj().equals("请假")) {
            if (list.get(position).getStatus() == 0) {
                holder.spzt.setText("请假待审批");
                // Each handled branch sets the button's visibility explicitly, because a recycled
                // holder could still be showing the button from a pending row.
                holder.button.setVisibility(View.VISIBLE);
                holder.spzt.setBackgroundResource(R.drawable.shape_color7);
            } else if (list.get(position).getStatus() == 1) {
                if (!TextUtils.isEmpty(list.get(position).getSp_name())) {
                    holder.spr.setText("审批人： " + list.get(position).getSp_name());
                }
                holder.spzt.setText("请假已同意");
                holder.button.setVisibility(View.GONE);
                holder.spzt.setBackgroundResource(R.drawable.shape_color9);
            } else if (list.get(position).getStatus() == 2) {
                if (!TextUtils.isEmpty(list.get(position).getSp_name())) {
                    holder.spr.setText("审批人： " + list.get(position).getSp_name());
                }
                holder.spzt.setText("请假已驳回");
                holder.button.setVisibility(View.GONE);
                holder.spzt.setBackgroundResource(R.drawable.shape_button);
            }
        } else {
            // In this branch the approver line also reads getSp_name, the same field the 请假 branch
            // uses, and the delete button is hidden for every xj_status.
            if (list.get(position).getXj_status() == 0) {
                holder.spzt.setText("销假待审批");
                holder.button.setVisibility(View.GONE);
                holder.spzt.setBackgroundResource(R.drawable.shape_color71);
            } else if (list.get(position).getXj_status() == 1) {
                if (!TextUtils.isEmpty(list.get(position).getSp_name())) {
                    holder.spr.setText("审批人： " + list.get(position).getSp_name());
                }
                holder.spzt.setText("销假已同意");
                holder.button.setVisibility(View.GONE);
                holder.spzt.setBackgroundResource(R.drawable.shape_color9);
            } else if (list.get(position).getXj_status() == 2) {
                if (!TextUtils.isEmpty(list.get(position).getSp_name())) {
                    holder.spr.setText("审批人： " + list.get(position).getSp_name());
                }
                holder.button.setVisibility(View.GONE);
                holder.spzt.setText("销假已驳回");
                holder.spzt.setBackgroundResource(R.drawable.shape_button);
            }
        }
        // The listener is attached on every bind, even while the button is hidden, and it captures
        // this bind's holder and position.
        holder.button.setOnClickListener(v -> {
            MyAlertDialog1 builder = new MyAlertDialog1(context).builder();
            builder.setTitle("确认删除？").
                    setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((SwipeMenuLayout) holder.itemView).quickClose();
                            // The record is taken by position before the request starts. The
                            // success callback then removes that object through
                            // List.remove(Object), so a list that shifts in the meantime still
                            // loses the right entry. Closing the swipe menu first requires
                            // item_qjlb1's root to be a SwipeMenuLayout.
                            Qingjia item = list.get(position);
                            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
                            RequestParams params = new RequestParams("http://server.example:8088/api/qj/delete");
                            // When no token is stored, the header falls back to "1".
                            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                            params.addParameter("qjid", item.getQjid());
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.e("删除活动", result);
                                    // Any successful response removes the item; the body is only
                                    // logged. notifyDataSetChanged rebinds every row, which also
                                    // refreshes the positions the remaining rows' listeners
                                    // captured.
                                    list.remove(item);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    // The record stays in the list, so the row remains visible
                                    // after a failed delete.
                                    Log.e("删除活动", "delete failed", ex);
                                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {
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
        holder.qjlb_layout.setOnClickListener(v -> {
            Intent intent = new Intent(context, QjxqActivity.class);
            // Passes the whole record as the qingjia extra, the same key QjlbAdapter uses.
            intent.putExtra("qingjia", list.get(position));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class QjlbViewHolder extends RecyclerView.ViewHolder {

        TextView qj_sqr, qj_lx, qj_sc, spzt, spr, lb_tjsj;
        LinearLayout qjlb_layout;
        Button button;

        public QjlbViewHolder(View itemView) {
            super(itemView);
            qjlb_layout = itemView.findViewById(R.id.qjlb_layout);
            qj_sqr = itemView.findViewById(R.id.lb_sqr);
            qj_lx = itemView.findViewById(R.id.lb_leixing);
            qj_sc = itemView.findViewById(R.id.lb_shichang);
            spzt = itemView.findViewById(R.id.spzt);
            spr = itemView.findViewById(R.id.spr);
            button = itemView.findViewById(R.id.btnDelete);
            lb_tjsj = itemView.findViewById(R.id.lb_tjsj);
        }
    }
}
