/*
 * Backs a two-level expandable list: each group is a Jsrllb, and its getContent() list supplies
 * the children. Group rows show the name and child count, and their background changes with the
 * expansion state. Child rows show a teacher name, an entry-status label colored by isIs_luru(),
 * and an icon loaded through Glide. Tapping a child saves the group position under "zgpos" in
 * shared preferences, then opens LsRllrActivity with the child's hid. Both row kinds reuse
 * convertView through holders stored in the view tag, so each bind resets every field it may have
 * changed before.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.LsRllrActivity;
import com.ralteria.pes1.bean.Jsrllb;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.CircleImageView;

import java.util.List;

public class YzrlAdapter1 extends BaseExpandableListAdapter {
    Context context;
    List<Jsrllb> list;
    /**
     * Shared preferences singleton; child clicks write "zgpos" through it.
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    public YzrlAdapter1(Context context, List<Jsrllb> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is read live from the group's content list, so it always matches what
        // getChild indexes into.
        return list.get(groupPosition).getContent().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return list.get(groupPosition).getContent().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; because hasStableIds returns false, the list does not treat
        // them as identities across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partent_item, parent, false);
            vh = new GroupViewHolder();
            vh.tvTitle = convertView.findViewById(R.id.label_group_normal);
            convertView.setTag(vh);
        } else {
            vh = (GroupViewHolder) convertView.getTag();
        }
        // A group named "A" with three children shows as "A (3)".
        vh.tvTitle.setText(list.get(groupPosition).getName() + " (" + list.get(groupPosition).getContent().size() + ")");

        //判断是否展开状态
        if (isExpanded) {
            // An expanded group with no children skips the background change, so it keeps whatever
            // background this row view last had.
            if (list.get(groupPosition).getContent().size() > 0) {
                vh.tvTitle.setBackgroundResource(R.drawable.shape_buju11);


            }
        } else {
            vh.tvTitle.setBackgroundResource(R.drawable.shape_buju10);

        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yzrl, parent, false);
            vh = new ChildViewHolder();
            vh.name = convertView.findViewById(R.id.team_name);
            vh.lv_xs = convertView.findViewById(R.id.lv_xs);
            vh.defaultBg = vh.lv_xs.getBackground();
            vh.icon = convertView.findViewById(R.id.xslogo);
            vh.zhuangtai = convertView.findViewById(R.id.rllrzt);
            convertView.setTag(vh);
        } else {
            vh = (ChildViewHolder) convertView.getTag();
        }

        vh.name.setText(list.get(groupPosition).getContent().get(childPosition).getTeacher_name());

        // The listener is replaced on every bind so it captures this row's positions; "zgpos" is
        // saved before the activity starts so it can be read there.
        vh.lv_xs.setOnClickListener(view -> {
            sharedPreferences.saveParam("zgpos", groupPosition);
            Intent intent = new Intent(context, LsRllrActivity.class);
            intent.putExtra("hid",list.get(groupPosition).getContent().get(childPosition).getHid());
            context.startActivity(intent);
        });
        if (list.get(groupPosition).getContent().get(childPosition).isIs_luru()){
            vh.zhuangtai.setTextColor(Color.GREEN);
            vh.zhuangtai.setText("已录入");
        }else {
            vh.zhuangtai.setTextColor(Color.parseColor("#434343"));
            vh.zhuangtai.setText("未录入");
        }
        //Glide下载图片
        if (!TextUtils.isEmpty(list.get(groupPosition).getContent().get(childPosition).getIcon())) {
            Glide.with(context)
                    .load(list.get(groupPosition).getContent().get(childPosition).getIcon())
                    .into(vh.icon);
        } else {
            Glide.with(context).load(R.drawable.app_logo).into(vh.icon);
        }
        // Only the last child of a group gets shape_buju12. With 3 children, childPosition 2 gets
        // it, and positions 0 and 1 get the saved default back.
        if(childPosition==list.get(groupPosition).getContent().size()-1){
            vh.lv_xs.setBackgroundResource(R.drawable.shape_buju12);
        } else {
            vh.lv_xs.setBackground(vh.defaultBg);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps reach the click listener on lv_xs instead.
        return false;
    }

    static class GroupViewHolder {
        TextView tvTitle;
    }


    static class ChildViewHolder {
        TextView name;
        LinearLayout lv_xs;
        Drawable defaultBg;
        CircleImageView icon;
        TextView zhuangtai;
    }


}
