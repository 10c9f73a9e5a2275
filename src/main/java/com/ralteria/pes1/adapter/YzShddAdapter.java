/*
 * Backs an ExpandableListView of Bjxs groups, each holding a content list of children shown with a
 * name and an icon. Group and child views are reused through holders stored as tags. Backgrounds
 * change with state: an expanded non-empty group gets one shape and a collapsed group another. The
 * last child of a group gets a closing shape, while the other children get back the background the
 * layout gave them. Tapping a child opens ShddActivity with that child's sid.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.ShddActivity;
import com.ralteria.pes1.bean.Bjxs;
import com.ralteria.pes1.view.CircleImageView;

import java.util.List;

public class YzShddAdapter extends BaseExpandableListAdapter {

    Context context;
    List<Bjxs> list;

    public YzShddAdapter(Context context, List<Bjxs> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Requires getContent to be non-null for every group. Its size drives both the child count
        // and the last-child test in getChildView.
        return list.get(i).getContent().size();
    }

    @Override
    public Object getGroup(int i) {
        return list.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return list.get(i).getContent().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    /**
     * Child ids are only the child index, so ids repeat across groups; with hasStableIds false the
     * list does not rely on them.
     */
    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition,boolean isExpanded,  View view, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.partent_item, viewGroup, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = (TextView) view.findViewById(R.id.label_group_normal);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        groupViewHolder.tvTitle.setText(list.get(groupPosition).getName());
        // An expanded group with no children keeps whatever background its view last had.
        if (isExpanded) {
            if (list.get(groupPosition).getContent().size() > 0) {
                groupViewHolder.tvTitle.setBackgroundResource(R.drawable.shape_buju11);
            }
        } else {
            groupViewHolder.tvTitle.setBackgroundResource(R.drawable.shape_buju10);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_team, viewGroup, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.name = (TextView) view.findViewById(R.id.team_name);
            childViewHolder.lv_xs =view.findViewById(R.id.lv_xs);
            childViewHolder.icon =view.findViewById(R.id.xslogo);
            // Captured once at inflation, before any change, so recycled rows can be restored to
            // the layout's own background.
            childViewHolder.defaultBg = childViewHolder.lv_xs.getBackground();
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        childViewHolder.name.setText(list.get(groupPosition).getContent().get(childPosition).getName());
        childViewHolder.lv_xs.setOnClickListener((v)->{
            Intent intent = new Intent(context, ShddActivity.class);
            intent.putExtra("sid",list.get(groupPosition).getContent().get(childPosition).getSid());
            context.startActivity(intent);


        });
        // TextUtils.isEmpty covers both null and empty, and both fall back to the bundled
        // app_logo. A reused icon is therefore always reloaded rather than keeping another child's
        // image.
        if (!TextUtils.isEmpty(list.get(groupPosition).getContent().get(childPosition).getIcon())){
            Glide.with(context).load( list.get(groupPosition).getContent().get(childPosition).getIcon()).into(childViewHolder.icon);
        }else{
            Glide.with(context).load(R.drawable.app_logo).into(childViewHolder.icon);
        }


        // Example: with 3 children, only childPosition 2 gets shape_buju12, and positions 0 and 1
        // get the saved default back. This matters when a view that ended one group is reused in
        // the middle of another.
        if (childPosition==list.get(groupPosition).getContent().size()-1){
            childViewHolder.lv_xs.setBackgroundResource(R.drawable.shape_buju12);
        }else{
            childViewHolder.lv_xs.setBackground(childViewHolder.defaultBg);
        }
        return view;
    }

    /**
     * Children report not selectable; taps are handled by the listener on lv_xs instead.
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    static class GroupViewHolder {

        TextView tvTitle;

    }

    static class ChildViewHolder {

        TextView name;
        LinearLayout lv_xs;
        CircleImageView icon;
        Drawable defaultBg;

    }
}
