/*
 * Shows a student's card numbers as rows and pushes every change to the server as one comma-joined
 * string. Each row's text opens an input dialog, and confirming it posts the whole list with that
 * entry replaced. The delete button drops unsaved "- -" rows locally and sends every other
 * deletion through uploadSnList. In both paths the backing list changes only after the server
 * answers with status "success", and then the row or the whole adapter is refreshed.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Baby;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.AlertInputDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Shows a list of card numbers where entry 0 is kept but never displayed. Edits and deletions send
 * the whole list but the rows not filled in yet ("- -"), joined with commas, to the server.
 */
public class AddsnAdapter extends RecyclerView.Adapter<AddsnAdapter.DkViewHolder> {

    Context context;
    /**
     * Held by reference, so the caller sees every edit and removal; setList only swaps the
     * reference and does not notify the RecyclerView.
     */
    List<String> list;
    private View view;
    /**
     * Sent as the sid parameter with both update requests.
     */
    int sid;

    /**
     * Source of the token header; when no token is stored, "1" is sent instead.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public AddsnAdapter(Context context, List<String> list, int sid) {
        this.context = context;
        this.list = list;
        this.sid = sid;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_addsn, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        // the first entry of the list is not shown
        final int index = position + 1;
        // Row n shows entry n+1: for ["a","b","c"] the rows read "b" and "c". The click handlers
        // capture this index at bind time.
        holder.rc_sn.setText(list.get(index));

        holder.rc_sn.setOnClickListener(view -> {
            // The dialog is prefilled with the entry currently shown in this row.
            AlertInputDialog dialog = new AlertInputDialog(context).builder()
                    .setTitle("修改卡号")
                    .setMsg("卡号:")
                    .setEditText(list.get(index))
                    .setEditType(2)
                    .setEditCd(10);
            dialog.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "http://api.example:8088/api/student/updateStudent";
                    RequestParams params = new RequestParams(url);
                    params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                    params.addParameter("sid", sid);
                    // Empty input stops here with a toast before any request is built, and the
                    // dialog stays open.
                    if (TextUtils.isEmpty(dialog.getResult())) {
                        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                        toast.setText("sn不能为空");
                        toast.show();
                        return;
                    }
                    // The new value goes into a copy of the list before joining, so the request
                    // carries every entry, including the hidden entry 0, with this row replaced;
                    // rows added but not filled in yet ("- -") are left out.
                    List<String> sns = new ArrayList<>(list);
                    sns.set(index, dialog.getResult());
                    sns.removeAll(Collections.singleton("- -"));
                    String sn = "";
                    // Joins without a trailing comma: ["a","b","x"] gives "a,b,x". Leading empty
                    // strings are skipped because sn is still empty, but a later empty entry still
                    // adds a comma: ["a","","c"] gives "a,,c".
                    for (int i = 0; i < sns.size(); i++) {
                        if (!TextUtils.isEmpty(sn)) {
                            sn = sn + "," + sns.get(i);
                        } else {
                            sn = sns.get(i);
                        }
                    }
                    params.addParameter("sn_number", sn);
                    // Asynchronous post; the callbacks run after the dialog below has already been
                    // dismissed.
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("修改名字", result);
                            try {
                                JSONObject object = new JSONObject(result);
                                String status = object.getString("status");
                                if (status.equals("success")) {
                                    String data = object.getString("data");
                                    Baby data1 = new Gson().fromJson(data, Baby.class);
                                    // The list and the row text change only on success.
                                    list.set(index, dialog.getResult());
                                    holder.rc_sn.setText(dialog.getResult());
                                } else {
                                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                    toast.setText("修改失败");
                                    toast.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                            toast.setText("修改失败");
                            toast.show();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    // Runs as soon as the request is queued, not after the response arrives.
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        });
        holder.del_sn.setOnClickListener(view -> {
            // A "- -" row exists only on this device, so removing it needs no request.
            if (!list.get(index).equals("- -")) {
                uploadSnList(index);
            } else {
                list.remove(index);
                // Every row's captured index shifts after a removal, so all rows are rebound
                // rather than just one being removed.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Entry 0 is not counted, so this relies on entry 0 existing: a one-entry list shows no
        // rows, and an empty list returns -1.
        return list.size() - 1;
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView rc_sn, del_sn;
        TextView snid;

        public DkViewHolder(@NonNull View itemView) {
            super(itemView);
            snid = (TextView) itemView.findViewById(R.id.snid);
            rc_sn = (TextView) itemView.findViewById(R.id.rc_sn);
            del_sn = (TextView) itemView.findViewById(R.id.del_sn);
        }
    }


    /**
     * pos indexes the full list, already shifted by one. The request is built from a copy without
     * that entry and without the rows not filled in yet, and the real list changes only once the
     * server reports success.
     */
    private void uploadSnList(int pos) {
        String url = "http://api.example:8088/api/student/updateStudent";
        RequestParams params = new RequestParams(url);
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        List<String> sns = new ArrayList<>();
        sns.addAll(list);
        // remove(int) removes by position, not by value. For ["a","b","- -"] with pos 1, the copy
        // becomes ["a","- -"], then ["a"], and "a" is sent.
        sns.remove(pos);
        sns.removeAll(Collections.singleton("- -"));
        params.addParameter("sid", sid);
        String sn = "";
        for (int i = 0; i < sns.size(); i++) {
            if (!TextUtils.isEmpty(sn)) {
                sn = sn + "," + sns.get(i);
            } else {
                sn = sns.get(i);
            }
        }
        params.addParameter("sn_number", sn);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("修改SN", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        String data = object.getString("data");
                        Baby data1 = new Gson().fromJson(data, Baby.class);
                        // Removes the same position that was left out of the request, so the list
                        // matches what the server accepted.
                        list.remove(pos);
                        notifyDataSetChanged();
                    } else {
                        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                        toast.setText("修改失败");
                        toast.show();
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
