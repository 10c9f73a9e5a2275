/*
 * Lists MyBaby entries like MybabyAdapter, but uses the item_mybaby1 layout, which adds a status
 * line driven by isS_is_luru. Tapping a row starts RllrActivity for a result. Each field is passed
 * as its own extra instead of the whole object, so the receiving side must read them back by the
 * same keys and types.
 */
package com.ralteria.pes1.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.RllrActivity;
import com.ralteria.pes1.bean.MyBaby;
import com.ralteria.pes1.view.CircleImageView;

import java.util.List;

public class MybabyAdapter1 extends BaseAdapter {

    private Context mcontext;

    private List<MyBaby> list;



    public MybabyAdapter1(Context mcontext, List<MyBaby> list) {
        this.mcontext = mcontext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int positon) {
        return list.get(positon);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflation and the findViewById calls run only for a fresh row; recycled rows take the
        // holder from the tag.
        if (view == null){
            view = LayoutInflater.from(mcontext).inflate(R.layout.item_mybaby1,viewGroup,false);
            holder = new ViewHolder();
            holder.layout_mybaby = (LinearLayout)view.findViewById(R.id.laout_mybaby);
            holder.tv_grade = (TextView)view.findViewById(R.id.grade_baby);
            holder.logo_baby = (CircleImageView)view.findViewById(R.id.logo_mybaby);
            holder.lrzt = (TextView)view.findViewById(R.id.lrzt);
            holder.tv_name = (TextView)view.findViewById(R.id.name_baby);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Grade and team names are concatenated directly, with no space.
        holder.tv_grade.setText(list.get(position).getGrade_name()+list.get(position).getTeam_name());
        // An empty icon loads null, which clears a reused row's earlier image.
        if (!TextUtils.isEmpty(list.get(position).getS_icon())){
            Glide.with(mcontext).load(list.get(position).getS_icon()).into(holder.logo_baby);
        } else {
            Glide.with(mcontext).load((String) null).into(holder.logo_baby);
        }
        // Status text and color come from isS_is_luru: true shows green "已录入", false shows gray
        // #434343 "未录入". Both branches set the color, so a recycled row never keeps the other
        // state's color.
        if (list.get(position).isS_is_luru()){
            holder.lrzt.setTextColor(Color.GREEN);
            holder.lrzt.setText("已录入");
        } else {
            holder.lrzt.setTextColor(Color.parseColor("#434343"));
            holder.lrzt.setText("未录入");
        }
        holder.tv_name.setText(list.get(position).getS_name());

        // Rebound on each getView, so the tap reads the entry at the position now displayed.
        holder.layout_mybaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each extra keeps its getter's type, so the receiving side has to use these exact
                // keys and matching getters; lrzt, for example, is a boolean.
                Intent intent = new Intent(mcontext, RllrActivity.class);
                intent.putExtra("logo",list.get(position).getS_icon());
                intent.putExtra("name",list.get(position).getS_name());
                intent.putExtra("sex",list.get(position).getS_sex());
                intent.putExtra("relation",list.get(position).getRelation());
                intent.putExtra("youeryuan",list.get(position).getNursery_name());
                intent.putExtra("team",list.get(position).getTeam_name());
                intent.putExtra("sn",list.get(position).getS_sn_number());
                // Carries the same flag that chose the row's status text and color.
                intent.putExtra("lrzt",list.get(position).isS_is_luru());
                intent.putExtra("grade",list.get(position).getGrade_name());
                intent.putExtra("renlian",list.get(position).getS_renlian());
                intent.putExtra("nid",list.get(position).getNursery_id());
                intent.putExtra("sid",list.get(position).getS_sid());
                intent.putExtra("birthday",list.get(position).getS_birthday());
                intent.putExtra("tid",list.get(position).getTeamID());
                // The start call below casts mcontext to Activity, so the adapter must be given an
                // Activity context; request code 1 identifies this result there.
                intent.putExtra("luru_date",list.get(position).getS_luru_date());
                ((Activity)mcontext).startActivityForResult(intent,1);
            }
        });
        return view;
    }

    /**
     * Holds the five row views looked up once per inflated row.
     */
    class ViewHolder {
        LinearLayout layout_mybaby;
        TextView tv_name;
        CircleImageView logo_baby;
        TextView tv_grade;
        TextView lrzt;
    }
}
