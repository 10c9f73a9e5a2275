/*
 * RecyclerView counterpart for the Jiaren member list that also shows the phone number, marks
 * members with is_main == 1, and calls back to its owner after a deletion. Because holders are
 * recycled, binding sets every view in both branches. It hides delete for is_main members and for
 * the row whose phone matches the phone stored in preferences. A confirmed delete posts invitedId,
 * uid and sid with the stored token header to the deleteMember endpoint. On a "success" status it
 * removes the member object, calls listener.bakc() and refreshes; failures are only logged.
 */
package com.ralteria.pes1.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.CyglEditActivity;
import com.ralteria.pes1.bean.Jiaren;
import com.ralteria.pes1.listener.BackListener;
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

public class CyglAdapter1 extends RecyclerView.Adapter<CyglAdapter1.AgeViewHolder> {
    List<Jiaren> list;
    AppCompatActivity context;
    /**
     * Called after a successful deletion and before the adapter refreshes, so the owner can react
     * to the smaller list.
     */
    BackListener listener;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public CyglAdapter1(AppCompatActivity context, List<Jiaren> list, BackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_cygl, parent, false);
        return new CyglAdapter1.AgeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull AgeViewHolder holder, int position) {
        // The else branch loads tx_logo explicitly so a recycled holder never keeps the previous
        // member's picture. A non-empty icon falls back to the same drawable if the load fails.
        if (!TextUtils.isEmpty(list.get(position).getIcon())) {
            Glide.with(context).load(list.get(position).getIcon())
                    .transform(new GlideCircleTransform(context))
                    .error(R.drawable.tx_logo)
                    .into(holder.logo_cygl);
        } else {
            Glide.with(context).load(R.drawable.tx_logo).into(holder.logo_cygl);
        }
        // Text is cleared rather than left alone when empty, because the holder may still show
        // another member's relation or phone.
        if (!TextUtils.isEmpty(list.get(position).getRelation())) {
            holder.tv_cygl.setText(list.get(position).getRelation());
        } else {
            holder.tv_cygl.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getPhone())) {
            holder.tv_cygldh.setText(list.get(position).getPhone());
        } else {
            holder.tv_cygldh.setText("");
        }
        holder.edit_cygl.setOnClickListener(v -> {
            Intent intent = new Intent(context, CyglEditActivity.class);
            intent.putExtra("phone", list.get(position).getPhone());
            intent.putExtra("relation", list.get(position).getRelation());
            intent.putExtra("inviteid", list.get(position).getInvitedId());
            context.startActivity(intent);
        });
        // Reads the stored phone on each bind and compares it with TextUtils.equals, which accepts
        // null on either side.
        String mobile = (String) sharedPreferences.getParam("phone", "0");
        // Delete is hidden for is_main members and for the entry matching the stored phone, so
        // neither can be removed from this screen; every other row shows the button.
        if (list.get(position).getIs_main() == 1 || TextUtils.equals(list.get(position).getPhone(), mobile)) {
            holder.delete_cygl.setVisibility(View.GONE);
        } else {
            holder.delete_cygl.setVisibility(View.VISIBLE);
        }
        // logo_bb is shown only for is_main members and reset to GONE otherwise, so a recycled row
        // does not keep the marker.
        if (list.get(position).getIs_main() == 1) {
            holder.logo_bb.setVisibility(View.VISIBLE);
        } else {
            holder.logo_bb.setVisibility(View.GONE);
        }
        // Captures the member object itself rather than the index, so the request and the later
        // removal target this member even if rows have shifted before the confirm.
        final Jiaren member = list.get(position);
        holder.delete_cygl.setOnClickListener(v -> new MyAlertDialog1(context).builder()
                .setTitle("确认删除该成员？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams entity = new RequestParams("http://pes.example:8088/api/user/deleteMember");
                        entity.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                        entity.addParameter("invitedId", member.getInvitedId());
                        entity.addParameter("uid", sharedPreferences.getParam("uid", 0));
                        // Unlike the ListView adapter, this request also sends the stored sid.
                        entity.addParameter("sid",  sharedPreferences.getParam("sid", 0));
                        x.http().post(entity, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("删除家人", result);
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // A missing status makes getString throw, and that exception
                                    // is only printed; in that case, as with a non-success status,
                                    // the list stays unchanged.
                                    if (object.getString("status").equals("success")) {
                                        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                        toast.setText("删除成功");
                                        toast.show();
                                        // remove(Object) matches with equals, so the member is
                                        // dropped wherever it now sits. The listener runs before
                                        // notifyDataSetChanged redraws the rows.
                                        list.remove(member);
                                        listener.bakc();
                                        notifyDataSetChanged();
                                    } else {
                                        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                        toast.setText("删除失败");
                                        toast.show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Network failures only log the exception, so the user sees no
                                // message and the row stays.
                                Log.e("删除家人", ex.toString());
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
                }).show());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class AgeViewHolder extends RecyclerView.ViewHolder {
        CircleImageView logo_cygl;
        TextView tv_cygl;
        ImageView logo_bb;
        TextView tv_cygldh;
        ImageView edit_cygl;
        ImageView delete_cygl;

        AgeViewHolder(View itemView) {
            super(itemView);
            logo_cygl = itemView.findViewById(R.id.logo_cygl);
            tv_cygl = itemView.findViewById(R.id.tv_cygl);
            logo_bb = itemView.findViewById(R.id.logo_bb);
            tv_cygldh = itemView.findViewById(R.id.tv_cygldh);
            edit_cygl = itemView.findViewById(R.id.edit_cygl);
            delete_cygl = itemView.findViewById(R.id.delete_cygl);
        }
    }
}
