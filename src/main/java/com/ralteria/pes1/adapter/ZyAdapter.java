/*
 * Shows Mrzy homework items in one of two modes chosen by the constructor's type. With type 1, the
 * delete button is hidden, unread items get a badge on the row, and tapping an unread item first
 * sends a mark-read request. With any other type, the delete button is shown unless the stored
 * jobTitle matches one specific title. Every tap opens ZyxqActivity with the Mrzy as an extra.
 * Each row shows the first image (or the app logo), the subject, the date and the content.
 * Deleting asks for confirmation, posts hwid and uid, and on success removes the item locally and
 * tells the listener the item's date.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.ZyxqActivity;
import com.ralteria.pes1.bage.Badge;
import com.ralteria.pes1.bage.QBadgeView;
import com.ralteria.pes1.bean.Mrzy;
import com.ralteria.pes1.listener.UpzyListener;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZyAdapter extends RecyclerView.Adapter<ZyAdapter.ZyViewHolder> {


    private Context context;
    List<Badge> badges;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();


    List<Mrzy> list;
    View view;
    /**
     * Receives the deleted item's date after a successful delete.
     */
    UpzyListener listener;
    /**
     * Fixed at construction; 1 selects the mode with badges and mark-read requests.
     */
    private int type;

    public ZyAdapter(Context context, List<Mrzy> list, int type, UpzyListener listener) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.listener = listener;
    }


    @NonNull
    @Override
    public ZyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(context).inflate(R.layout.item_mrzy, viewGroup, false);
        return new ZyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ZyViewHolder viewHolder, final int i) {
        viewHolder.linearLayout.setOnClickListener(view -> {
            // The mark-read request runs asynchronously and is not awaited, so the activity starts
            // without waiting for its reply.
            if (list.get(i).getStatus().equals("未读") && type == 1) {
                mrzy(list.get(i).getHwid());
            }
            Intent intent = new Intent(context, ZyxqActivity.class);
            // Passing Mrzy as an extra requires it to be Serializable or Parcelable.
            intent.putExtra("mrzy", list.get(i));
            context.startActivity(intent);
        });

        // This branch also hides the delete button, so in this mode an item can only be opened,
        // not removed.
        if (type == 1) {
            viewHolder.button.setVisibility(View.GONE);
            badges = new ArrayList<>();
            if (list.get(i).getStatus().equals("未读")) {
                // The badge is created once per holder and bound to the row layout; later binds
                // only toggle its visibility, so recycled holders never stack badges.
                if (viewHolder.badge == null) {
                    viewHolder.badge = new QBadgeView(context);
                    viewHolder.badge.bindTarget(viewHolder.linearLayout)
                            .setBadgeText("")
                            .setGravityOffset(15, 5, true);
                }
                viewHolder.badge.setVisibility(View.VISIBLE);
                badges.add(viewHolder.badge);
            } else if (viewHolder.badge != null) {
                viewHolder.badge.setVisibility(View.GONE);
            }
        } else {
            // jobTitle defaults to "", which leaves the delete button visible.
            String jobTitle= (String) sharedPreferences.getParam("jobTitle","");
            if(jobTitle.equals("园长")){
                viewHolder.button.setVisibility(View.GONE);
            }else {
                viewHolder.button.setVisibility(View.VISIBLE);
            }

        }
        // Only the first image of getImg() is shown; an empty array falls back to the app logo.
        if (list.get(i).getImg().length > 0) {
            Glide.with(context)
                    .load(list.get(i).getImg()[0])
                    .into(viewHolder.imag);
        } else {
            Glide.with(context).load(R.drawable.app_logo).into(viewHolder.imag);
        }
        // Each text field is set to "" when empty, so a recycled row never shows the previous
        // item's subject, date or content.
        if (!TextUtils.isEmpty(list.get(i).getSubject())) {
            viewHolder.title.setText(list.get(i).getSubject());
        } else {
            viewHolder.title.setText("");
        }
        if (!TextUtils.isEmpty(list.get(i).getDate())) {
            viewHolder.date.setText(list.get(i).getDate());
        } else {
            viewHolder.date.setText("");
        }
        if (!TextUtils.isEmpty(list.get(i).getContent())) {
            viewHolder.content.setText(list.get(i).getContent());
        } else {
            viewHolder.content.setText("");
        }

        viewHolder.button.setOnClickListener(view -> {
            new MyAlertDialog1(context).builder()
                    .setTitle("确认删除？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((SwipeMenuLayout) viewHolder.itemView).quickClose();
                            // The item is captured before the request so the reply can find it
                            // with indexOf even if positions have shifted meanwhile.
                            final Mrzy item = list.get(i);
                            AppSharedPreferences instance = AppSharedPreferences.getInstance();
                            RequestParams params = new RequestParams("http://api.example:8088/api/hw/delete");
                            params.addHeader("token", (String) instance.getParam("token","1"));
                            params.addParameter("hwid", list.get(i).getHwid());
                            // The stored uid (default 0) is sent as the hid parameter.
                            params.addParameter("hid", instance.getParam("uid",0));
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    int pos = list.indexOf(item);
                                    // If the item is no longer in the list, nothing is done, not
                                    // even the listener call.
                                    if (pos < 0) {
                                        return;
                                    }
                                    // The listener receives the date before the item is removed,
                                    // and the rows then rebind.
                                    listener.upzy(item.getDate());
                                    Log.e("删除作业", result);
                                    list.remove(pos);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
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
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                        }
                    }).show();
        });
    }

    /**
     * @Method 标记每日作业已读
     */
    private void mrzy(int hwid) {

        // Sends hwid and uid; the reply is only logged and failures are ignored, so the item's
        // local status is not updated here.
        RequestParams params = new RequestParams("http://api.example:8088/api/hw/yiDu");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("hwid", hwid);
        params.addParameter("uid", sharedPreferences.getParam("uid", 0));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("标记已读", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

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

    public class ZyViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        LinearLayout linearLayout;
        TextView date;
        TextView title;
        ImageView imag;
        Button button;
        /**
         * Null until the first unread bind in type 1 mode; kept on the holder so reuse can hide or
         * show it.
         */
        QBadgeView badge;

        public ZyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.bjhd_title);
            content = itemView.findViewById(R.id.bjhd_content);
            date = itemView.findViewById(R.id.bjhd_date);
            linearLayout = itemView.findViewById(R.id.laout_bjhd);
            imag = itemView.findViewById(R.id.bjhd_imag);
            button = itemView.findViewById(R.id.btnDelete);
        }
    }
}
