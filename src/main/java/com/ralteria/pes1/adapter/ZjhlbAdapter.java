/*
 * Lists Mzjhlb plans. Each row shows the plan title with a fixed suffix, and tapping it opens
 * MzjhxqActivity with the plan's content, pid, stdate and edate as extras. The delete button shows
 * only when the stored "type" preference is 2. Confirming the MyAlertDialog1 prompt closes the
 * row's swipe menu and posts the pid to the plan delete endpoint with the stored token. A
 * successful reply calls listener.upzy() and rebinds the rows; a failure shows a toast.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.ralteria.pes1.activity.MzjhxqActivity;
import com.ralteria.pes1.bean.Mzjhlb;
import com.ralteria.pes1.listener.UpzyListener1;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZjhlbAdapter extends RecyclerView.Adapter<ZjhlbAdapter.DkViewHolder> {


    private Context context;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();


    List<Mzjhlb> list;
    View view;
    /**
     * Called after a successful delete, so the owner can reload the plan data.
     */
    UpzyListener1 listener;

    public ZjhlbAdapter(Context context, List<Mzjhlb> list, UpzyListener1 listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }


    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(context).inflate(R.layout.item_zjhlb, viewGroup, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DkViewHolder viewHolder, final int i) {
        // The title from getTitle() gets a fixed suffix appended in the row text.
        viewHolder.name.setText(list.get(i).getTitle() + "周计划");

        viewHolder.lv_bjcq.setOnClickListener(view -> {
            Intent intent=new Intent(context,MzjhxqActivity.class);
           intent.putExtra("mzjh",list.get(i).getContent());
           intent.putExtra("pid",list.get(i).getPid());
            intent.putExtra("stdate",list.get(i).getStdate());
            intent.putExtra("edate",list.get(i).getEdate());
           context.startActivity(intent);
        });
        // "type" is read on every bind, so a changed preference takes effect when rows rebind; the
        // default of 0 hides the button.
        int type= (int) sharedPreferences.getParam("type",0);
        if(type==2){
            viewHolder.btnDelete.setVisibility(View.VISIBLE);
        }else {
            viewHolder.btnDelete.setVisibility(View.GONE);
        }

        viewHolder.btnDelete.setOnClickListener(view -> {
            new MyAlertDialog1(context).builder()
                    .setTitle("确认删除？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((SwipeMenuLayout) viewHolder.itemView).quickClose();
                            scjh(list.get(i).getPid());

                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        });
    }

    //删除周计划
    final void scjh(int pid){
        // Posts the pid to the delete endpoint; if no token is stored, the header falls back to
        // "1".
        RequestParams params = new RequestParams("http://api.example:8088/api/plan/delete");
        params.addHeader("token", (String) sharedPreferences.getParam("token","1"));
        params.addParameter("pid",pid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The adapter's own list is not edited here. Reloading data is handed to
                // listener.upzy(), and notifyDataSetChanged rebinds the rows on screen.
                listener.upzy();
                notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only failures are reported to the user; cancel and finish need no action.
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
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout lv_bjcq;
        Button btnDelete;
        public DkViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.zjh_title);
            lv_bjcq = itemView.findViewById(R.id.hdnr);
            btnDelete = itemView.findViewById(R.id.btnDelete);
        }
    }
}
