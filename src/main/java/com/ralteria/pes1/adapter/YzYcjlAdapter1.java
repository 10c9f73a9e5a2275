/*
 * Shows one row per YzYcjl record in a RecyclerView and colours each health status by whether it
 * equals 正常. Three of the status cells open the matching photo in ImagePagerActivity. Every bind
 * inflates a fresh edit popup, wraps it in a BubbleDialog and stores the popup's widgets in
 * adapter fields, so those fields always point at the popup from the most recent bind. The edit
 * icon's handler fills those widgets from its row and wires the commit button. Commit calls
 * xiugai, which reads the same fields, posts the values with xUtils, and on success hands the
 * row's formatted create date to the UpzyListener and redraws the list.
 */
package com.ralteria.pes1.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.ImagePagerActivity;
import com.ralteria.pes1.bean.YzYcjl;
import com.ralteria.pes1.chart.DateUtil;
import com.ralteria.pes1.listener.UpzyListener;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YzYcjlAdapter1 extends RecyclerView.Adapter<YzYcjlAdapter1.YcjlViewHolder> {
    /**
     * Used for inflating and colour lookup, and passed as-is to
     * ImagePagerActivity.startImagePagerActivity and to each BubbleDialog.
     */
    private Activity context;
    /**
     * Backing rows. getItemCount and every bind index into it by adapter position.
     */
    private List<YzYcjl> list;
    /**
     * Popup step buttons that raise or lower the temperature text by 0.5. Like every popup field
     * here, each bind reassigns it.
     */
    private ImageView jia;
    private ImageView jian;
    private TextView sjxg_name;
    /**
     * Paired 正常 / other choices for the five statuses. xiugai sends 正常 for a status only when that
     * pair's _zc button is checked.
     */
    private RadioButton ew_fj, ew_zc, szk_fj, szk_zc, hyb_fj, hyb_zc, kb_zc, kb_fj, yc_zc, yc_fj;
    /**
     * Popup temperature entry. The step buttons and xiugai both parse it as a double.
     */
    private EditText editText;
    private TextView btnCommit;
    /**
     * Supplies the token header and the uid parameter for the update request.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * Dialog around contentView. It is rebuilt on each bind, so the icon handler and the commit
     * button use whichever dialog was built last.
     */
    private BubbleDialog bubbleDialog;
    private View contentView;
    /**
     * Item view from the latest onCreateViewHolder. Its measured width and height are passed as
     * the image size to the photo viewer.
     */
    private View view;
    /**
     * Called only after a successful update, with the edited row's create date formatted by
     * DateUtil.formatDateToYMD3.
     */
    UpzyListener listener;

    /**
     * Keeps the given list by reference, so later changes to it show only after a notify call on
     * this adapter.
     */
    public YzYcjlAdapter1(Activity context, List<YzYcjl> list, UpzyListener upzyListener) {
        this.context = context;
        this.list = list;
        this.listener = upzyListener;
    }

    @Override
    public YzYcjlAdapter1.YcjlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载视图
        view = LayoutInflater.from(context).inflate(R.layout.item_yzycjl1, parent, false);
        return new YzYcjlAdapter1.YcjlViewHolder(view);
    }

    public List<YzYcjl> getList() {
        return list;
    }

    /**
     * Only swaps the reference and sends no notify, so the caller must notify the adapter for the
     * new rows to appear.
     */
    public void setList(List<YzYcjl> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(YzYcjlAdapter1.YcjlViewHolder holder, int position) {
        //设置显示
        holder.ycjl_name.setText(list.get(position).getStudent_name());
        holder.ycjl_bj.setText(list.get(position).getTeam_name());
        holder.ycjl_ew.setText(list.get(position).getTempStatus());
        holder.ycjl_szk.setText(list.get(position).getHefdisease());
        holder.ycjl_hyb.setText(list.get(position).getRedeyedisease());
        holder.ycjl_yc.setText(list.get(position).getToothdisease());
        if (!list.get(position).getToothdisease().equals("正常")) {
            holder.ycjl_yc.setTextColor(context.getResources().getColor(R.color.fujian));
        } else {
            holder.ycjl_yc.setTextColor(context.getResources().getColor(R.color.black));
        }
        // A new popup is inflated for every bound row, and its widgets overwrite the adapter
        // fields. Only the most recently bound popup stays reachable through them.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow, null);
        jia = (ImageView) contentView.findViewById(R.id.ewjia);
        jian = (ImageView) contentView.findViewById(R.id.ewjian);
        sjxg_name = (TextView) contentView.findViewById(R.id.sjxg_name);
        ew_fj = (RadioButton) contentView.findViewById(R.id.ew_fj);
        ew_zc = (RadioButton) contentView.findViewById(R.id.ew_zc);
        szk_fj = (RadioButton) contentView.findViewById(R.id.szk_fj);
        szk_zc = (RadioButton) contentView.findViewById(R.id.szk_zc);
        hyb_fj = (RadioButton) contentView.findViewById(R.id.hyb_fj);
        hyb_zc = (RadioButton) contentView.findViewById(R.id.hyb_zc);
        kb_zc = (RadioButton) contentView.findViewById(R.id.kb_zc);
        kb_fj = (RadioButton) contentView.findViewById(R.id.kb_fj);
        yc_zc = (RadioButton) contentView.findViewById(R.id.yc_zc);
        yc_fj = (RadioButton) contentView.findViewById(R.id.yc_fj);
        editText = (EditText) contentView.findViewById(R.id.ew_bianji);
        holder.ycjl_kb.setText(list.get(position).getMousedisease());
        if (list.get(position).getMousedisease().equals("正常")) {
            holder.ycjl_kb.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.ycjl_kb.setTextColor(context.getResources().getColor(R.color.fujian));
        }


        if (list.get(position).getTempStatus().equals("正常")) {
            holder.ycjl_ew.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.ycjl_ew.setTextColor(Color.parseColor("#FF9500"));
        }
        if (list.get(position).getHefdisease().equals("正常")) {

            holder.ycjl_szk.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.ycjl_szk.setTextColor(context.getResources().getColor(R.color.fujian));
        }

        if (list.get(position).getRedeyedisease().equals("正常")) {

            holder.ycjl_hyb.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.ycjl_hyb.setTextColor(context.getResources().getColor(R.color.fujian));
        }

        // Each photo cell opens the viewer only when its image URL is non-empty, so a null or
        // empty URL makes the tap do nothing. The URL is wrapped in a one-item list for the pager.
        holder.ycjl_szk.setOnClickListener(v -> {
            //查看大图
            //显示
            if (!TextUtils.isEmpty(list.get(position).getShoubuImg())) {

                List<String> list1 = new ArrayList<>();
                list1.add(list.get(position).getShoubuImg());
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(context, list1, 1, imageSize);
            }
        });
        // Same as above, but with the face image.
        holder.ycjl_hyb.setOnClickListener(v -> {
            //查看大图
            //显示
            if (!TextUtils.isEmpty(list.get(position).getFaceImg())) {
                List<String> list1 = new ArrayList<>();
                list1.add(list.get(position).getFaceImg());
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(context, list1, 1, imageSize);

            }
        });
        // Same as above, but with the zuibu image.
        holder.ycjl_kb.setOnClickListener(v -> {
            //查看大图
            //显示
            if (!TextUtils.isEmpty(list.get(position).getZuibuImg())) {
                List<String> list1 = new ArrayList<>();
                list1.add(list.get(position).getZuibuImg());
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(context, list1, 1, imageSize);

            }
        });
        // Adds 0.5 to the popup number. For example, "36.5" parses to 36.5, becomes 37.0 and is
        // written back as "37.0" through string concatenation.
        jia.setOnClickListener(v -> {
            String s = Double.parseDouble(editText.getText().toString()) + 0.5 + "";
            editText.setText(s);
        });
        // Subtracts 0.5 the same way, so "37" becomes 36.5 and is shown as "36.5".
        jian.setOnClickListener(v -> {
            String s = Double.parseDouble(editText.getText().toString()) - 0.5 + "";
            editText.setText(s);
        });
        // The commit button and the dialog both belong to the popup just inflated. The dialog
        // shows it on a transparent background, offset by -16, and places it automatically around
        // the view set in the icon handler.
        btnCommit = (TextView) contentView.findViewById(R.id.btn_tijiao);
        //适配
        bubbleDialog = new BubbleDialog(context)
                .addContentView(contentView)
                .setTransParentBackground().setRelativeOffset(-16)
                .autoPosition(Auto.AROUND);
        // The edit icon is hidden on every bind, so the handler below runs only while the icon is
        // visible and tapped.
        holder.imag.setVisibility(View.GONE);
        // Fills the popup from this row: for each status, one radio of its pair is checked by
        // comparing the row's value with 正常.
        holder.imag.setOnClickListener(v -> {


            Log.e("点击按钮时did", list.get(position).getDid() + "----");
            if (list.get(position).getTempStatus().equals("正常")) {
                ew_zc.setChecked(true);
            } else {
                ew_fj.setChecked(true);
            }
            if (list.get(position).getHefdisease().equals("正常")) {
                szk_zc.setChecked(true);
            } else {
                szk_fj.setChecked(true);
            }
            if (list.get(position).getRedeyedisease().equals("正常")) {
                hyb_zc.setChecked(true);
            } else {
                hyb_fj.setChecked(true);
            }
            if (list.get(position).getMousedisease().equals("正常")) {
                kb_zc.setChecked(true);
            } else {
                kb_fj.setChecked(true);
            }
            if (list.get(position).getToothdisease().equals("正常")) {
                yc_zc.setChecked(true);
            } else {
                yc_fj.setChecked(true);
            }
            // The commit listener is replaced on every icon tap, so it sends the did and position
            // of the row whose icon opened the dialog.
            btnCommit.setOnClickListener(v1 -> {

                xiugai(list.get(position).getDid(), position);
                // Dismissed as soon as xiugai has queued the request, without waiting for the
                // server reply.
                bubbleDialog.dismiss();
            });
            // The temperature is turned into text by concatenation, in the form the step buttons
            // and xiugai parse back.
            editText.setText(list.get(position).getTemperature() + "");
            sjxg_name.setText(list.get(position).getStudent_name());
            // Anchors the bubble to this row's icon before showing, so Auto.AROUND positions it
            // next to that icon.
            bubbleDialog.setClickedView(holder.imag);
            bubbleDialog.show();

        });

    }

    /**
     * Posts the popup's current values for the record with this did. It relies on the popup
     * widgets having been filled first, which the icon handler does.
     */
    private void xiugai(int did, int position) {

        RequestParams params = new RequestParams("http://api.example:8088/api/dt/appUpdate");
        // The token header falls back to "1" and uid falls back to 0 when nothing is stored.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));

        params.addParameter("did", did);
        params.addParameter("uid", sharedPreferences.getParam("uid", 0));
        Log.e("did", did + "----");

        params.addParameter("temperature", Double.parseDouble(editText.getText().toString()));


        // An unchecked 正常 button maps to "校医复检" for four of the statuses and to "龋齿" for the tooth
        // status. For example, with yc_fj checked, toothdisease is sent as "龋齿".
        if (hyb_zc.isChecked()) {
            params.addParameter("redeyedisease", "正常");
        } else {
            params.addParameter("redeyedisease", "校医复检");
        }
        if (ew_zc.isChecked()) {
            params.addParameter("tempStatus", "正常");
        } else {
            params.addParameter("tempStatus", "校医复检");
        }
        if (szk_zc.isChecked()) {
            params.addParameter("hefdisease", "正常");
        } else {
            params.addParameter("hefdisease", "校医复检");
        }
        if (kb_zc.isChecked()) {
            params.addParameter("mousedisease", "正常");
        } else {
            params.addParameter("mousedisease", "校医复检");
        }
        if (yc_zc.isChecked()) {
            params.addParameter("toothdisease", "正常");
        } else {
            params.addParameter("toothdisease", "龋齿");
        }

        // Asynchronous POST; the outcome arrives only through the callback below.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("修改数据", result);

                // On success the listener gets the edited row's create date, then every row is
                // redrawn from list. This method changes no YzYcjl object itself.
                listener.upzy(DateUtil.formatDateToYMD3(list.get(position).getCreate_date()));
                YzYcjlAdapter1.this.notifyDataSetChanged();
            }

            // Error, cancel and finish have no handling, so a failed update changes nothing on
            // screen.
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


    @Override
    public int getItemCount() {
        // The row count follows the backing list's size directly.
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated item so binds can reuse them.
     */
    public class YcjlViewHolder extends RecyclerView.ViewHolder {
        TextView ycjl_bj;
        TextView ycjl_name;
        LinearLayout linearLayout;

        TextView ycjl_ew;
        ImageView imag;
        TextView ycjl_szk;
        TextView ycjl_hyb;
        TextView ycjl_yc;
        TextView ycjl_kb;


        public YcjlViewHolder(View itemView) {
            super(itemView);
            //实例化
            ycjl_bj = (TextView) itemView.findViewById(R.id.ycjl_bj);
            ycjl_name = (TextView) itemView.findViewById(R.id.ycjl_name);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.laout_bjhd);
            ycjl_ew = (TextView) itemView.findViewById(R.id.ycjl_ew);
            // The edit icon that opens the popup. Every bind hides it.
            imag = (ImageView) itemView.findViewById(R.id.ycjl_edit);
            ycjl_szk = (TextView) itemView.findViewById(R.id.ycjl_szk);

            ycjl_hyb = (TextView) itemView.findViewById(R.id.ycjl_hyb);
            ycjl_yc = (TextView) itemView.findViewById(R.id.ycjl_yc);
            ycjl_kb = (TextView) itemView.findViewById(R.id.ycjl_kb);


        }
    }

}
