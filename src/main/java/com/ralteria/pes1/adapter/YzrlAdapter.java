/*
 * Feeds an ExpandableListView with one group per Xsrllb entry and one child per student in that
 * entry's getContent(). Group rows show the group name with its child count and change background
 * with the expanded state. Child rows show the student's name, an avatar loaded with Glide, and a
 * coloured text telling whether the face record is entered. Both row kinds reuse recycled views
 * through holder objects stored as view tags. Tapping a child saves its group position in shared
 * preferences and opens RllrActivity with that student's details.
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
import com.ralteria.pes1.activity.RllrActivity;
import com.ralteria.pes1.bean.Xsrllb;
import com.ralteria.pes1.utils.AppSharedPreferences;
import com.ralteria.pes1.view.CircleImageView;

import java.util.List;

public class YzrlAdapter extends BaseExpandableListAdapter {
    Context context;
    /**
     * Used only to store the tapped child's group position under "xspos".
     */
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    List<Xsrllb> list;

    public YzrlAdapter(Context context, List<Xsrllb> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's content list, so an empty list gives a group
        // that expands to nothing.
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
        // IDs are plain positions, and hasStableIds returns false, so they are not tied to the
        // data.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View
            convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A new view inflates once and keeps its holder as the tag; a recycled view gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partent_item, parent, false);


            groupViewHolder = new GroupViewHolder();

            groupViewHolder.tvTitle = convertView.findViewById(R.id.label_group_normal);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // For example, a group with 5 students shows "<name> (5)".
        groupViewHolder.tvTitle.setText(list.get(groupPosition).getName() + " (" + list.get(groupPosition).getContent().size() + ")");
        // Expanded with children uses shape_buju11 and collapsed uses shape_buju10. An expanded
        // empty group keeps the background its view already has.
        if (isExpanded) {
            if (list.get(groupPosition).getContent().size() > 0) {
                groupViewHolder.tvTitle.setBackgroundResource(R.drawable.shape_buju11);
            }
        } else {
            groupViewHolder.tvTitle.setBackgroundResource(R.drawable.shape_buju10);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean
            isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_yzrl, parent, false);

            childViewHolder = new ChildViewHolder();

            childViewHolder.name = convertView.findViewById(R.id.team_name);
            childViewHolder.lv_xs = convertView.findViewById(R.id.lv_xs);
            // Stores the layout's original background before any change, so rows that are not last
            // can get it back after recycling.
            childViewHolder.defaultBackground = childViewHolder.lv_xs.getBackground();
            childViewHolder.icon = convertView.findViewById(R.id.xslogo);
            childViewHolder.zhuangtai = convertView.findViewById(R.id.rllrzt);
            convertView.setTag(childViewHolder);

        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.name.setText(list.get(groupPosition).getContent().get(childPosition).getStudent_name());
        // The listener is set again on every bind, so a recycled row acts on the student it now
        // shows.
        childViewHolder.lv_xs.setOnClickListener(v -> {
            // Saves the group index, not the child index, before the activity starts.
            sharedPreferences.saveParam("xspos", groupPosition);
            Intent intent = new Intent(context, RllrActivity.class);
            // Passes sid, name, group name as team, sn, the entry flag as lrzt, renlian and
            // luru_date.
            intent.putExtra("sid", list.get(groupPosition).getContent().get(childPosition).getSid());
            intent.putExtra("name", list.get(groupPosition).getContent().get(childPosition).getStudent_name());
            intent.putExtra("team", list.get(groupPosition).getName());
            intent.putExtra("sn", list.get(groupPosition).getContent().get(childPosition).getSn_number());
            intent.putExtra("lrzt", list.get(groupPosition).getContent().get(childPosition).isIs_luru());
            intent.putExtra("renlian", list.get(groupPosition).getContent().get(childPosition).getRenlian());
            intent.putExtra("luru_date", list.get(groupPosition).getContent().get(childPosition).getLuru_date());
            context.startActivity(intent);
        });
        // When isIs_luru is true the row shows green "已录入"; otherwise it shows "未录入" in #434343.
        // Both text and colour are set every time, so recycled rows never keep the old state.
        if (list.get(groupPosition).getContent().get(childPosition).isIs_luru()) {
            childViewHolder.zhuangtai.setTextColor(Color.GREEN);
            childViewHolder.zhuangtai.setText("已录入");
        } else {
            childViewHolder.zhuangtai.setTextColor(Color.parseColor("#434343"));
            childViewHolder.zhuangtai.setText("未录入");
        }


        // An empty or null icon URL loads app_logo instead, so the avatar is set on every bind.
        if (!TextUtils.isEmpty(list.get(groupPosition).getContent().get(childPosition).getIcon())) {
            Glide.with(context).load(list.get(groupPosition).getContent().get(childPosition).getIcon()).into(childViewHolder.icon);
        } else {
            Glide.with(context).load(R.drawable.app_logo).into(childViewHolder.icon);
        }

        // Only the last student, for example index 4 of 5, gets shape_buju12. The others get the
        // saved default back, because a recycled row may still carry that background.
        if (childPosition == list.get(groupPosition).getContent().size() - 1) {
            childViewHolder.lv_xs.setBackgroundResource(R.drawable.shape_buju12);
        } else {
            childViewHolder.lv_xs.setBackground(childViewHolder.defaultBackground);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns false; taps are handled by each row's own click listener.
        return false;
    }

    static class GroupViewHolder {
        TextView tvTitle;
    }

    static class ChildViewHolder {
        TextView name;
        CircleImageView icon;
        LinearLayout lv_xs;
        TextView zhuangtai;
        /**
         * The child layout's background as first inflated, used to undo the last-row background.
         */
        Drawable defaultBackground;
    }

}
