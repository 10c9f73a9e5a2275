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
import android.widget.Toast;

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

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Lists class activities (Bjhd). When type is 1, rows show an unread badge and are marked read
 * when opened. For any other type, rows get a delete button unless the stored job title is "园长".
 * The adapter keeps the caller's list reference and works on it directly.
 */
public class BjhdAdapter extends RecyclerView.Adapter<BjhdAdapter.DkViewHolder>{
    private AppCompatActivity context;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    List<Bjhd>list;
    private int type;
    View view;
    UpzyListener listener;

    public BjhdAdapter(AppCompatActivity context, List<Bjhd> list,int type,UpzyListener listener) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.listener = listener;
    }

    public List<Bjhd> getData() {
        return list;
    }

    /**
     * Swaps the backing list only; nothing is notified here, so the caller must refresh the view
     * afterwards.
     */
    public void setData(List<Bjhd> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_bjhd, parent, false);
        DkViewHolder dkViewHolder = new DkViewHolder(view);

        return dkViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        // Visibility is set in every branch on every bind because holders are recycled and would
        // otherwise keep the previous item's button state.
        if(type==1)
        {
            holder.button.setVisibility(View.GONE);
        }
        else
        {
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
            // getStatus() is called before the type check, so every item needs a non-null status,
            // whatever the adapter type.
            if(list.get(position).getStatus().equals("未读")&&type==1)
            {
                // The read mark is posted and the local status is flipped to "已读" at once, without
                // waiting for the reply. Errors from the request are ignored, so the row stays
                // read locally either way.
                bjyd(position);
                list.get(position).setStatus("已读");
                notifyDataSetChanged();
            }
            Intent intent = new Intent(context, HdxqActivity.class);
            intent.putExtra("bjhd",list.get(position));
            // The stored "hdpos" is reset to 0 before the detail screen opens. Request code 2
            // identifies this launch in the activity's onActivityResult.
            sharedPreferences.saveParam("hdpos", 0);
            context.startActivityForResult(intent, 2);
        });
        //设置标签
        if(type==1)
        {
            // Unread items show a badge with empty text over the hdnr area. The offset (15, 5) is
            // applied with the boolean flag passed as true.
            if(list.get(position).getStatus().equals("未读"))
            {
                holder.badge.bindTarget(holder.hdnr).setBadgeText("").setGravityOffset(15,5,true);
            }
            else
            {
                // Read items hide the badge explicitly, because a recycled holder may still carry
                // the badge of an earlier unread item.
                holder.badge.hide(false);
            }
        }
        // Only the first image is shown, and an empty array falls back to the app logo. getImg()
        // must not return null.
        if(list.get(position).getImg().length>0)
        {
            Glide.with(context).load(list.get(position).getImg()[0]).into(holder.imag);
        }
        else {
            Glide.with(context).load(R.drawable.app_logo).into(holder.imag);

        }
        if(!TextUtils.isEmpty(list.get(position).getTitle())) {
            holder.title.setText(list.get(position).getTitle());
        }
        else {
            // Empty fields are cleared rather than skipped, so a recycled row never keeps the
            // previous item's title, date or content.
            holder.title.setText("");

        }
        if(!TextUtils.isEmpty(list.get(position).getActivityDate())) {
            holder.date.setText("活动日期："+list.get(position).getActivityDate());
        }
        else {
            holder.date.setText("");

        }
        if(!TextUtils.isEmpty(list.get(position).getContent())) {
            holder.content.setText(list.get(position).getContent());
        }
        else {
            holder.content.setText("");

        }
        holder.button.setOnClickListener(l->{

            new MyAlertDialog1(context)
                    .builder()
                    .setTitle("确认删除？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((SwipeMenuLayout)holder.itemView).quickClose();
                            final Bjhd item = list.get(position);

                            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
                            // The delete request sends the item's caid, plus the stored uid under
                            // the name "hid".
                            RequestParams params1 = new RequestParams("http://api.example:8088/api/ca/delete");
                            params1.addHeader("token", (String)sharedPreferences.getParam("token","1"));
                            params1.addParameter("hid",sharedPreferences.getParam("uid",0));
                            params1.addParameter("caid",item.getCaid());
                            x.http().post(params1, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    Log.e("删除活动",s);
                                    listener.upzy(item.getDate());
                                    list.remove(item);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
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
     * Posts the read mark for the item at the given position. The caid is looked up here, so the
     * index must still be valid when this is called.
     */
    private void bjyd(int position) {

        RequestParams params1 = new RequestParams("http://api.example:8088/api/ca/yiDu");
        params1.addHeader("token", (String)sharedPreferences.getParam("token","1"));
        params1.addParameter("caid",list.get(position).getCaid());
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

    public class DkViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        Button button;
        TextView content;
        Badge badge;
        LinearLayout linearLayout;
        TextView date;
        ImageView imag;
        List<Badge> badges;
        LinearLayout hdnr;


        public DkViewHolder(@NonNull View view) {
            super(view);
            title = (TextView)view.findViewById(R.id.bjhd_title);
            button = (Button)view.findViewById(R.id.btnDelete);
            content = (TextView)view.findViewById(R.id.bjhd_content);
            linearLayout = (LinearLayout)view.findViewById(R.id.laout_bjhd);
            hdnr = (LinearLayout)view.findViewById(R.id.hdnr);
            // Each holder gets its own badge view. It is only attached to the hdnr area the first
            // time an unread item is bound.
            badge = new QBadgeView(context);
            date = (TextView)view.findViewById(R.id.bjhd_date);
            imag = (ImageView)view.findViewById(R.id.bjhd_imag);
        }
    }
}
