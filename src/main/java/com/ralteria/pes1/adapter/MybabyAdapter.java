/*
 * Lists MyBaby entries in a ListView, one row per entry, showing the grade and team names, an icon
 * and a name. Rows are recycled through a ViewHolder stored in the view tag. Tapping a row opens
 * BabyIfActivity with the whole entry attached and asks for a result back in the hosting activity.
 */
package com.ralteria.pes1.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.BabyIfActivity;
import com.ralteria.pes1.bean.MyBaby;
import com.ralteria.pes1.view.CircleImageView;

import java.io.Serializable;
import java.util.List;

public class MybabyAdapter extends BaseAdapter {

    private Context mcontext;

    private List<MyBaby> list;

    public MybabyAdapter(Context mcontext, List<MyBaby> list) {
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
        // Ids are plain positions, so they follow the row's place in the list, not the entry
        // itself.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and searched; a recycled row returns its cached holder.
        if (view == null){
            view = LayoutInflater.from(mcontext).inflate(R.layout.item_mybaby,viewGroup,false);
            holder = new ViewHolder();
            holder.layout_mybaby = (LinearLayout)view.findViewById(R.id.laout_mybaby);
            holder.tv_grade = (TextView)view.findViewById(R.id.grade_baby);
            holder.logo_baby = (CircleImageView)view.findViewById(R.id.logo_mybaby);
            holder.tv_name = (TextView)view.findViewById(R.id.name_baby);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Grade and team names are joined with no separator.
        holder.tv_grade.setText(list.get(position).getGrade_name()+list.get(position).getTeam_name());
        // An empty icon loads nothing, which clears whatever the recycled image view showed before.
        if (!TextUtils.isEmpty(list.get(position).getS_icon())){
            Glide.with(mcontext).load(list.get(position).getS_icon()).into(holder.logo_baby);
        } else {
            Glide.with(mcontext).load((String) null).into(holder.logo_baby);
        }
        holder.tv_name.setText(list.get(position).getS_name());

        // A new listener is set on every bind, so the captured position matches the row now shown.
        holder.layout_mybaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, BabyIfActivity.class);
                // The cast needs MyBaby to be Serializable or the tap throws ClassCastException.
                // The next call also casts mcontext to Activity and uses request code 1, so the
                // adapter must be built with an Activity.
                intent.putExtra("baby",(Serializable)list.get(position));
                ((Activity)mcontext).startActivityForResult(intent,1);
            }
        });
        return view;
    }

    /**
     * Caches the four row views, so getView skips findViewById after the first inflation.
     */
    class ViewHolder {
        LinearLayout layout_mybaby;
        TextView tv_name;
        CircleImageView logo_baby;
        TextView tv_grade;
    }
}
