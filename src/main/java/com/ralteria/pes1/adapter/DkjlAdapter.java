/*
 * Feeds a two-level expandable list in which each Lsdkjl group is a named section and its
 * getContent() entries are per-person attendance rows. Counts, items and ids all come straight
 * from positions in the shared list. getGroupView and getChildView reuse convertView through a
 * holder stored in its tag, fill the text fields, and choose background drawables so that an
 * expanded, non-empty group and its last child get their own shapes. Tapping a child row opens
 * WddkActivity with that person's hid and name.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.WddkActivity;
import com.ralteria.pes1.bean.Lsdkjl;
import com.ralteria.pes1.view.CircleImageView;

import java.util.List;

public class DkjlAdapter extends BaseExpandableListAdapter {

    Context context;
    List<Lsdkjl> list;

    public DkjlAdapter(Context context, List<Lsdkjl> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's content list; a group with an empty list has
        // no child rows.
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
        // Group and child ids are plain positions, so they change when the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false matches the position-based ids above, which are not tied to the data.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // 判断是否已经存在缓存，没有缓存重新创建
        if (convertView == null){
            // item根布局
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.partent_item2,parent,false);
            // First use of this view: the holder keeps the looked-up views and is stored as the
            // tag, so later calls with a recycled convertView skip findViewById.
            holder = new GroupViewHolder();
            // 标题
            holder.tvTitle = convertView.findViewById(R.id.label_group_normal);
            holder.count = convertView.findViewById(R.id.count);
            holder.rl_lx = convertView.findViewById(R.id.rl_lx);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(list.get(groupPosition).getBcName());
        // The number in parentheses is the child count, e.g. a group with 3 entries shows "(3)".
        holder.count.setText("(" + list.get(groupPosition).getContent().size() + ")");
        // Only an expanded group with at least one child gets shape_buju11; a collapsed group, or
        // an expanded one with no children, uses shape_buju10.
        if (isExpanded) {
            //展开之后背景设置
            if (list.get(groupPosition).getContent().size() > 0) {
                holder.rl_lx.setBackgroundResource(R.drawable.shape_buju11);
            } else {
                holder.rl_lx.setBackgroundResource(R.drawable.shape_buju10);
            }
        } else {
            holder.rl_lx.setBackgroundResource(R.drawable.shape_buju10);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        // 判断是否已经存在缓存，没有缓存重新创建
        if (convertView == null){
            // item根布局
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_yzdkjl,parent,false);
            // Child rows use their own holder type, cached in the tag the same way as group rows.
            holder = new ChildViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.lv_xs = convertView.findViewById(R.id.lv_xs);
            holder.icon = convertView.findViewById(R.id.xslogo);
            holder.cq = convertView.findViewById(R.id.cq);
            holder.qj = convertView.findViewById(R.id.qj);
            holder.cd = convertView.findViewById(R.id.cd);
            holder.zt = convertView.findViewById(R.id.zt);
            holder.qq = convertView.findViewById(R.id.qq);
            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(groupPosition).getContent().get(childPosition).getName());
        // Each count is concatenated with an empty string because setText with a plain int would
        // be read as a string resource id.
        holder.cq.setText(list.get(groupPosition).getContent().get(childPosition).getChuQinCount() + "");
        holder.qj.setText(list.get(groupPosition).getContent().get(childPosition).getQingJiaCount() + "");
        holder.cd.setText(list.get(groupPosition).getContent().get(childPosition).getChiDaoCount() + "");
        holder.zt.setText(list.get(groupPosition).getContent().get(childPosition).getZaoTuiCount() + "");
        holder.qq.setText(list.get(groupPosition).getContent().get(childPosition).getQueQinCount() + "");
        // The listener is replaced on every bind, so a recycled row always opens the person it
        // currently shows.
        holder.lv_xs.setOnClickListener(v -> {
            Intent intent = new Intent(context, WddkActivity.class);
            intent.putExtra("hid", list.get(groupPosition).getContent().get(childPosition).getHid());
            intent.putExtra("name", list.get(groupPosition).getContent().get(childPosition).getName());
            context.startActivity(intent);
        });

        if (!TextUtils.isEmpty(list.get(groupPosition).getContent().get(childPosition).getIcon())) {
            Glide.with(context).load(list.get(groupPosition).getContent().get(childPosition).getIcon()).into(holder.icon);
        } else {
            // Setting the logo in this branch keeps a reused row from showing the previous
            // person's picture.
            holder.icon.setImageResource(R.drawable.app_logo);
        }

        // Only the group's last child gets shape_buju12; every other child is reset to white,
        // because a recycled view may earlier have been a last child.
        if (childPosition == list.get(groupPosition).getContent().size() - 1) {
            //设置底部背景
            holder.lv_xs.setBackgroundResource(R.drawable.shape_buju12);
        } else {
            holder.lv_xs.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable by the list itself; clicks are handled by the lv_xs
        // listener set in getChildView.
        return false;
    }

    /**
     * Holder for group rows, stored in the row view's tag.
     */
    static class GroupViewHolder {
        TextView tvTitle, count;
        RelativeLayout rl_lx;
    }

    /**
     * Holder for child rows; the five count fields are filled from the matching getters of the
     * content entry.
     */
    static class ChildViewHolder {
        TextView name;
        LinearLayout lv_xs;
        CircleImageView icon;
        TextView cq;
        TextView qj;
        TextView cd;
        TextView zt;
        TextView qq;
    }
}
