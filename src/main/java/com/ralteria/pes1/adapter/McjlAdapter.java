/*
 * Binds a list of Mcjl.ListBean records into swipeable rows that show each record's name,
 * per-person energy and energy per 100 grams, and lets some users edit or delete a record on the
 * server. For a user of type 2 whose job title is not 园长, tapping a row opens a bottom dialog. The
 * dialog preloads the record's meal label, count and quantity, and recomputes per-person energy,
 * protein, carbohydrate and fat whenever either number changes. Confirming posts the figures to
 * the update endpoint. The delete button asks for confirmation, posts the rpid to the delete
 * endpoint, and then removes the item from the list. Each successful call notifies UpzyListener1,
 * and the dialog's views and the chosen label live in adapter fields that every newly opened
 * dialog overwrites.
 */
package com.ralteria.pes1.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Mcjl;
import com.ralteria.pes1.listener.UpzyListener1;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.widgets.dialog.MyAlertDialog1;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class McjlAdapter extends RecyclerView.Adapter<McjlAdapter.DkViewHolder> {

    /**
     * Kept by reference from the constructor, so removals made by the delete flow also change the
     * caller's list.
     */
    List<Mcjl.ListBean> list;
    private Context context;
    /**
     * Its upzy() is called after a successful update or a successful delete, so the host can
     * reload its data.
     */
    UpzyListener1 listener;
    /**
     * Only set while inflating a row in onCreateViewHolder; it holds whichever row was inflated
     * last.
     */
    View view;
    /**
     * These views belong to the edit dialog and are reassigned each time a row is tapped, so they
     * always point at the most recently opened dialog.
     */
    private TextView yycf, yycount, yyname, jilu;
    EditText zrs,sczl;
    private RadioButton sc_zaocan, sc_zaojia, sc_wucan,sc_wujia,sc_wancan;
    TextView sczrl,rjrl, rjdbz, rjtshhw,rjzf;
    /**
     * label is the meal label sent with an update, written by the radio buttons and by the
     * record's stored label; date is fixed by the constructor and sent unchanged with every
     * update.
     */
    String label, date;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private ImageView jilu_qx, jilu_qd;

    /**
     * The list is stored as given rather than copied, and the listener is used by both the update
     * and the delete callbacks.
     */
    public McjlAdapter(Context context, List<Mcjl.ListBean> list, String date, UpzyListener1 listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.date = date;
    }

    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_mcjl, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        holder.sw_name.setText(list.get(position).getName());
        holder.sw_rjrl.setText(
                list.get(position).getRjrl()
                        + "千卡/人");
        holder.sw_yycf.setText(
                list.get(position).getRl()
                        + "千卡/100克"
        );
        // Both values are read again on every bind. The defaults of "" and 0 mean a user with
        // nothing stored gets the hidden delete button and no edit dialog.
        String pc_jobTitle = (String) sharedPreferences.getParam("jobTitle", "");
        int type = (int) sharedPreferences.getParam("type", 0);
        if (type == 2) {
            if (!pc_jobTitle.equals("园长")) {
                holder.button.setVisibility(View.VISIBLE);
                // The edit dialog is built from scratch on every tap, using the position captured
                // when this row was bound.
                holder.layout.setOnClickListener(v -> {
                    View view = View.inflate(context, R.layout.item_addsc, null);
                    Dialog dialog = DialogUIUtils.showCustomBottomAlert(context, view).show();
                    yycf = view.findViewById(R.id.yycf);
                    yycf.setText(list.get(position).getRl() + "千卡/100克");
                    sczrl = view.findViewById(R.id.sczrl);
                    rjrl = view.findViewById(R.id.rjrl);
                    rjdbz = view.findViewById(R.id.rjdbz);
                    rjtshhw = view.findViewById(R.id.rjtshhw);
                    rjzf = view.findViewById(R.id.rjzf);
                    sc_zaocan = view.findViewById(R.id.sc_zaocan);
                    // Each radio listener writes label only when its button becomes checked.
                    // Unchecking does nothing, so label follows the button checked last.
                    sc_zaocan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                label = "早餐";
                            }
                        }
                    });
                    sc_zaojia = view.findViewById(R.id.sc_zaojia);
                    sc_zaojia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                label = "早加餐";
                            }
                        }
                    });
                    sc_wucan = view.findViewById(R.id.sc_wucan);
                    sc_wucan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                label = "午餐";
                            }
                        }
                    });
                    sc_wujia = view.findViewById(R.id.sc_wujia);
                    sc_wujia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                label = "午加餐";
                            }
                        }
                    });
                    sc_wancan = view.findViewById(R.id.sc_wancan);
                    sc_wancan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                label = "晚餐";
                            }
                        }
                    });
                    // The stored label is applied to label directly. Checking the matching button
                    // then fires the listener above, which writes the same value again. A label
                    // outside the five known values leaves every button unchecked but is still
                    // kept in label.
                    String label1 = list.get(position).getLabel();
                    if(!TextUtils.isEmpty(label1)){
                        label=label1;
                        if (label1.equals("早餐")){
                            sc_zaocan.setChecked(true);
                        }else if (label1.equals("早加餐")){
                            sc_zaojia.setChecked(true);
                        }else if (label1.equals("午餐")){
                            sc_wucan.setChecked(true);
                        }else if (label1.equals("午加餐")){
                            sc_wujia.setChecked(true);
                        }else if (label1.equals("晚餐")){
                            sc_wancan.setChecked(true);
                        }
                    }
                    zrs = view.findViewById(R.id.zrs);
                    setEditTextInhibitInputSpeChat(zrs);
                    // The text is set before the watcher is attached, so filling the field does
                    // not trigger a recompute while sczl still refers to an older dialog or is
                    // unassigned.
                    zrs.setText(list.get(position).getTotalCount() + "");
                    zrs.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The per-person figures are recomputed only when both fields hold
                            // text. A count of zero returns early and leaves the previously shown
                            // figures in place.
                            if (!TextUtils.isEmpty(sczl.getText()) && !TextUtils.isEmpty(s)) {
                                DecimalFormat df = new DecimalFormat("#0.0");
                                int zrss = Integer.parseInt(s.toString());
                                if (zrss == 0) return;
                                int sczll = Integer.parseInt(sczl.getText().toString());
                                // Each figure is the per-100 value times the quantity divided by
                                // 100, then divided by the count. For example, Rl 120, quantity
                                // 250 and count 10 give 300 in total and "30.0" per person with
                                // the "#0.0" format.
                                rjrl.setText("热量：" + df.format(list.get(position).getRl() * sczll / 100 / zrss) + "千卡/人");
                                rjdbz.setText("蛋白质：" + df.format(list.get(position).getDbz() * sczll / 100 / zrss) + "克/人");
                                rjtshhw.setText("碳水：" + df.format(list.get(position).getShhf() * sczll / 100 / zrss) + "克/人");
                                rjzf.setText("脂肪：" + df.format(list.get(position).getZf() * sczll / 100 / zrss) + "克/人");
                            }
                        }
                    });
                    sczl = view.findViewById(R.id.sczl);
                    setEditTextInhibitInputSpeChat(sczl);
                    // The int cast keeps the preloaded text a plain integer, so the
                    // Integer.parseInt calls in the watchers and below accept it.
                    sczl.setText((int) list.get(position).getZzl() + "");
                    sczl.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The total energy is refreshed whenever the quantity is non-empty (Rl
                            // 120 with quantity 250 gives 300). The per-person lines also need a
                            // non-empty, non-zero count.
                            if (!TextUtils.isEmpty(s)) {
                                int sczl = Integer.parseInt(s.toString());
                                sczrl.setText((list.get(position).getRl() * sczl / 100) + "千卡");
                                if (!TextUtils.isEmpty(zrs.getText()) && !TextUtils.isEmpty(s)) {
                                    int zrs1 = Integer.parseInt(zrs.getText().toString());
                                    if (zrs1 == 0) return;
                                    DecimalFormat df = new DecimalFormat("#0.0");
                                    rjrl.setText("热量：" + df.format((list.get(position).getRl() * sczl / 100) / zrs1) + "千卡/人");
                                    rjdbz.setText("蛋白质：" + df.format(list.get(position).getDbz() * sczl / 100 / zrs1) + "克/人");
                                    rjtshhw.setText("碳水：" + df.format(list.get(position).getShhf() * sczl / 100 / zrs1) + "克/人");
                                    rjzf.setText("脂肪：" + df.format(list.get(position).getZf() * sczl / 100 / zrs1) + "克/人");
                                }
                            }else {
                                // When the quantity field is cleared, the total and all four
                                // per-person lines are reset to zero text instead of being
                                // computed.
                                sczrl.setText("0千卡");
                                rjrl.setText("热量：0" + "千卡/人");
                                rjdbz.setText("蛋白质：0" + "克/人");
                                rjtshhw.setText("碳水：0" + "克/人");
                                rjzf.setText("脂肪：0" + "克/人");
                            }
                        }
                    });
                    // The watchers have not fired during setup, so the initial figures are
                    // computed here once from the preloaded quantity and count. this.sczl now
                    // refers to this dialog's field.
                    int sczlValue = Integer.parseInt(this.sczl.getText().toString());
                    sczrl.setText((list.get(position).getRl() * sczlValue / 100) + "千卡");
                    int zrs1 = Integer.parseInt(zrs.getText().toString());
                    DecimalFormat df = new DecimalFormat("#0.0");
                    rjrl.setText("热量：" + df.format((list.get(position).getRl() * sczlValue / 100) / zrs1) + "千卡/人");
                    rjdbz.setText("蛋白质：" + df.format(list.get(position).getDbz() * sczlValue / 100 / zrs1) + "克/人");
                    rjtshhw.setText("碳水：" + df.format(list.get(position).getShhf() * sczlValue / 100 / zrs1) + "克/人");
                    rjzf.setText("脂肪：" + df.format(list.get(position).getZf() * sczlValue / 100 / zrs1) + "克/人");

                    jilu_qx = view.findViewById(R.id.jilu_qx);
                    // Cancelling only dismisses the dialog; nothing is sent.
                    jilu_qx.setOnClickListener(v1 -> dialog.dismiss());
                    // label is re-derived from whichever button is checked. If no button is
                    // checked, label keeps whatever value it already had, which may come from an
                    // earlier dialog.
                    if (sc_zaocan.isChecked()){
                        label="早餐";
                    }else if (sc_zaojia.isChecked()){
                        label="早加餐";
                    }else if (sc_wucan.isChecked()){
                        label="午餐";
                    }else if (sc_wujia.isChecked()){
                        label="午加餐";
                    }else if (sc_wancan.isChecked()){
                        label="晚餐";
                    }
                    jilu_qd = view.findViewById(R.id.jilu_qd);
                    jilu_qd.setOnClickListener(v1 -> {
                        DecimalFormat df1 = new DecimalFormat("#0.0");
                        // The count is validated before the quantity: an empty count or a zero
                        // count shows a toast and stops, which also keeps the divisions below from
                        // dividing by zero.
                        if (TextUtils.isEmpty(zrs.getText()) || Integer.parseInt(zrs.getText().toString()) == 0) {
                            Toast.makeText(context, "请输入就餐人数", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (TextUtils.isEmpty(sczl.getText())) {
                            Toast.makeText(context, "请输入食材数量", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The per-person values sent to the server are recomputed here from the
                        // two fields rather than read back from the displayed TextViews.
                        int zzl = Integer.parseInt(sczl.getText().toString());
                        int totalCount = Integer.parseInt(zrs.getText().toString());
                        RequestParams requestParams=new RequestParams("http://api.example:8088/api/rp/update");
                        // The token falls back to "1" when nothing is stored, and nid falls back
                        // to 0.
                        requestParams.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
                        requestParams.addParameter("date",date);
                        Log.e("标签","---"+label);
                        requestParams.addParameter("label",label);
                        requestParams.addParameter("nid",sharedPreferences.getParam("nid", 0));
                        requestParams.addParameter("rpid",list.get(position).getRpid());
                        // Each per-person figure is sent as a string formatted to one decimal. zl
                        // is the unrounded total, the per-100 energy times the quantity divided by
                        // 100.
                        requestParams.addParameter("rjdbz",df1.format(list.get(position).getDbz() * zzl / 100 / totalCount));//蛋白质
                        requestParams.addParameter("rjrl",df1.format(list.get(position).getRl() * zzl / 100 / totalCount));//热量
                        requestParams.addParameter("rjshhf",df1.format(list.get(position).getShhf() * zzl / 100 / totalCount));//碳水
                        requestParams.addParameter("rjzf",df1.format(list.get(position).getZf() * zzl / 100 / totalCount));//脂肪
                        // totalCount and zzl are passed as the EditText contents themselves, not
                        // as the parsed integers.
                        requestParams.addParameter("totalCount",zrs.getText());
                        requestParams.addParameter("yyid",list.get(position).getYyid());
                        requestParams.addParameter("zl",list.get(position).getRl() * zzl / 100);//总热量
                        requestParams.addParameter("zzl",sczl.getText());
                        // The request runs asynchronously. On success the listener is notified and
                        // the dialog closes; on error a toast is shown and the dialog stays open
                        // so the user can confirm again.
                        x.http().post(requestParams, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("新增食谱",result);
                                listener.upzy();
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.e("新增食谱错误",ex.toString());
                                Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    });
                });
            } else {
                // A type 2 user whose job title is 园长 gets no delete button and no edit dialog.
                holder.button.setVisibility(View.GONE);
            }
        } else {
            // Users of any other type also get a hidden delete button and no edit dialog.
            holder.button.setVisibility(View.GONE);
        }

        // The confirm-delete listener is attached on every bind, even when the button is hidden,
        // and it uses the position captured at this bind.
        holder.button.setOnClickListener(v -> new MyAlertDialog1(context).builder()
                .setTitle("确认删除？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SwipeMenuLayout) holder.itemView).quickClose();
                        // The record object is captured now so that list.remove(item) removes this
                        // exact record after the asynchronous reply, even if positions have
                        // shifted in the meantime.
                        Mcjl.ListBean item = list.get(position);
                        AppSharedPreferences appSharedPreferences = AppSharedPreferences.getInstance();
                        RequestParams requestParams=new RequestParams("http://api.example:8088/api/rp/delete");
                        requestParams.addHeader("token", (String) appSharedPreferences.getParam("token", "1"));
                        requestParams.addParameter("rpid",list.get(position).getRpid());
                        x.http().post(requestParams, new Callback.CommonCallback<String>() {

                            @Override
                            public void onSuccess(String result) {
                                Log.e("删除活动",result);
                                // The listener is notified before the local removal, and
                                // notifyDataSetChanged then redraws every row rather than
                                // animating just one.
                                listener.upzy();
                                list.remove(item);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // On failure the list is left untouched and the row stays visible.
                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {}

                            @Override
                            public void onFinished() {}

                        });
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    // The negative button has no action of its own here.
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show());
    }

    // Rejects emoji input and shows a toast instead
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        // The check runs against the whole inserted chunk: a single character in the listed ranges
        // rejects the entire insertion by returning "". Returning null accepts the input
        // unchanged.
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {

                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the EditText's existing filter array, so any filters set in the
        // layout, such as a maximum length, no longer apply.
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so a deleted record disappears once
        // notifyDataSetChanged runs.
        return list.size();
    }

    /**
     * Caches the row's views once per inflated row so that binding only sets text, visibility and
     * listeners.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView sw_name, sw_yycf, sw_rjrl;
        Button button;
        LinearLayout layout;
        public DkViewHolder(@NonNull View itemView) {
            super(itemView);
            sw_yycf = itemView.findViewById(R.id.sw_yycf);
            sw_name = itemView.findViewById(R.id.sw_name);
            sw_rjrl = itemView.findViewById(R.id.sw_rjrl);
            // button is the delete control whose visibility onBindViewHolder switches; layout is
            // the row area that opens the edit dialog.
            button=itemView.findViewById(R.id.btnDelete);
            layout=itemView.findViewById(R.id.laout_mcjl);
        }
    }
}
