/*
 * Feeds an ExpandableListView with one group per Yzyqrb entry and one child per item in that
 * entry's getList(). Group rows show the team name with its child count and change background with
 * the expanded state. Child rows show a name, a status icon chosen by comparing the status with
 * 正常, and an avatar loaded with Glide. Both row kinds reuse recycled views through holder objects
 * stored as view tags. Tapping a child row opens YqrbxqActivity with that child's sid and date.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.YqrbxqActivity;
import com.ralteria.pes1.bean.Yzyqrb;
import com.ralteria.pes1.view.CircleImageView;

import java.util.List;

public class YzYqrbAdapter extends BaseExpandableListAdapter {
    Context context;
    List<Yzyqrb> list;

    public YzYqrbAdapter(Context context, List<Yzyqrb> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's inner list, so an empty inner list gives a
        // group that expands to nothing.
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
        // For example, a team with 3 entries shows "<team name> (3)".
        groupViewHolder.tvTitle.setText(list.get(groupPosition).getTeam_name() + " (" + list.get(groupPosition).getList().size() + ")");
        // Expanded with children uses shape_buju11 and collapsed uses shape_buju10. An expanded
        // group with no children keeps the background its view already has.
        if (isExpanded) {
            if (list.get(groupPosition).getList().size() > 0) {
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
                    inflate(R.layout.item_yzyqrb, parent, false);

            childViewHolder = new ChildViewHolder();

            childViewHolder.name = convertView.findViewById(R.id.team_name);
            childViewHolder.lv_xs = convertView.findViewById(R.id.lv_xs);
            // Stores the layout's original background before any change, so rows that are not last
            // can get it back after recycling.
            childViewHolder.defaultBg = childViewHolder.lv_xs.getBackground();
            childViewHolder.icon = convertView.findViewById(R.id.xslogo);
            childViewHolder.zhuangtai = convertView.findViewById(R.id.ewm);
            convertView.setTag(childViewHolder);

        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.name.setText(list.get(groupPosition).getList().get(childPosition).getName());
        // The listener is set again on every bind, so a recycled row opens the child it now shows.
        childViewHolder.lv_xs.setOnClickListener(v -> {
            Intent intent = new Intent(context, YqrbxqActivity.class);
            intent.putExtra("sid", list.get(groupPosition).getList().get(childPosition).getSid());
            intent.putExtra("date", list.get(groupPosition).getList().get(childPosition).getDate());
            context.startActivity(intent);
        });
        // A status of 正常 shows drawable zc; any other value shows yc.
        if (list.get(groupPosition).getList().get(childPosition).getStatus().equals("正常")) {
            childViewHolder.zhuangtai.setImageResource(R.drawable.zc);
        } else {
            childViewHolder.zhuangtai.setImageResource(R.drawable.yc);
        }


        // An empty or null icon URL loads app_logo instead, so the avatar is set on every bind.
        if (!TextUtils.isEmpty(list.get(groupPosition).getList().get(childPosition).getIcon())) {
            Glide.with(context).load(list.get(groupPosition).getList().get(childPosition).getIcon()).into(childViewHolder.icon);
        } else {
            Glide.with(context).load(R.drawable.app_logo).into(childViewHolder.icon);
        }

        // Only the last child gets shape_buju12; for example, with 4 children that is index 3. The
        // others get the saved default back, because a recycled row may still carry the last-row
        // background.
        if (childPosition == list.get(groupPosition).getList().size() - 1) {
            childViewHolder.lv_xs.setBackgroundResource(R.drawable.shape_buju12);
        } else {
            childViewHolder.lv_xs.setBackground(childViewHolder.defaultBg);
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
        /**
         * The child layout's background as first inflated, used to undo the last-row background.
         */
        Drawable defaultBg;
        ImageView zhuangtai;
    }

}
