/*
 * Shows the user's Wdcy dishes as swipeable rows, each with the dish name, a hidden edit button, a
 * delete button and a clickable content area. Delete opens a MyAlertDialog1 confirmation. On
 * confirm it closes the swipe menu and posts the item's id, with the stored token in a header, to
 * the delete endpoint. Only a successful request removes the item from the list and redraws the
 * rows. Tapping the content opens EditCyActivity with the dish as the "caiyao" extra. The list
 * passed to the constructor is kept by reference, so removals here also change the caller's list.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.ralteria.pes1.activity.EditCyActivity;
import com.ralteria.pes1.bean.Wdcy;
import com.ralteria.pes1.listener.UpzyListener3;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的菜谱
 */
public class WdcyAdapter2 extends RecyclerView.Adapter<WdcyAdapter2.DkViewHolder> {
    List<Wdcy> list;
    TextView cym, jilu_qd, jilu_qx;
    View view;
    RecyclerView recycler_tjcy;
    UpzyListener3 listener;

    /**
     * @param context 上下文
     * @param list    数据源
     */
    public WdcyAdapter2(Context context, List<Wdcy> list, UpzyListener3 listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    private Context context;

    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The field holds only the most recently inflated row; each holder keeps its own reference
        // to its item view.
        view = LayoutInflater.from(context).inflate(R.layout.item_wdcy1, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        holder.wdcy_name.setText(list.get(position).getName());
        // The edit button is hidden on every bind, so the swipe menu only offers delete.
        holder.btnEdit.setVisibility(View.GONE);
        //删除按钮点击事件
        holder.btnDelete.setOnClickListener(view -> {
            new MyAlertDialog1(context)
                    .builder()
                    .setTitle("确认删除该条菜肴吗？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //关闭侧滑菜单
                            ((SwipeMenuLayout) holder.itemView).quickClose();
                            // The item is taken before the request starts, and onSuccess removes
                            // this object by equality rather than by index.
                            Wdcy item = list.get(position);

                            //删除接口
                            AppSharedPreferences instance = AppSharedPreferences.getInstance();
                            RequestParams params = new RequestParams("http://api.example:8088/api/cp/delete");
                            // If no token is stored, "1" is sent instead. The cast needs the
                            // stored token to be a String.
                            params.addHeader("token", (String) instance.getParam("token", "1"));
                            params.addParameter("id", item.getId());
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.e("删除菜肴", result);
                                    //更新数据源
                                    list.remove(item);
                                    // This rebinds every row, so each row's click handlers are set
                                    // again with its new position after the removal.
                                    notifyDataSetChanged();

                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Log.e("删除菜肴", String.valueOf(ex));
                                    // On failure the list and rows stay as they were, and the user
                                    // only sees this toast.
                                    Toast.makeText(context, "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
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
        });

        //内容点击事件
        holder.swfl_laout.setOnClickListener(view -> {
            Intent intent = new Intent(context, EditCyActivity.class);
            // The dish travels as an Intent extra, so Wdcy must be Serializable or Parcelable for
            // this call to compile.
            intent.putExtra("caiyao", list.get(position));
            context.startActivity(intent);
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the name text, the content layout and both menu buttons once per inflated row, so
     * binding does not search the view tree again.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView wdcy_name;
        LinearLayout swfl_laout;
        Button btnEdit, btnDelete;


        public DkViewHolder(View itemView) {
            super(itemView);
            wdcy_name = (TextView) itemView.findViewById(R.id.wdcy_name);
            swfl_laout = itemView.findViewById(R.id.swfl_laout);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            btnDelete = itemView.findViewById(R.id.btnDelete);
        }
    }
}
