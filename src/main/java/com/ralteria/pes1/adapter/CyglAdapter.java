/*
 * Backs a ListView of Jiaren members, with an avatar, relation label and edit and delete buttons
 * on each row. Edit opens CyglEditActivity with the member's phone, relation and invited id as
 * extras. Delete asks for confirmation, then posts the invited id and stored uid with the stored
 * token header to the deleteMember endpoint through xUtils. On a "success" status it removes the
 * entry locally and refreshes the list. Every failure path only shows a toast and leaves the list
 * unchanged.
 */
package com.ralteria.pes1.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.CyglEditActivity;
import com.ralteria.pes1.bean.Jiaren;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.utils.GlideCircleTransform;
import com.ralteria.pes1.view.CircleImageView;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

public class CyglAdapter extends BaseAdapter {
    List<Jiaren> list;

    AppCompatActivity context;

    /**
     * Preferences singleton, read for the token and uid when a delete is confirmed rather than
     * when the adapter is built.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public CyglAdapter(AppCompatActivity context, List<Jiaren> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes when an earlier entry is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so no view is recycled and
        // nothing from an earlier row carries over.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_cygl, parent, false);
        CircleImageView logo = inflate.findViewById(R.id.logo_cygl);
        // Loads the avatar only when the member has a non-empty icon value, showing app_logo if
        // that load fails; otherwise the view keeps what the layout gives it.
        if (!TextUtils.isEmpty(list.get(position).getIcon())) {
            Glide.with(context).load(list.get(position).getIcon())
                    .transform(new GlideCircleTransform(context))
                    .error(R.drawable.app_logo)
                    .into(logo);
        }
        TextView tv_cygl = inflate.findViewById(R.id.tv_cygl);
        if (!TextUtils.isEmpty(list.get(position).getRelation())) {
            tv_cygl.setText(list.get(position).getRelation());
        }
        ImageView edit_cygl = inflate.findViewById(R.id.edit_cygl);
        edit_cygl.setOnClickListener(v -> {
            Intent intent = new Intent(context, CyglEditActivity.class);
            intent.putExtra("phone", list.get(position).getPhone());
            intent.putExtra("relation", list.get(position).getRelation());
            intent.putExtra("inviteid", list.get(position).getInvitedId());
            context.startActivity(intent);
        });
        ImageView delete_cygl = inflate.findViewById(R.id.delete_cygl);
        delete_cygl.setOnClickListener(v -> {
            new MyAlertDialog1(context).builder()
                    .setTitle("确认删除该成员？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestParams entity = new RequestParams("http://pes.example:8088/api/user/deleteMember");
                            entity.addHeader("token",
                                    (String) sharedPreferences.getParam("token", "1"));
                            // The request uses the position captured when this row was built, both
                            // here and in the removal below.
                            entity.addParameter("invitedId", list.get(position).getInvitedId());
                            entity.addParameter("uid", sharedPreferences.getParam("uid", 0));
                            x.http().post(entity, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        // getString throws JSONException when status is missing.
                                        // That lands in the catch below and is reported as a
                                        // failed deletion, just like a non-success status.
                                        if (object.getString("status").equals("success")) {
                                            Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                            toast.setText("删除成功");
                                            toast.show();
                                            // Removing by index and then calling
                                            // notifyDataSetChanged makes the ListView call getView
                                            // again for every row, so each new row captures its
                                            // shifted position.
                                            list.remove(position);
                                            notifyDataSetChanged();
                                        } else {
                                            Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                            toast.setText("删除失败");
                                            toast.show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    // Network or server errors only show the failure toast and
                                    // leave the list as it was.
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
        });
        return inflate;
    }
}
