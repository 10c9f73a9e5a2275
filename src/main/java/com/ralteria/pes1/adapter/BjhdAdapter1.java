/*
 * Shows class activity entries (Bjhd) as swipeable rows, and the type given to the constructor
 * decides how they behave. With type 1 the delete button is hidden. Rows whose status is "未读" get
 * an empty badge, and tapping such a row first posts a mark-read request. With any other type the
 * delete button shows unless the saved job title is "园长". Tapping any row resets the "hdpos"
 * preference to 0 and opens HdxqActivity for result with request code 2, passing the entry.
 * Deleting asks for confirmation and posts the entry's caid; only a successful response informs
 * the UpzyListener, drops the item and rebinds every row.
 */
package com.ralteria.pes1.adapter;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.HdxqActivity;
import com.ralteria.pes1.bage.Badge;
import com.ralteria.pes1.bage.QBadgeView;
import com.ralteria.pes1.bean.Bjhd;
import com.ralteria.pes1.listener.UpzyListener;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BjhdAdapter1 extends RecyclerView.Adapter<BjhdAdapter1.DkViewHolder>{
    private AppCompatActivity context;
    /**
     * Preference singleton, read for the job title, token and uid and written for "hdpos".
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    List<Bjhd>list;
    private int type;
    View view;
    UpzyListener listener;
    /**
     * Replaced by a new one-element list each time an unread type-1 row is bound, so it refers
     * only to the latest badge.
     */
    List<Badge> badges;

    public BjhdAdapter1(AppCompatActivity context, List<Bjhd> list,int type,UpzyListener listener) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.listener = listener;




    }

    /**
     * Returns the list the adapter reads from, so changes made through it show after the next
     * notify call.
     */
    public List<Bjhd> getData() {
        return list;
    }

    /**
     * Swaps the backing list without notifying; the caller must call a notify method afterwards
     * for the rows to redraw.
     */
    public void setData(List<Bjhd> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public BjhdAdapter1.DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view field keeps only the last inflated row; each holder still gets its own view.
        view = LayoutInflater.from(context).inflate(R.layout.item_bjhd, parent, false);
        BjhdAdapter1.DkViewHolder dkViewHolder = new BjhdAdapter1.DkViewHolder(view);

        return dkViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BjhdAdapter1.DkViewHolder holder, int position) {
        // The delete button's visibility is set on every bind in each branch, because a recycled
        // holder keeps the state of its previous row.
        if(type==1)
        {
            holder.button.setVisibility(View.GONE);
        }
        else
        {
            // The default "" makes a missing job title count as not "园长", so the delete button
            // shows.
            String jobTitle = (String) sharedPreferences.getParam("jobTitle","");
            if(jobTitle.equals("园长"))
            {
                holder.button.setVisibility(View.GONE);
            }else
            {
                holder.button.setVisibility(View.VISIBLE);

            }
        }
        holder.linearLayout.setOnClickListener(l -> {
            // The status is compared with equals on the bean's value, so getStatus() must not be
            // null for a tapped row.
            if(list.get(position).getStatus().equals("未读")&&type==1)
            {
                bjyd(list.get(position).getCaid());
            }
            Intent intent = new Intent(context, HdxqActivity.class);
            intent.putExtra("bjhd",list.get(position));
            sharedPreferences.saveParam("hdpos", 0);
            // Started for result so the host activity can react to request code 2 when
            // HdxqActivity returns.
            context.startActivityForResult(intent, 2);
        });
        //设置标签
        if(type==1)
        {
            if(list.get(position).getStatus().equals("未读"))
            {
                badges = new ArrayList<>();
                // The badge has empty text, so it marks the row's content area without showing a
                // count.
                Badge badge = new QBadgeView(context).bindTarget(holder.hdnr).setBadgeText("").setGravityOffset(15,5,true);
                badges.add(badge);
            }

        }
        // getImg() must return a non-null array. Only its first entry is loaded, and an empty
        // array falls back to the app logo so a recycled row's image is not shown.
        if(list.get(position).getImg().length>0)
        {
            Glide.with(context).load(list.get(position).getImg()[0]).into(holder.imag);
        }
        else {
            holder.imag.setImageResource(R.drawable.app_logo);

        }
        // A null or empty title, date or content leaves the view's current text as it is; nothing
        // is cleared.
        if(!TextUtils.isEmpty(list.get(position).getTitle())) {
            holder.title.setText(list.get(position).getTitle());
        }
        if(!TextUtils.isEmpty(list.get(position).getActivityDate())) {
            holder.date.setText("活动日期："+list.get(position).getActivityDate());
        }
        if(!TextUtils.isEmpty(list.get(position).getContent())) {
            holder.content.setText(list.get(position).getContent());
        }
        holder.button.setOnClickListener(l->{

            new MyAlertDialog1(context)
                    .builder()
                    .setTitle("确认删除？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        // The swipe menu is closed before the request goes out, so the row returns
                        // to its normal state whatever the outcome. The cast needs the root of
                        // item_bjhd to be a SwipeMenuLayout.
                        @Override
                        public void onClick(View v) {
                            ((SwipeMenuLayout)holder.itemView).quickClose();

                            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
                            RequestParams params1 = new RequestParams("http://api.example:8088/api/ca/delete");
                            // The token defaults to "1", and the uid, sent as "hid", defaults to 0
                            // when not saved.
                            params1.addHeader("token", (String)sharedPreferences.getParam("token","1"));
                            params1.addParameter("hid",sharedPreferences.getParam("uid",0));
                            // The item object is taken here and later removed by identity, so the
                            // right entry goes even if positions shift before the response
                            // arrives.
                            Bjhd item = list.get(position);
                            params1.addParameter("caid",item.getCaid());
                            x.http().post(params1, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    Log.e("删除活动",s);
                                    // The item's date is reported to the listener before the
                                    // item is removed.
                                    listener.upzy(item.getDate());
                                    list.remove(item);
                                    // A full refresh rebinds all rows, so each row's click
                                    // handlers pick up its new position after the removal.
                                    notifyDataSetChanged();
                                }

                                // Errors and cancellations are ignored, so a delete that fails
                                // keeps the row and does not call the listener.
                                @Override
                                public void onError(Throwable throwable, boolean b) {

                                }

                                @Override
                                public void onCancelled(CancelledException e) {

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
    }


    /**
     * Posts a mark-read request for one caid with the saved token and uid. The response is only
     * logged, and the item's status in the list is not changed here.
     */
    private void bjyd(int caid) {

        RequestParams params1 = new RequestParams("http://api.example:8088/api/ca/yiDu");
        params1.addHeader("token", (String)sharedPreferences.getParam("token","1"));
        params1.addParameter("caid",caid);
        params1.addParameter("uid",sharedPreferences.getParam("uid",0));
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("标记已读",s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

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
     * Looks up the row's subviews once per inflated view. hdnr is the badge target, and on delete
     * the whole itemView is treated as the swipe layout.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        Button button;
        TextView content;
        LinearLayout linearLayout;
        TextView date;
        ImageView imag;

        LinearLayout hdnr;


        public DkViewHolder(@NonNull View view) {
            super(view);
            title = (TextView)view.findViewById(R.id.bjhd_title);
            button = (Button)view.findViewById(R.id.btnDelete);
            content = (TextView)view.findViewById(R.id.bjhd_content);
            linearLayout = (LinearLayout)view.findViewById(R.id.laout_bjhd);
            date = (TextView)view.findViewById(R.id.bjhd_date);
            imag = (ImageView)view.findViewById(R.id.bjhd_imag);
            hdnr = (LinearLayout)view.findViewById(R.id.hdnr);
        }
    }
}
