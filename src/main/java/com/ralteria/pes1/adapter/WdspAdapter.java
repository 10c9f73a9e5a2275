/*
 * Shows the user's saved recipes (Wdsp). Each row has a name, a nested vertical list of its meal
 * entries drawn by WdsplbAdapter, an optional image button, and edit, quote and delete actions.
 * Edit, a row tap and an image tap all store the row position under "wdcppos" in
 * AppSharedPreferences. Edit and a row tap open SpxqActivity with the recipe; the image opens
 * ImagePagerActivity. Quote hands the recipe's zdyid to the TjspListener. Delete confirms in a
 * dialog and then calls sccp, which removes the row only when the server replies with status
 * "success".
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.ImagePagerActivity;
import com.ralteria.pes1.activity.SpxqActivity;
import com.ralteria.pes1.bean.Wdsp;
import com.ralteria.pes1.listener.TjspListener;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的食谱
 */
public class WdspAdapter extends RecyclerView.Adapter<WdspAdapter.DkViewHolder> {
    private Context context;
    private View view;
    private List<Wdsp> list;
    TjspListener listener;
    /**
     * Shared preferences supply the request token and hold the "wdcppos" position written by the
     * click handlers.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public List<Wdsp> getList() {
        return list;
    }

    /**
     * This replaces the list reference without calling any notify method, so the caller must
     * refresh the rows itself.
     */
    public void setList(List<Wdsp> list) {
        this.list = list;
    }

    public WdspAdapter(Context context, List<Wdsp> list, TjspListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public WdspAdapter.DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_wdsp, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        holder.canming.setText(list.get(position).getName());
        // getContent must not be null here. Only a non-empty list gets a nested adapter with a
        // vertical LinearLayoutManager.
        if (list.get(position).getContent().size() > 0) {
            WdsplbAdapter adapter = new WdsplbAdapter(context, list.get(position).getContent());
            holder.recycler_peiliao.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            holder.recycler_peiliao.setAdapter(adapter);
        } else {
            // Clearing the adapter keeps a recycled holder from showing the previous recipe's
            // entries.
            holder.recycler_peiliao.setAdapter(null);
        }

        //删除我的食谱
        holder.spsc.setOnClickListener(view -> {
            new MyAlertDialog1(context)
                    .builder()
                    .setTitle("确认删除？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sccp(position);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

        });
        //编辑
        holder.spbj.setOnClickListener(view -> {
            final Intent intent = new Intent(context, SpxqActivity.class);
            intent.putExtra("wdcp", list.get(position));
            // The position is stored before the activity starts, so it is already in preferences
            // when SpxqActivity opens.
            sharedPreferences.saveParam("wdcppos", position);
            context.startActivity(intent);
        });

        //图片
        if (list.get(position).getImgs() != null) {
            holder.cptp.setVisibility(View.VISIBLE);
            holder.cptp.setOnClickListener(view -> {
                //传给图片浏览器的缩略图
                ImagePagerActivity.ImageSize mImageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(context, list.get(position).getImgs(), 0, mImageSize);
                Log.e("点击图片的位置", "==" + position);
                sharedPreferences.saveParam("wdcppos", position);
            });
        } else {
            holder.cptp.setVisibility(View.GONE);
        }

        //条目点击事件
        holder.laout_mysp.setOnClickListener(view -> {
            final Intent intent = new Intent(context, SpxqActivity.class);
            intent.putExtra("wdcp", list.get(position));
            sharedPreferences.saveParam("wdcppos", position);
            context.startActivity(intent);
        });

        //引用
        holder.spyy.setOnClickListener(view -> {
            Log.e("引用自定义id", "==" + list.get(position).getZdyid());
            // The listener receives the recipe's zdyid, the same id that sccp sends for deletion.
            listener.upyy(list.get(position).getZdyid());
        });

    }

    /**
     * 删除我的食谱
     */
    final void sccp(int position) {
        RequestParams params = new RequestParams("http://api.example:8088/api/wdcp/delete");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        // The item is captured before the request is sent, so the removal targets this object
        // rather than whatever later sits at this position.
        final Wdsp item = list.get(position);
        params.addParameter("id", item.getZdyid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String res = obj.getString("status");
                    if (res.equals("success")) {
                        //更新列表
                        list.remove(item);
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only transport or server errors reach this toast; a reply with a non-success
                // status goes through onSuccess.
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


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the recipe name, the three action texts, the clickable row layout, the image button
     * and the nested entries list.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView canming, spbj, spyy, spsc;
        RelativeLayout laout_mysp;
        ImageView cptp;
        RecyclerView recycler_peiliao;


        public DkViewHolder(View itemView) {
            super(itemView);
            canming = itemView.findViewById(R.id.canming);
            recycler_peiliao = itemView.findViewById(R.id.recycler_peiliao);
            laout_mysp = itemView.findViewById(R.id.laout_mysp);
            spbj = itemView.findViewById(R.id.spbj);
            spyy = itemView.findViewById(R.id.spyy);
            spsc = itemView.findViewById(R.id.spsc);
            cptp = itemView.findViewById(R.id.cptp);
        }
    }
}
