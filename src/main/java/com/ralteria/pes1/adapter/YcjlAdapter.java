/*
 * Shows one row per Ycjl record with the student name and five status fields, painting each status
 * black when it equals "正常" and in the fujian color otherwise. Tapping three of the status cells
 * opens ImagePagerActivity on the record's matching photo. Tapping the edit icon opens a
 * BubbleDialog prefilled from that record. The dialog and its controls are adapter fields that
 * every bind replaces, so a click always works on the popup built by the latest bind. Submitting
 * posts the edited temperature and statuses through xUtils, and a successful reply drops the
 * record from the list and refreshes the whole adapter.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.ImagePagerActivity;
import com.ralteria.pes1.bean.Ycjl;
import com.ralteria.pes1.listener.UpzyListener;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YcjlAdapter extends RecyclerView.Adapter<YcjlAdapter.YcjlViewHolder> {
    private Context context;
    private List<Ycjl> list;
    UpzyListener listener;
    /**
     * Last item view inflated by onCreateViewHolder; every image click handler takes this view's
     * measured width and height as the pager image size, whichever row was tapped.
     */
    private View view;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    /**
     * The popup layout, dialog and controls below are shared by all rows and reassigned on every
     * onBindViewHolder call; xiugai reads the temperature and radio choices from whichever set is
     * current.
     */
    private View contentView;
    private ImageView jia;
    private ImageView jian;
    private BubbleDialog bubbleDialog;
    private TextView btnCommit;
    private EditText editText;
    private RadioButton ew_fj;
    private RadioButton ew_zc;
    private RadioButton szk_fj;
    private RadioButton szk_zc;
    private RadioButton hyb_zc;
    private RadioButton hyb_fj;
    private RadioButton kb_zc;
    private RadioButton kb_fj;
    private RadioButton yc_zc;
    private RadioButton yc_fj;
    private TextView sjxg_name;


    /**
     * Keeps the caller's list by reference, so the removal done after a successful update also
     * changes the caller's list.
     */
    public YcjlAdapter(Context context, List<Ycjl> list, UpzyListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;

    }

    @NonNull
    @Override
    public YcjlViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the inflated view
        // is also stored in the view field for the image size.
        view = LayoutInflater.from(context).inflate(R.layout.item_ycjl, parent, false);
        return new YcjlViewHolder(view);
    }

    public List<Ycjl> getList() {
        return list;
    }

    /**
     * Only swaps the backing list; the caller has to notify the adapter afterwards for the rows to
     * follow.
     */
    public void setList(List<Ycjl> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(@NonNull YcjlViewHolder holder, int i) {
        // Each status getter must return a non-null value because equals is called on it directly;
        // any value other than "正常", including an empty string, gets the fujian color.
        holder.ycjl_name.setText(list.get(i).getStudent_name());
        holder.ycjl_ew.setText(list.get(i).getTempStatus());
        if (list.get(i).getTempStatus().equals("正常")) {
            holder.ycjl_ew.setTextColor(context.getResources().getColor(R.color.black));
        } else {

            holder.ycjl_ew.setTextColor(context.getResources().getColor(R.color.fujian));
        }

        holder.ycjl_szk.setText(list.get(i).getHefdisease());
        if (list.get(i).getHefdisease().equals("正常")) {
            holder.ycjl_szk.setTextColor(context.getResources().getColor(R.color.black));
        } else {

            holder.ycjl_szk.setTextColor(context.getResources().getColor(R.color.fujian));
        }

        holder.ycjl_hyb.setText(list.get(i).getRedeyedisease());
        if (list.get(i).getRedeyedisease().equals("正常")) {
            holder.ycjl_hyb.setTextColor(context.getResources().getColor(R.color.black));
        } else {

            holder.ycjl_hyb.setTextColor(context.getResources().getColor(R.color.fujian));
        }

        holder.ycjl_yc.setText(list.get(i).getToothdisease());
        if (list.get(i).getToothdisease().equals("正常")) {
            holder.ycjl_yc.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.ycjl_yc.setTextColor(context.getResources().getColor(R.color.fujian));
        }

        holder.ycjl_kb.setText(list.get(i).getMousedisease());
        if (list.get(i).getMousedisease().equals("正常")) {
            holder.ycjl_kb.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.ycjl_kb.setTextColor(context.getResources().getColor(R.color.fujian));
        }
        // These handlers capture the bind-time position i and rely on the rows being rebound after
        // the list changes, which notifyDataSetChanged in xiugai triggers. A null or empty image
        // URL makes the tap do nothing.
        holder.ycjl_szk.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(list.get(i).getShoubuImg())) {
                List<String> listImages = new ArrayList<>();
                listImages.add(list.get(i).getShoubuImg());
                // The pager receives a one-element list, and the size comes from the shared view
                // field rather than the tapped cell.
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(context, listImages, 1, imageSize);
            }
        });
        holder.ycjl_kb.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(list.get(i).getZuibuImg())) {
                List<String> listImages = new ArrayList<>();
                listImages.add(list.get(i).getZuibuImg());
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(context, listImages, 1, imageSize);
            }
        });
        holder.ycjl_hyb.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(list.get(i).getFaceImg())) {
                List<String> listImages = new ArrayList<>();
                listImages.add(list.get(i).getFaceImg());
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(context, listImages, 1, imageSize);
            }
        });

        // Inflated with a null root because the popup belongs to the BubbleDialog, not the
        // RecyclerView; since this runs per bind, each bound row replaces the previous popup and
        // dialog.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow, null, false);
        jia = contentView.findViewById(R.id.ewjia);
        jian = contentView.findViewById(R.id.ewjian);

        sjxg_name=contentView.findViewById(R.id.sjxg_name);

        ew_fj=contentView.findViewById(R.id.ew_fj);
        ew_zc=contentView.findViewById(R.id.ew_zc);
        szk_fj=contentView.findViewById(R.id.szk_fj);
        szk_zc=contentView.findViewById(R.id.szk_zc);
        hyb_fj=contentView.findViewById(R.id.hyb_fj);
        hyb_zc=contentView.findViewById(R.id.hyb_zc);
        kb_zc=contentView.findViewById(R.id.kb_zc);
        kb_fj=contentView.findViewById(R.id.kb_fj);
        yc_zc=contentView.findViewById(R.id.yc_zc);
        yc_fj=contentView.findViewById(R.id.yc_fj);

        editText = contentView.findViewById(R.id.ew_bianji);
        // Adds 0.5 to the typed temperature: "36.5" parses to 36.5, plus 0.5 gives 37.0, written
        // back as "37.0". Text that does not parse leaves the field unchanged.
        jia.setOnClickListener(view -> {
            float parseFloat;
            try {
                parseFloat = (float) (Float.parseFloat(editText.getText().toString()) + 0.5);
            } catch (NumberFormatException e) {
                return;
            }
            String biaji = parseFloat + "";
            editText.setText(biaji);
        });
        // Mirrors the plus button with a 0.5 step down, so "37" becomes "36.5"; unparsable text is
        // left as typed.
        jian.setOnClickListener(view -> {


            float parseFloat;
            try {
                parseFloat = (float) (Float.parseFloat(editText.getText().toString()) - 0.5);
            } catch (NumberFormatException e) {
                return;
            }
            String biaji = parseFloat + "";
            editText.setText(biaji);
        });

        btnCommit = contentView.findViewById(R.id.btn_tijiao);
        // The dialog gets its content here but no anchor yet; the anchor is set to the tapped edit
        // icon just before it shows.
        bubbleDialog = new BubbleDialog(context)
                .addContentView(contentView)
                .setTransParentBackground()
                .setRelativeOffset(-16)
                .autoPosition(Auto.AROUND);
        // Before showing, each of the five statuses checks one button of its pair from row i: the
        // "正常" button for that exact value and the other button for anything else, so choices from
        // an earlier row are overwritten.
        holder.imag.setOnClickListener(v -> {
            if (list.get(i).getTempStatus().equals("正常")){
                ew_zc.setChecked(true);
            }else {

                ew_fj.setChecked(true);
            }

            if (list.get(i).getHefdisease().equals("正常")){
                szk_zc.setChecked(true);
            }else {

                szk_fj.setChecked(true);
            }

            if (list.get(i).getRedeyedisease().equals("正常")){
                hyb_zc.setChecked(true);
            }else {

                hyb_fj.setChecked(true);
            }
            if (list.get(i).getMousedisease().equals("正常")){
                kb_zc.setChecked(true);
            }else {

                kb_fj.setChecked(true);
            }

            if (list.get(i).getToothdisease().equals("正常")){
                yc_zc.setChecked(true);
            }else {

                yc_fj.setChecked(true);
            }

            // The temperature becomes text through string concatenation, which is what the plus,
            // minus and submit handlers parse later.
            editText.setText(list.get(i).getTemperature() + "");

            sjxg_name.setText(list.get(i).getStudent_name());

            // The commit listener is set on every open so it targets the current row's did and
            // position. The dialog dismisses right after xiugai returns, before any reply, and
            // also when xiugai returns early on a bad temperature.
            btnCommit.setOnClickListener(t -> {
                xiugai(list.get(i).getDid(), i);
                bubbleDialog.dismiss();

            });
            bubbleDialog.setClickedView(holder.imag);
            bubbleDialog.show();
        });


    }

    /**
     * Posts the edited record identified by did id; pos picks the list item that is removed once
     * the server replies with success.
     */
    private void xiugai(int id, int pos) {
        // Captured before the request so onSuccess removes this exact object even if list
        // positions shift while the request is in flight.
        final Ycjl item = list.get(pos);

        RequestParams params = new RequestParams("http://pes.example:8088/api/dt/appUpdate");
        // The token and uid are read from AppSharedPreferences, with "1" and 0 passed as the
        // getParam defaults.
        params.addHeader("token", (String) sharedPreferences.getParam("token", "1"));
        params.addParameter("did", id);
        params.addParameter("uid", sharedPreferences.getParam("uid", 0));
        try {
            // Parsed as a double; text such as an empty field or "abc" shows a toast and returns
            // before any request is built or sent.
            params.addParameter("temperature", Double.parseDouble(editText.getText().toString()));
        } catch (NumberFormatException e) {
            Toast.makeText(context, "体温格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each status sends "正常" when its "正常" button is checked and "校医复检" otherwise, except the
        // tooth field, which sends "龋齿" instead.
        if (hyb_zc.isChecked()) {
            params.addParameter("redeyedisease", "正常");
        } else  {
            params.addParameter("redeyedisease", "校医复检");
        }

        if (ew_zc.isChecked()) {
            params.addParameter("tempStatus", "正常");
        } else  {
            params.addParameter("tempStatus", "校医复检");
        }
        if (szk_zc.isChecked()) {
            params.addParameter("hefdisease", "正常");
        } else {
            params.addParameter("hefdisease", "校医复检");
        }

        if (kb_zc.isChecked()) {
            params.addParameter("mousedisease", "正常");

        } else  {
            params.addParameter("mousedisease", "校医复检");
        }
        if (yc_zc.isChecked()) {
            params.addParameter("toothdisease", "正常");
        } else  {
            params.addParameter("toothdisease", "龋齿");
        }
        // Any reply delivered to onSuccess counts as success; its body is only written to the log.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("修改数据+修改id=" + id, result);
                // Removing by object and then refreshing everything rebinds the remaining rows, so
                // their click handlers capture new positions.
                list.remove(item);
                notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("修改数据错误", ex.toString());
                // On failure the record stays in the list, and the dialog is already closed, so
                // the edit has to be entered again.
                Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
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
        // Size of whichever list is current, including one swapped in through setList.
        return list.size();
    }

    /**
     * Looks up the row views once per created holder so binding does not search the layout each
     * time.
     */
    public class YcjlViewHolder extends RecyclerView.ViewHolder {
        TextView ycjl_name;
        LinearLayout linearLayout;
        TextView ycjl_ew;
        ImageView imag;

        TextView ycjl_szk;
        TextView ycjl_hyb;
        TextView ycjl_yc;
        TextView ycjl_kb;

        public YcjlViewHolder(@NonNull View itemView) {
            super(itemView);
            ycjl_name = itemView.findViewById(R.id.ycjl_name);
            linearLayout = itemView.findViewById(R.id.laout_bjhd);
            ycjl_ew = itemView.findViewById(R.id.ycjl_ew);
            imag = itemView.findViewById(R.id.ycjl_edit);
            ycjl_szk = itemView.findViewById(R.id.ycjl_szk);
            ycjl_hyb = itemView.findViewById(R.id.ycjl_hyb);
            ycjl_yc = itemView.findViewById(R.id.ycjl_yc);
            ycjl_kb = itemView.findViewById(R.id.ycjl_kb);
        }
    }

}
