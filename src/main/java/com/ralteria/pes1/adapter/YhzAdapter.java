/*
 * Feeds an expandable list from a list of Xsyhzlb groups. Each group row shows the group's name,
 * and its children are the strings in that group's own list. Rows are inflated once, and their
 * looked-up views are cached in a holder kept in the view tag. Backgrounds are picked per row so
 * that an expanded group and its dates read as one rounded block. Every row is display only.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Xsyhzlb;

import java.util.List;

/**
 * 学生月汇总：每组是一类（出勤、缺勤、请假）和它的天数，展开后是各个日期
 */
public class YhzAdapter extends BaseExpandableListAdapter {
    Context context;
    /**
     * Stored as given and read on every call, so counts follow the caller's list directly.
     */
    List<Xsyhzlb> list;

    public YhzAdapter(Context context, List<Xsyhzlb> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with an empty list has no children; a null inner list would throw here.
        return list.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and move when the data changes, which is why hasStableIds returns
        // false.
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

    /**
     * Caches the two lookups so a recycled group row skips findViewById.
     */
    static class GroupViewHolder {
        TextView tvTitle;
        RelativeLayout rl_lx;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row layout params from the parent
            // while leaving it to the list to add the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partent_item2, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = convertView.findViewById(R.id.label_group_normal);
            groupViewHolder.rl_lx = convertView.findViewById(R.id.rl_lx);
            convertView.setTag(groupViewHolder);
        } else {
            // Recycled row: the holder was stored in the tag when the row was first inflated.
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.tvTitle.setText(list.get(groupPosition).getName());
        // 展开且有日期时用上圆角背景，和下面的日期连成一块
        if (isExpanded && list.get(groupPosition).getList().size() > 0) {
            groupViewHolder.rl_lx.setBackgroundResource(R.drawable.shape_buju11);
        } else {
            // Collapsed or empty groups are reset explicitly, because a recycled row may still
            // carry the top-rounded background.
            groupViewHolder.rl_lx.setBackgroundResource(R.drawable.shape_buju10);
        }
        return convertView;
    }

    static class ChildViewHolder {
        TextView name;
        LinearLayout lv_xs;
        TextView sqbk;
        ImageView gth;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yhz, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.name = convertView.findViewById(R.id.team_name);
            childViewHolder.lv_xs = convertView.findViewById(R.id.lv_xs);
            childViewHolder.sqbk = convertView.findViewById(R.id.sqbk);
            childViewHolder.gth = convertView.findViewById(R.id.gth);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The child text is the raw string from the group's list.
        childViewHolder.name.setText(list.get(groupPosition).getList().get(childPosition));
        // 学生的日期行没有补卡
        childViewHolder.sqbk.setVisibility(View.GONE);
        childViewHolder.gth.setVisibility(View.GONE);
        // 最后一个日期用下圆角背景
        if (childPosition == list.get(groupPosition).getList().size() - 1) {
            childViewHolder.lv_xs.setBackgroundResource(R.drawable.shape_buju12);
        } else {
            // Reset on every bind, since a recycled row may have been a last child before.
            childViewHolder.lv_xs.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Date rows respond to no clicks.
        return false;
    }
}
