/*
 * Lists make-up clock-in requests as RecyclerView rows and lets the approver decide the pending
 * ones. onBindViewHolder fills each row from a Buka item. For status 0 it wires the status label
 * to a dialog whose two buttons call one of the two bksp overloads: the two-argument form posts
 * status 1, and the three-argument form posts status 2 with the text typed into the dialog. Both
 * overloads read the token and uid from the shared AppSharedPreferences instance, and they call
 * listener.upzy() only when the server answers with status "success". Binding reads whatever list
 * is current, so setList changes what later binds show.
 */
package com.ralteria.pes1.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Buka;
import com.ralteria.pes1.listener.UpzyListener1;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BukaAdapter extends RecyclerView.Adapter<BukaAdapter.QjlbViewHolder> {

    /**
     * Singleton preferences store that is read at request time, so each bksp call uses the token
     * and uid saved at that moment rather than at construction.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private Context context;
    List<Buka> list;
    /**
     * Called only after a successful approve or reject reply; the adapter itself never changes the
     * list or the row after a decision.
     */
    UpzyListener1 listener;
    private View view;

    public List<Buka> getList() {
        return list;
    }

    public void setList(List<Buka> list) {
        this.list = list;
    }

    public BukaAdapter(Context context, List<Buka> list, UpzyListener1 listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public QjlbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bklb, parent,
                false);
        return new QjlbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final QjlbViewHolder holder, int position) {
        // Every row field is read straight from the Buka at this position; the title puts the team
        // name in parentheses after the teacher name.
        holder.qj_sqr.setText(list.get(position).getTeacher_name() + "(" + list.get(position).getTeam_name() + ")" + "的补卡申请");
        holder.bk_bkbc.setText(list.get(position).getBk_date() + " " + list.get(position).getShiduan());
        holder.bk_bkcs.setText("本月已提交" + list.get(position).getBukaCount() + "次申请");
        holder.bk_sqsj.setText(list.get(position).getBk_date());
        holder.bk_bkyy.setText(list.get(position).getReason());
        // Status 0 is shown as pending, 1 as approved and 2 as rejected. Each branch resets the
        // label, the approver line, the rejection block and the click listener, because a recycled
        // holder may still carry another status's state. A status outside 0 to 2 matches no
        // branch, so the row keeps what the holder showed before.
        if (list.get(position).getStatus() == 0) {
            holder.spzt.setText("待审批");
            holder.spzt.setBackgroundResource(R.drawable.shape_color7);
            holder.lb_spr.setText("");
            holder.lv_bhyy.setVisibility(View.GONE);
            holder.spzt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh dialog view is inflated on each tap, so the reason field starts
                    // empty every time.
                    final View view = View.inflate(context, R.layout.custom_dialog_layout1, null);
                    Dialog dialog = DialogUIUtils.showCustomAlert(context, view, Gravity.CENTER, true, true).show();
                    final EditText text = (EditText) view.findViewById(R.id.bk_reason);
                    TextView dialogui_content = (TextView) view.findViewById(R.id.dialogui_content);
                    // The dialog text uses getDate, while the row shows getBk_date; both come from
                    // the same item.
                    dialogui_content.setText("需补卡的日期为:" + list.get(position).getDate() + list.get(position).getShiduan() + "卡");
                    view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The OK button approves. No reason is sent, and the dialog closes
                            // right away without waiting for the reply.
                            bksp(list.get(position).getBkid(), list.get(position).getRolename());
                            DialogUIUtils.dismiss(dialog);
                        }
                    });
                    view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cancel button rejects and sends whatever is in bk_reason, which
                            // may be empty, since a blank reason does not block the request.
                            bksp(list.get(position).getBkid(), text.getText().toString(), list.get(position).getRolename());
                            DialogUIUtils.dismiss(dialog);
                        }
                    });
                }
            });
        } else if (list.get(position).getStatus() == 1) {
            holder.spzt.setText("已同意");
            holder.spzt.setBackgroundResource(R.drawable.shape_color9);
            // Clearing the listener stops a recycled holder that was pending from still opening
            // the decision dialog.
            holder.spzt.setOnClickListener(null);
            holder.lv_bhyy.setVisibility(View.GONE);
            holder.lb_spr.setText("审批人：" + list.get(position).getSp_name());
        } else if (list.get(position).getStatus() == 2) {
            holder.spzt.setText("已驳回");
            holder.spzt.setOnClickListener(null);
            // When no rejection reason is stored, a placeholder is shown instead, so the reason
            // block is always visible for rejected rows.
            if (!TextUtils.isEmpty(list.get(position).getBh_reason())) {
                holder.bk_bhyy.setText(list.get(position).getBh_reason());
                holder.lv_bhyy.setVisibility(View.VISIBLE);
            } else {
                holder.bk_bhyy.setText("无");
                holder.lv_bhyy.setVisibility(View.VISIBLE);
            }
            holder.lb_spr.setText("审批人：" + list.get(position).getSp_name());
            holder.spzt.setBackgroundResource(R.drawable.shape_button);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views once per inflated item, so binding does not search the layout again.
     */
    public class QjlbViewHolder extends RecyclerView.ViewHolder {
        TextView qj_sqr, bk_bkbc, lb_spr, bk_sqsj, bk_bkcs, spzt, bk_bkyy, bk_bhyy;
        LinearLayout qjlb_layout, lv_bhyy;

        public QjlbViewHolder(View view) {
            super(view);
            qjlb_layout = (LinearLayout) view.findViewById(R.id.qjlb_layout);
            qj_sqr = (TextView) view.findViewById(R.id.lb_sqr);
            bk_bkbc = (TextView) view.findViewById(R.id.bk_bkbc);
            lb_spr = (TextView) view.findViewById(R.id.lb_spr);
            bk_sqsj = (TextView) view.findViewById(R.id.bk_sqsj);
            bk_bkcs = (TextView) view.findViewById(R.id.bk_bkcs);
            spzt = (TextView) view.findViewById(R.id.spzt);
            bk_bkyy = (TextView) view.findViewById(R.id.bk_bkyy);
            bk_bhyy = (TextView) view.findViewById(R.id.bk_bhyy);
            lv_bhyy = (LinearLayout) view.findViewById(R.id.lv_bhyy);
        }
    }

    /**
     * Approves request bkid by posting status 1. spid is the stored uid, or 0 if none is stored.
     * The token header falls back to "1" if none is stored. type carries the item's role name.
     */
    final void bksp(int bkid, String type) {
        RequestParams params = new RequestParams("http://app-server.example:8088/api/buka/shenPi2");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("bkid", bkid);
        params.addParameter("spid", sharedPreferences.getParam("uid", 0));
        params.addParameter("type", type);
        params.addParameter("status", 1);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A reply that is not JSON, or that has no "status" key, throws JSONException; it
                // is printed and ignored, and the listener is not called.
                try {
                    Log.e("补卡同意", result);
                    JSONObject object = new JSONObject(result);
                    String data = object.getString("status");
                    if (data.equals("success")) {
                        listener.upzy();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors and cancellation give no feedback, so the list stays as it was until
            // something else reloads it.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Rejects request bkid: the same request as the approve overload, plus bh_reason and with
     * status 2.
     */
    final void bksp(int bkid, String bhReason, String type) {
        RequestParams params = new RequestParams("http://app-server.example:8088/api/buka/shenPi2");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("bkid", bkid);
        params.addParameter("spid", sharedPreferences.getParam("uid", 0));
        params.addParameter("bh_reason", bhReason);
        params.addParameter("type", type);
        params.addParameter("status", 2);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Handled the same way as approval, so only an exact "success" status triggers
                // listener.upzy().
                Log.e("补卡驳回", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String data = object.getString("status");
                    if (data.equals("success")) {
                        listener.upzy();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
