/*
 * Lists Wdcy items in swipe rows with edit and delete buttons, and opens a bottom sheet of
 * ingredient quantities when a row is tapped. Edit hands the item to EditCyActivity. Delete asks
 * for confirmation, posts the item's id to the server and removes it locally only after a
 * successful response. The bottom sheet parses the item's material string into Cytj rows for
 * TjcyAdapter1. On confirm it writes the rows back into that string and passes the item to the
 * UpzyListener3 callback.
 */
package com.ralteria.pes1.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.EditCyActivity;
import com.ralteria.pes1.bean.Cytj;
import com.ralteria.pes1.bean.Wdcy;
import com.ralteria.pes1.listener.UpzyListener3;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WdcyAdapter1 extends RecyclerView.Adapter<WdcyAdapter1.DkViewHolder> {


    private Context context;

    List<Wdcy> list;
    View view;
    public WdcyAdapter1(Context context, List<Wdcy> list, UpzyListener3 listener) {
        super();
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public DkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_wdcy1, parent, false);
        DkViewHolder childViewHolder = new DkViewHolder(view);

        return childViewHolder;
    }

    /**
     * These fields hold views of the most recently opened bottom sheet, and each row tap reassigns
     * them.
     */
    TextView jilu_qx;

    TextView cym;
    RecyclerView recycler_tjcy;
    UpzyListener3 listener;
    TextView jilu_qd;

    @Override
    public void onBindViewHolder(DkViewHolder holder, final int position) {

        holder.wdcy_name.setText(list.get(position).getName());

        // The whole item is passed as the "caiyao" extra, so the edit screen starts from this
        // item's data.
        holder.btnEdit.setOnClickListener(v -> {
            Intent intent = new Intent(context,EditCyActivity.class);
            intent.putExtra("caiyao",list.get(position));
            context.startActivity(intent);
        });

        holder.btnDelete.setOnClickListener(v -> {

            MyAlertDialog1 dialog = new MyAlertDialog1(context).builder().setTitle("确认删除该条菜肴吗？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((SwipeMenuLayout)holder.itemView).quickClose();
                            // The swipe menu closes first, and the item object is captured here.
                            // On success, removal goes through List.remove(Object), which matches
                            // by equals rather than by index.
                            Wdcy item = list.get(position);
                            AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
                            // The token is sent as a request header; when none is stored, the
                            // default "1" is sent instead.
                            String token = (String) sharedPreferences.getParam("token", "1");

                            RequestParams requestParams = new RequestParams("http://api-server.example:8088/api/cp/delete");
                            requestParams.addHeader("token",token);
                            requestParams.addParameter("id",item.getId());
                            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.e("删除菜肴",result);
                                    list.remove(item);
                                    // Only a successful response removes the row.
                                    // notifyDataSetChanged rebinds every row, so the positions
                                    // captured by the click handlers match the shortened list
                                    // again.
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Log.e("删除菜肴", String.valueOf(ex));
                                    // On a failed request the item stays in the list and a toast
                                    // asks the user to retry.
                                    Toast.makeText(context, "删除失败，请重试", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancelled(CancelledException cex) {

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
                    });
            dialog.show();
        });


        holder.swfl_laout.setOnClickListener(v -> {
            String material = list.get(position).getMaterial();
            // A null or empty material shows a toast asking for ingredients instead of opening the
            // sheet.
            if (!TextUtils.isEmpty(material)){
                View contentView = View.inflate(context, R.layout.item_wdtjcy, null);
                final Dialog bottomDialog = DialogUIUtils.showCustomBottomAlert(context, contentView).show();
                jilu_qx = contentView.findViewById(R.id.jilu_qx);
                jilu_qx.setOnClickListener(v14 -> {
                    bottomDialog.dismiss();
                });
                cym = contentView.findViewById(R.id.cym);
                cym.setText(list.get(position).getName());


                List<Cytj> SingCatItems = new ArrayList<>();
                // material holds name,count entries separated by ';'. For example, "salt,2;egg,3"
                // gives two Cytj rows. A trailing ';', as the confirm button writes, adds no row
                // because split drops trailing empty strings. Without any ';', as in "salt,2", the
                // whole string is one entry. Every entry must contain a comma, because its second
                // field is always read.
                if (material.contains(";")) {
                    String[] split = material.split(";");
                    for (int i = 0; i < split.length; i++) {
                        String[] split1 = split[i].split(",");
                        Cytj tongjigoods = new Cytj(split1[0], split1[1]);
                        SingCatItems.add(tongjigoods);
                    }
                } else {
                    String[] split = material.split(",");
                    Cytj tongjiGoods = new Cytj(split[0], split[1]);
                    SingCatItems.add(tongjiGoods);
                }
                recycler_tjcy = contentView.findViewById(R.id.recycler_wdtjcy);
                recycler_tjcy.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
                TjcyAdapter1 adapter = new TjcyAdapter1(context, SingCatItems);
                recycler_tjcy.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                jilu_qd = contentView.findViewById(R.id.jilu_qd);
                jilu_qd.setOnClickListener(v13 -> {
                    String str = "";
                    // Rebuilds material from the sheet's rows, writing each as name,count followed
                    // by ';'. Two rows, salt 2 and egg 3, give "salt,2;egg,3;". With no rows the
                    // string becomes empty, and the next tap shows the add-ingredients toast.
                    for (int ii = 0; ii < adapter.getList().size(); ii++) {
                        str += adapter.getList().get(ii).getName() + "," + adapter.getList().get(ii).getCount() + ";";
                    }
                    list.get(position).setMaterial(str);
                    listener.upzy(list.get(position));
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Closes the keyboard used to edit the counts before dismissing the sheet.
                    imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);

                    bottomDialog.dismiss();
                });

            }else {
                Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                toast.setText("请为该菜肴添加食材！");
                toast.show();
            }

        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for item_wdcy1; the delete handler casts its itemView to SwipeMenuLayout, so that
     * layout's root must be one.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView wdcy_name;
        LinearLayout swfl_laout;
        Button btnEdit;
        Button btnDelete;
        public DkViewHolder(View view) {
            super(view);
            this.wdcy_name = view.findViewById(R.id.wdcy_name);
            this.swfl_laout = view.findViewById(R.id.swfl_laout);
            this.btnEdit = view.findViewById(R.id.btnEdit);
            this.btnDelete = view.findViewById(R.id.btnDelete);
        }
    }
}
