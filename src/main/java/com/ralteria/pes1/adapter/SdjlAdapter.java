/*
 * Shows height and weight records (Sdsgtz). Each row has a date, height, weight and a BMI label
 * coloured by category, plus one of two markers chosen by the record's role. Tapping a row opens a
 * bottom sheet: the first choice passes the record as a Parcelable to EditSdjlActivity, and the
 * second asks for confirmation and then posts the record's bid, with the stored token as a header,
 * through xUtils. Only a successful response removes the item from the shared list and refreshes
 * the rows. getList and setList expose that same list.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.EditSdjlActivity;
import com.ralteria.pes1.bean.Sdsgtz;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class SdjlAdapter extends RecyclerView.Adapter<SdjlAdapter.QjlbViewHolder> {
    /**
     * The delete request reads its token from this preferences singleton when the confirm button
     * is pressed, not when the adapter is built.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    Context context;
    List<Sdsgtz> list;

    public SdjlAdapter(Context context, List<Sdsgtz> list) {
        this.context = context;
        this.list = list;
    }

    public List<Sdsgtz> getList() {
        return list;
    }

    /**
     * Only the reference is replaced; the caller must call a notify method before the rows reflect
     * the new list.
     */
    public void setList(List<Sdsgtz> list) {
        this.list = list;
    }

    private View view;

    @Override
    public QjlbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_sdjl, parent, false);
        return new QjlbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QjlbViewHolder holder, int position) {
        holder.date_sdjl.setText(list.get(position).getDate());
        holder.sg_sdjl.setText(list.get(position).getHeight()+"");
        holder.tz_sdjl.setText(list.get(position).getWeight()+"");
        // Recycled holders may carry a category colour from an earlier record, so the layout's
        // default colours are restored first; otherwise an empty or unmatched label would keep the
        // old colour.
        holder.bmi_sdjl.setTextColor(holder.bmiDefaultColors);
        // TextUtils.isEmpty covers both null and "", and either case shows the dash placeholder.
        if (TextUtils.isEmpty(list.get(position).getBmi())){
            holder.bmi_sdjl.setText("- -");
        }else {

            holder.bmi_sdjl.setText(list.get(position).getBmi());
           // Only these three exact labels get a colour; any other text keeps the default colours
           // restored above.
           if (list.get(position).getBmi().equals("偏瘦")){
                holder.bmi_sdjl.setTextColor(Color.parseColor("#5AC8FA"));
            }else if (list.get(position).getBmi().equals("偏胖")){
                holder.bmi_sdjl.setTextColor(Color.parseColor("#FFCC00"));
            }else if (list.get(position).getBmi().equals("正常")){
                holder.bmi_sdjl.setTextColor(Color.parseColor("#34C759"));
            }

        }
        // A role of "user" shows sgjl and hides sbjl, and every other role does the reverse; a
        // null role throws here.
        if (list.get(position).getRole().equals("user")){
            holder.sgjl.setVisibility(View.VISIBLE);
            holder.sbjl.setVisibility(View.GONE);
        }else {
            holder.sgjl.setVisibility(View.GONE);
            holder.sbjl.setVisibility(View.VISIBLE);
        }

        holder.qjlb_layout.setOnClickListener(v -> {
            List<TieBean> tList = new ArrayList<>();
            tList.add(new TieBean("修改"));
            tList.add(new TieBean("删除"));

            // Sheet indexes follow the order of tList, so position1 0 is edit and 1 is delete; the
            // cancel button and onBottomBtnClick do nothing.
            DialogUIUtils.showSheet(context,  tList, "取消", Gravity.BOTTOM, true, true,
                    new DialogUIItemListener() {
                        @Override
                        public void onItemClick(CharSequence text, int position1) {
                            if (position1 == 0) {
                                Intent intent = new Intent(context, EditSdjlActivity.class);
                                // The cast succeeds only if the Sdsgtz object implements
                                // Parcelable at runtime; otherwise the tap throws
                                // ClassCastException.
                                intent.putExtra("sdjl", (Parcelable) list.get(position));
                                context.startActivity(intent);

                            } else if (position1 == 1) {
                                new MyAlertDialog1(context).builder()
                                        .setTitle("确认删除？")
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // The item object is captured when confirm is
                                                // pressed, and onSuccess removes it by equals-based
                                                // remove(Object) rather than by index.
                                                Sdsgtz item = list.get(position);
                                                RequestParams params = new RequestParams("http://api.example:8088/api/bd/delete");
                                                // If no token is stored, "1" is sent as the header
                                                // value.
                                                params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                                                params.addParameter("bid", item.getBid());
                                                x.http().post(params, new Callback.CommonCallback<String>() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        // xUtils calls onSuccess for any response it
                                                        // accepts; the body is only logged, and the item is
                                                        // removed afterwards.
                                                        Log.e("删除身高体重", result);
                                                        list.remove(item);
                                                        // notifyDataSetChanged rebinds every row, which also
                                                        // sets new click listeners that capture the shifted
                                                        // positions.
                                                        SdjlAdapter.this.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onError(Throwable ex, boolean isOnCallback) {
                                                        // On failure the list is left unchanged and only a
                                                        // toast appears.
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
                                        })
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }).show();
                            }
                        }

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

    public class QjlbViewHolder extends RecyclerView.ViewHolder {

        LinearLayout qjlb_layout;
        TextView date_sdjl;//日期
        TextView sg_sdjl;//身高
        TextView tz_sdjl;//体重
        TextView bmi_sdjl;//bmi
        ColorStateList bmiDefaultColors;

        TextView sbjl;
        TextView sgjl;


        public QjlbViewHolder(View itemView) {
            super(itemView);

            qjlb_layout = itemView.findViewById(R.id.qjlb_layout);
            date_sdjl=itemView.findViewById(R.id.date_sdjl);
            sg_sdjl=itemView.findViewById(R.id.sg_sdjl);
            tz_sdjl=itemView.findViewById(R.id.tz_sdjl);
            bmi_sdjl=itemView.findViewById(R.id.bmi_sdjl);
            // The original text colours are saved once per holder so that onBindViewHolder can
            // restore them after a category colour was applied.
            bmiDefaultColors = bmi_sdjl.getTextColors();
            sbjl=itemView.findViewById(R.id.sbjl);
            sgjl=itemView.findViewById(R.id.sgjl);

        }
    }
}
