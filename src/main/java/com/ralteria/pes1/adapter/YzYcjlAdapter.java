/*
 * Shows YzYcjl check records in a RecyclerView and lets the user edit one record in a bubble
 * popup, then posts the edited values to a server. Each bind fills a row's text views and colours
 * each result black when it equals "正常", or highlighted when it does not. A tapped result cell
 * that has an image URL opens an image viewer. Each bind also inflates a new popup and stores it
 * and its controls in adapter fields, so the handlers act on whichever popup the latest bind
 * created. Tapping a row's edit icon fills that popup from the row, and its submit button calls
 * xiugai, which posts the choices and, on success, removes the record and refreshes.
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.ImagePagerActivity;
import com.ralteria.pes1.bean.YzYcjl;
import com.ralteria.pes1.listener.UpzyListener;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YzYcjlAdapter extends RecyclerView.Adapter<YzYcjlAdapter.YcjlViewHolder> {


    /**
     * Activity used to inflate layouts, read colours, show toasts and launch the image pager.
     */
    private Activity context;
    private List<YzYcjl> list;
    /**
     * view holds the item view most recently inflated in onCreateViewHolder; contentView holds the
     * popup inflated by the most recent bind.
     */
    private View view, contentView;
    /**
     * Singleton that supplies the token header and uid parameter for the update request.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    UpzyListener listener;

    /**
     * Popup controls, reassigned on every bind; the click handlers read these fields when they
     * run, not when they were set.
     */
    private ImageView jia, jian;
    private EditText editText;
    private TextView sjxg_name;
    private RadioButton ew_fj, ew_zc, szk_fj, szk_zc, hyb_fj, hyb_zc, kb_zc, kb_fj, yc_zc, yc_fj;
    private BubbleDialog bubbleDialog;
    private TextView btnCommit;


    public YzYcjlAdapter(Activity context, List<YzYcjl> list, UpzyListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;

    }

    /**
     * Inflates one row from item_yzycjl without attaching it, and also records it in the view
     * field that the image click handlers read for sizing.
     */
    @Override
    public YcjlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_yzycjl, parent, false);
        YcjlViewHolder holder = new YcjlViewHolder(view);

        return holder;
    }

    public List<YzYcjl> getList() {
        return list;
    }

    /**
     * Replaces the backing list reference only; callers must call a notify method themselves for
     * the change to appear.
     */
    public void setList(List<YzYcjl> list) {
        this.list = list;
    }

    /**
     * Fills the row, colours each result, wires the image cells, and rebuilds the shared edit
     * popup and its handlers for this position.
     */
    @Override
    public void onBindViewHolder(final YcjlViewHolder holder, final int position) {
        holder.ycjl_name.setText(list.get(position).getStudent_name());
        holder.ycjl_bj.setText(list.get(position).getTeam_name());
        holder.ycjl_ew.setText(list.get(position).getTempStatus());
        holder.ycjl_szk.setText(list.get(position).getHefdisease());
        holder.ycjl_hyb.setText(list.get(position).getRedeyedisease());
        holder.ycjl_yc.setText(list.get(position).getToothdisease());
        // Any tooth value other than "正常" is shown in the fujian colour; a null value would throw
        // here because equals is called on it.
        if (!list.get(position).getToothdisease().equals("正常")) {
            holder.ycjl_yc.setTextColor(context.getResources().getColor(R.color.fujian));
        } else {

            holder.ycjl_yc.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Inflated with a null parent, because the popup content is handed to BubbleDialog rather
        // than placed in the list.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow, null);
        jia = contentView.findViewById(R.id.ewjia);
        jian = contentView.findViewById(R.id.ewjian);
        sjxg_name = contentView.findViewById(R.id.sjxg_name);
        ew_fj = contentView.findViewById(R.id.ew_fj);
        ew_zc = contentView.findViewById(R.id.ew_zc);
        szk_fj = contentView.findViewById(R.id.szk_fj);
        szk_zc = contentView.findViewById(R.id.szk_zc);
        hyb_fj = contentView.findViewById(R.id.hyb_fj);
        hyb_zc = contentView.findViewById(R.id.hyb_zc);
        kb_zc = contentView.findViewById(R.id.kb_zc);
        kb_fj = contentView.findViewById(R.id.kb_fj);
        yc_zc = contentView.findViewById(R.id.yc_zc);
        yc_fj = contentView.findViewById(R.id.yc_fj);
        editText = contentView.findViewById(R.id.ew_bianji);


        holder.ycjl_kb.setText(list.get(position).getMousedisease());
        if (list.get(position).getMousedisease().equals("正常")) {
            holder.ycjl_kb.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.ycjl_kb.setTextColor(context.getResources().getColor(R.color.fujian));
        }
        // The temperature status uses a fixed hex colour instead of the fujian resource used for
        // the other abnormal results.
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

        // Only opens the viewer when the row has a hand image URL; an empty or null URL leaves the
        // tap with no effect.
        holder.ycjl_szk.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(list.get(position).getShoubuImg())) {
                List<String> strings = new ArrayList<>();
                strings.add(list.get(position).getShoubuImg());
                // Uses the measured size of the view field, which is the item view last created in
                // onCreateViewHolder and not necessarily this row.
                ImagePagerActivity.ImageSize imageSize1 = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(context, strings, 1, imageSize1);
            }
        });
        holder.ycjl_hyb.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(list.get(position).getFaceImg())) {
                List<String> strings = new ArrayList<>();
                strings.add(list.get(position).getFaceImg());
                ImagePagerActivity.ImageSize imageSize1 = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(context, strings, 1, imageSize1);
            }

        });
        holder.ycjl_kb.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(list.get(position).getZuibuImg())) {
                List<String> strings = new ArrayList<>();
                strings.add(list.get(position).getZuibuImg());
                ImagePagerActivity.ImageSize imageSize1 = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(context, strings, 1, imageSize1);
            }

        });

        // Step the temperature in the edit field by 0.5
        jia.setOnClickListener(v -> {
            // Text that does not parse as a double is left unchanged, because the exception is
            // caught and ignored.
            try {
                // For example "36.5" becomes 37.0 and is shown as "37.0", since the double is
                // concatenated to an empty string.
                String s = "" + (Double.parseDouble(editText.getText().toString()) + 0.5);
                editText.setText(s);
            } catch (NumberFormatException e) {
            }
        });
        jian.setOnClickListener(v -> {
            try {
                String s = "" + (Double.parseDouble(editText.getText().toString()) - 0.5);
                editText.setText(s);
            } catch (NumberFormatException e) {
            }

        });

        btnCommit = contentView.findViewById(R.id.btn_tijiao);
        // The dialog wraps the current contentView, offsets itself by -16 and chooses a side
        // around the clicked view automatically.
        bubbleDialog = new BubbleDialog(context)
                .addContentView(contentView)
                .setTransParentBackground()
                .setRelativeOffset(-16)
                .autoPosition(Auto.AROUND);
        // Loads this row's values into the shared popup just before showing it, so a popup opened
        // from any row shows that row's data.
        holder.imag.setOnClickListener(v -> {
            Log.e("点击按钮时did", list.get(position).getDid() + "----");
            // Each result maps to its "正常" radio button when it equals "正常", and to the other
            // button otherwise.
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

            // The submit handler is set again on every open, so it always posts for the row whose
            // icon was tapped last.
            btnCommit.setOnClickListener(v1 -> {
                xiugai(list.get(position).getDid(), position);
                bubbleDialog.dismiss();
            });

            // String concatenation turns the stored temperature into the edit field's starting
            // text.
            editText.setText(list.get(position).getTemperature() + "");
            sjxg_name.setText(list.get(position).getStudent_name());
            // Anchors the bubble to the tapped edit icon, which autoPosition uses to place it.
            bubbleDialog.setClickedView(holder.imag);
            bubbleDialog.show();
        });

    }

    // Sends the edited check results and removes the row once the server accepts them
    private void xiugai(int did, int posiion) {
        // Keeps the record object itself, so the success callback removes it by equality rather
        // than by its position.
        final YzYcjl item = list.get(posiion);
        RequestParams params = new RequestParams("http://server.example:8088/api/dt/appUpdate");

        // The token and uid come from shared preferences, falling back to "1" and 0 when they are
        // not stored.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("did", did);
        params.addParameter("uid", sharedPreferences.getParam("uid", 0));
        Log.e("did", did + "----");
        double temperature;
        // An unparseable temperature shows a toast and returns before any request is sent.
        try {
            temperature = Double.parseDouble(editText.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(context, "体温格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        params.addParameter("temperature", temperature);
        // Each unchecked "正常" button sends "校医复检" for that field, so only two values are ever
        // posted per field.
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
        // The tooth field sends "龋齿" instead of "校医复检" when its normal button is not checked.
        if (yc_zc.isChecked()) {
            params.addParameter("toothdisease", "正常");
        } else {
            params.addParameter("toothdisease", "龋齿");
        }


        // The post runs asynchronously and its callbacks run after xiugai has already returned.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("修改数据", result);
                // Any successful response removes the record; the result text is only logged and
                // is not checked.
                list.remove(item);
                notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request leaves the list as it is, so the user can submit again.
                Toast.makeText(context, "修改失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Reads the current backing list, so removals made in the success callback change the count.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's result text views and the edit icon that opens the popup.
     */
    public class YcjlViewHolder extends RecyclerView.ViewHolder {

        TextView ycjl_name, ycjl_bj, ycjl_ew, ycjl_szk, ycjl_hyb, ycjl_yc, ycjl_kb;
        LinearLayout linearLayout;
        ImageView imag;

        public YcjlViewHolder(View itemView) {
            super(itemView);
            ycjl_bj = (TextView) itemView.findViewById(R.id.ycjl_bj);
            ycjl_name = (TextView) itemView.findViewById(R.id.ycjl_name);
            linearLayout = itemView.findViewById(R.id.laout_bjhd);
            ycjl_ew = (TextView) itemView.findViewById(R.id.ycjl_ew);
            imag = itemView.findViewById(R.id.ycjl_edit);
            ycjl_szk = itemView.findViewById(R.id.ycjl_szk);
            ycjl_hyb = itemView.findViewById(R.id.ycjl_hyb);
            ycjl_yc = itemView.findViewById(R.id.ycjl_yc);
            ycjl_kb = itemView.findViewById(R.id.ycjl_kb);


        }
    }

}
