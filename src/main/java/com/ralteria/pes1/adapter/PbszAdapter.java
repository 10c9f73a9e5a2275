/*
 * Lists Yuand entries with their name and current bc name, and lets the user reassign one entry's
 * bc through a SinglePicker built from the Banc list. Picking an item posts the Banc value and the
 * row's hid to the sendRenYuan endpoint, with the stored token as a header. A "success" status
 * calls listener1.upzy so the owner can reload data, and a parse or network failure shows a toast.
 * The adapter never edits list itself, so a new bc name only appears after the owner refreshes.
 */
package com.ralteria.pes1.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.SinglePicker;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Banc;
import com.ralteria.pes1.bean.Yuand;
import com.ralteria.pes1.listener.UpzyListener1;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PbszAdapter extends RecyclerView.Adapter<PbszAdapter.PaihangViewHolder> {
    private Context mcontext;
    List<Yuand> list;
    List<Banc> list1;
    View view;
    /**
     * Singleton preferences store; here it is read only for the token sent with each request.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Called only after the server reports success; this is the sole signal the owner gets that a
     * row's data is out of date.
     */
    UpzyListener1 listener1;

    public PbszAdapter(Context mcontext, List<Yuand> list, List<Banc> list1, UpzyListener1 listener1) {
        this.list = list;
        this.mcontext = mcontext;
        this.list1 = list1;
        this.listener1 = listener1;
    }

    @Override
    public PaihangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mcontext).inflate(R.layout.item_bcry, parent, false);
        return new PaihangViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaihangViewHolder holder, int position) {

        holder.name.setText(list.get(position).getName());
        holder.time.setText(list.get(position).getBcName());
        // Maps each Banc name to its index in list1 so the picker can preselect the row's current
        // bc. The map is rebuilt on every bind, and when names repeat the later index overwrites
        // the earlier one.
        Map<String,Integer> map=new HashMap<>();
        for (int i=0;i<list1.size();i++){
            map.put(list1.get(i).getName(),i);
        }
        holder.time.setOnClickListener(v -> {
            // The context is cast to Activity, so building the adapter with a non-Activity context
            // makes this tap throw ClassCastException.
            SinglePicker<Banc> picker = new SinglePicker<>((Activity) mcontext, list1);
            picker.setCanceledOnTouchOutside(true);
            // When the row's bc name is not in list1, or is null, the lookup returns null and the
            // picker keeps its default selection.
            Integer selected = map.get(list.get(position).getBcName());
            if (selected != null) {
                picker.setSelectedIndex(selected);
            }
            picker.setCycleDisable(true);
            picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<Banc>() {
                @Override
                public void onItemPicked(int index, Banc item) {
                    // The picked Banc's value goes out as bcId, and the row's hid is turned into a
                    // string and sent as hids.
                    xgbc(item.getValue(),""+list.get(position).getHid());
                }
            });
            picker.show();
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class PaihangViewHolder extends RecyclerView.ViewHolder {
        TextView mingci, name, time;
        CircleImageView logo_baby;

        public PaihangViewHolder(View view) {
            super(view);
            mingci = view.findViewById(R.id.tv_mingci);
            name = view.findViewById(R.id.name);
            logo_baby = view.findViewById(R.id.mingci_logo);
            time = view.findViewById(R.id.time_mingci);
        }
    }

    final void xgbc(int id,String hid) {

        RequestParams params = new RequestParams("http://server.example:8088/api/bc/sendRenYuan");
        // When no token is stored, the header falls back to "1".
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("bcId", id);
        params.addParameter("hids",hid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException if status is missing, which leads to the
                    // failure toast. A present status other than "success" is ignored with no
                    // message.
                    String s=jsonObject.getString("status");
                    if(s.equals("success")) {
                        listener1.upzy();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mcontext, "班次修改失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and HTTP errors show the same failure toast as a malformed response.
                Toast.makeText(mcontext, "班次修改失败", Toast.LENGTH_SHORT).show();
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
    public long getItemId(int position) {
        return position;
    }
}
