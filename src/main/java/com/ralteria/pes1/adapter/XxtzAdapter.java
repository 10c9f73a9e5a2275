/*
 * Binds Xxtz items into rows for a ListView-style BaseAdapter, with a red dot on unread items and
 * a delete button shown only to some users. Two xUtils network calls are made: one marks a notice
 * read when its row is tapped, the other deletes it after a confirmation dialog. The type passed
 * to the constructor decides both who can see the delete button and which parameter name carries
 * the stored uid when marking read. Both requests take their token header from
 * AppSharedPreferences. Tapped rows open TzxqActivity for a result with request code 2, which is
 * why the context must be an AppCompatActivity.
 */
package com.ralteria.pes1.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.TzxqActivity;
import com.ralteria.pes1.bage.Badge;
import com.ralteria.pes1.bage.QBadgeView;
import com.ralteria.pes1.bean.Xxtz;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XxtzAdapter extends BaseAdapter {

    private AppCompatActivity context;
    /**
     * A shared singleton store, read on each bind for jobTitle and on each request for token and
     * uid.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    List<Xxtz> list;
    List<Badge> badges;
    int type;

    public XxtzAdapter(AppCompatActivity context, List<Xxtz> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public List<Xxtz> getData() {
        return list;
    }

    /**
     * Only swaps the list reference. The caller must call notifyDataSetChanged() before the
     * ListView redraws with the new data.
     */
    public void setData(List<Xxtz> data) {
        list = data;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Ids are plain positions, so an item's id shifts when an item above it is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates item_xxtz, finds its views, makes its own QBadgeView and stores the
        // holder as the tag. A recycled row just reads the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xxtz, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.tz_title);
            holder.content = convertView.findViewById(R.id.content_tz);
            holder.button = convertView.findViewById(R.id.btnDelete);
            holder.badge = new QBadgeView(context);

            holder.img = convertView.findViewById(R.id.tzlx);
            holder.linearLayout = convertView.findViewById(R.id.xxtz_rl);
            holder.date = convertView.findViewById(R.id.tz_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every path because a recycled row keeps the value left by the item
        // it showed before. With type 1 the button is always hidden. Otherwise it shows only when
        // the stored jobTitle equals "园长" and the item's type is not "系统通知".
        if (type == 1) {
            holder.button.setVisibility(View.GONE);
        } else {
            // The cast relies on jobTitle being stored as a String. The "" default keeps s
            // non-null when nothing is stored, so equals cannot throw here.
            String s = (String) sharedPreferences.getParam("jobTitle", "");
            if (s.equals("园长")) {
                if (list.get(position).getType().equals("系统通知")) {
                    holder.button.setVisibility(View.GONE);
                } else {
                    holder.button.setVisibility(View.VISIBLE);
                }
            } else {
                holder.button.setVisibility(View.GONE);
            }
        }

        // An unread item is reported read before the detail screen opens. The request runs in the
        // background, and the activity starts without waiting for its reply.
        holder.linearLayout.setOnClickListener(view -> {
            if (list.get(position).getStatus().equals("未读")) {
                markAsRead(list.get(position).getNtid());
            }
            Intent intent = new Intent(context, TzxqActivity.class);
            intent.putExtra("xxtz", list.get(position));
            // Request code 2 lets the host activity tell this result apart from its other results
            // in onActivityResult.
            context.startActivityForResult(intent, 2);
        });

        if (list.get(position).getStatus().equals("未读")) {
            // Binding with empty text draws the badge as a plain dot on the row's icon. Read items
            // hide the badge, which also clears a dot left on a recycled row.
            holder.badge.bindTarget(holder.img)
                    .setBadgeText("")
                    .stroke(Color.RED, 0, true);
        } else {
            holder.badge.hide(false);
        }


        // A non-empty icon URL is loaded into the row image. With an empty one the image view is
        // left as it is.
        if (!TextUtils.isEmpty(list.get(position).getIcon())) {
            Glide.with(context).load(list.get(position).getIcon()).into(holder.img);
        }

        if (!TextUtils.isEmpty(list.get(position).getTitle())) {
            holder.title.setText(list.get(position).getTitle());
        }
        if (!TextUtils.isEmpty(list.get(position).getContent())) {
            holder.content.setText(list.get(position).getContent());
        }
        if (!TextUtils.isEmpty(list.get(position).getDate())) {
            holder.date.setText(list.get(position).getDate());
        }

        // convertView is reassigned above, so the lambda needs this effectively final copy in
        // order to capture the row.
        View finalConvertView = convertView;
        holder.button.setOnClickListener(v -> {
            // The item is read when the button is pressed. The success callback later removes that
            // same object from list, not whatever sits at position by then.
            Xxtz item = list.get(position);

            new MyAlertDialog1(context).builder()
                    .setTitle("确认删除？")
                    .setPositiveButton("确认", new View.OnClickListener() {  // 确认
                        @Override
                        public void onClick(View v) {


                            // The cast requires the root of item_xxtz to be a SwipeMenuLayout.
                            // quickClose() shuts the swiped-open menu before the request is sent.
                            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) finalConvertView;
                            swipeMenuLayout.quickClose();

                            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
                            RequestParams params = new RequestParams("http://pes.example:8088/api/notice/delete");
                            params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                            params.addParameter("id", item.getNtid());
                            // The list only changes on success: the item is removed and the whole
                            // list is redrawn. The error and cancel callbacks are empty, so a
                            // failed delete leaves the row in place and shows nothing.
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {

                                    Log.e("删除活动",result);
                                    list.remove(item);
                                    notifyDataSetChanged();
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
                    })
                    .setNegativeButton("取消", new View.OnClickListener() { // 取消
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        });
        return convertView;
    }

    /**
     * Posts ntid to mark one notice read and only logs the reply; the item in list keeps its
     * status here. With type 1 the stored uid is sent as "uid", and otherwise the same stored
     * value is sent as "hid".
     */
    private void markAsRead(int ntid) {

        RequestParams params = new RequestParams("http://pes.example:8088/api/notice/yiDu");
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("ntid", ntid);
        if (type == 1) {
            params.addParameter("uid", sharedPreferences.getParam("uid", 0));
        } else {
            params.addParameter("hid", sharedPreferences.getParam("uid", 0));
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("标记已读",result);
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


    //定义控件的集合
    class ViewHolder {
        LinearLayout linearLayout;
        TextView title;
        TextView content;
        ImageView img;
        TextView date;
        Button button;
        /**
         * Created once per holder in getView, then bound to img for each unread item and hidden
         * for read ones.
         */
        Badge badge;
    }
}
