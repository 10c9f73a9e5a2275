/*
 * Feeds an ExpandableListView with Shdd2 groups, each holding a content list of child entries. A
 * group row shows the group name and the child count, and swaps between two background drawables
 * depending on whether it is expanded. A child row shows an entry's name and date, and the last
 * child gets its own background. Both row types reuse convertView and keep their found views in a
 * tag holder, so the view lookups run only when a row is first inflated.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Shdd2;

import java.util.List;

public class ShddAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Shdd2> list;

    public ShddAdapter(Context context, List<Shdd2> list) {
        this.context = context;
        this.list = list;
    }

    private View view;

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getContent() must be non-null for every group, since counts, child lookups and both
        // views call size() or get() on it directly.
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
        // Positions serve as ids, and hasStableIds returns false, so the list cannot use these ids
        // to track items across data changes.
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
       DkViewHolder holder;
        // A null convertView means there is no recycled row to reuse; the new holder is stored as
        // the tag so that later calls skip findViewById.
        if (convertView==null){
            convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.partent_item1,parent,false);
            holder=new DkViewHolder();

            holder.count=convertView.findViewById(R.id.count);
            holder.event_name=convertView.findViewById(R.id.label_group_normal);
            holder.rl_lx=convertView.findViewById(R.id.rl_lx);

            convertView.setTag(holder);
        }else {
            holder= (DkViewHolder) convertView.getTag();
        }
        // The background is set on every call because a recycled group view may come from a group
        // that was in the other state.
        if (isExpanded){
            holder.rl_lx.setBackgroundResource(R.drawable.shape_buju11);
        }else {
            holder.rl_lx.setBackgroundResource(R.drawable.shape_buju10);
        }
        holder.event_name.setText(list.get(groupPosition).getName());
        // The count is the size of that group's content list, so a group with three entries shows
        // "3".
        holder.count.setText(list.get(groupPosition).getContent().size()+"");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DkViewHolder1 holder;
        if (convertView==null){
            convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dkjl1,parent,false);
            holder=new DkViewHolder1();

            holder.event_time=convertView.findViewById(R.id.event_time);
            holder.event_name=convertView.findViewById(R.id.event_name);
            holder.expand_child=convertView.findViewById(R.id.expand_child);
            // The inflated background is saved before any change, so children that are not last
            // can get it back after a recycled view held the last-child drawable.
            holder.expand_child_bg=holder.expand_child.getBackground();

            convertView.setTag(holder);

        }else {

            holder= (DkViewHolder1) convertView.getTag();
        }
        holder.event_name.setText(list.get(groupPosition).getContent().get(childPosition).getName());
        holder.event_time.setText(list.get(groupPosition).getContent().get(childPosition).getDate());
        // Only the child at index size-1 gets shape_buju12; with four children that is
        // childPosition 3.
        if (childPosition==list.get(groupPosition).getContent().size()-1){
            holder.expand_child.setBackgroundResource(R.drawable.shape_buju12);
        }else {
            holder.expand_child.setBackground(holder.expand_child_bg);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false marks child rows as not enabled, so the list does not treat taps on them
        // as child clicks.
        return false;
    }

    public class DkViewHolder{

        ImageView image;
        TextView name;
        TextView count;
        ImageView song;
        LinearLayout daka;
        RelativeLayout rl_lx;
        TextView event_date;
        TextView event_name;
        ImageView event_img;
    }

    public class DkViewHolder1 {

        ImageView image;
        TextView name;
        TextView count;
        ImageView song;
        RelativeLayout daka1;
        TextView event_time;
        TextView event_name;
        ImageView event_img;
        LinearLayout expand_child;
        Drawable expand_child_bg;
    }

}
