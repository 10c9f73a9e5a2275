/*
 * Feeds a two-level ExpandableListView from one of two data sets, chosen by the type string given
 * to the constructor. With "家长", groups come from the Txl list and children from each group's
 * getUser(); otherwise groups come from the Txll list and children from getTeacher(). Every count,
 * lookup and view method branches on that same string, so the constructor used and the type passed
 * must agree. Group rows show a title with the child count and a background that depends on
 * expansion. Child rows show a name, an icon and a button that opens the phone dialer, and the
 * last child in each group gets its own background.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.libary.actionsheet.ActionSheetDialog;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Txl;
import com.ralteria.pes1.bean.Txll;

import java.util.List;

public class MyExtendableListViewAdapter extends BaseExpandableListAdapter {

    Context context;

    List<Txl> list;

    List<Txll> list1;
    /**
     * Selects which list every method reads; it is compared with equals, so it must not be null.
     */
    String type;

    /**
     * Sets only list and leaves list1 null, so it pairs with type "家长"; any other type would make
     * the count methods read the null list1.
     */
    public MyExtendableListViewAdapter(List<Txl> list, Context context,String type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    /**
     * Both list parameters erase to List, so the extra int is what keeps this overload distinct
     * from the first one. Only list1 is set, which pairs with any type other than "家长".
     */
    public MyExtendableListViewAdapter(List<Txll> list1, Context context, String type,int e) {
        this.list1 = list1;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getGroupCount() {
        // Any type other than "家长" falls through to list1 here, while the view methods below draw
        // only the "家长" and "教师" cases.
        if (type.equals("家长")){
            return list.size();
        } else {
            return list1.size();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (type.equals("家长")){
            return list.get(groupPosition).getUser().size();
        } else {
            return list1.get(groupPosition).getTeacher().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (type.equals("家长")){
            return list.get(groupPosition);
        } else {
            return list1.get(groupPosition);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (type.equals("家长")){
            return list.get(groupPosition).getUser().get(childPosition);
        } else {
            return list1.get(groupPosition).getTeacher().get(childPosition);
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only within a group;
        // hasStableIds reports false, so no caller is told they are stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Only a fresh row is inflated and searched for its title view; a recycled row takes the
        // holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partent_item, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.label_group_normal);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        if (type.equals("家长")){
            // The title is the team name followed by the child count in brackets, e.g. a team with
            // 3 users reads "name (3)".
            holder.tvTitle.setText(list.get(groupPosition).getTeam_name()+" ("+list.get(groupPosition).getUser().size()+")");
            // shape_buju11 is used only when the group is open and has children. A closed group,
            // or an open empty one, gets shape_buju10, so an empty group never looks expanded.
            if (isExpanded){
                if (list.get(groupPosition).getUser().size()>0){
                    holder.tvTitle.setBackgroundResource(R.drawable.shape_buju11);
                } else {
                    holder.tvTitle.setBackgroundResource(R.drawable.shape_buju10);
                }
            } else {
                holder.tvTitle.setBackgroundResource(R.drawable.shape_buju10);
            }
        } else if (type.equals("教师")){
            holder.tvTitle.setText(list1.get(groupPosition).getTeam_name()+" ("+list1.get(groupPosition).getTeacher().size()+")");
            if (isExpanded){
                if (list1.get(groupPosition).getTeacher().size()>0){
                    holder.tvTitle.setBackgroundResource(R.drawable.shape_buju11);
                } else {
                    holder.tvTitle.setBackgroundResource(R.drawable.shape_buju10);
                }
            } else {
                holder.tvTitle.setBackgroundResource(R.drawable.shape_buju10);
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_item, parent, false);
            holder = new ChildViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txl_name);
            holder.touxiang = (ImageView) convertView.findViewById(R.id.txl_tx);
            holder.dianhua = (ImageView) convertView.findViewById(R.id.txl_dh);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.expand_child = (LinearLayout)convertView.findViewById(R.id.expand_child);
            // Saves the layout's own background at inflation time, so a recycled row that last
            // served as a group's final child can be restored after shape_buju12 was set on it.
            holder.expand_child_bg = holder.expand_child.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        if (type.equals("家长")){
            holder.name.setText(list.get(groupPosition).getUser().get(childPosition).getStudent_name());
            // Falls back to app_logo when the icon string is null or empty, so a recycled row does
            // not keep the previous child's picture.
            if (!TextUtils.isEmpty(list.get(groupPosition).getUser().get(childPosition).getIcon())){
                Glide.with(context).load(list.get(groupPosition).getUser().get(childPosition).getIcon()).into(holder.touxiang);
            } else {
                Glide.with(context).load(R.drawable.app_logo).into(holder.touxiang);
            }
            // The listener is replaced on each bind, so a recycled button acts on the group and
            // child positions captured for the row now shown.
            holder.dianhua.setOnClickListener(v -> {
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true);
                // Adds one sheet entry for each item in getUserList(), labelled with the name, a
                // full-width colon and the phone. With an empty list, the sheet opens with no
                // entries.
                for (int i =0;i<list.get(groupPosition).getUser().get(childPosition).getUserList().size();i++){
                    actionSheetDialog.addSheetItem(list.get(groupPosition).getUser().get(childPosition).getUserList().get(i).getName() + "："
                            + list.get(groupPosition).getUser().get(childPosition).getUserList().get(i).getPhone(), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // sheet items are numbered from 1
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // it places no call and needs no call permission.
                                    intent.setData(Uri.parse("tel:" + list.get(groupPosition).getUser().get(childPosition).getUserList().get(which-1).getPhone()));
                                    context.startActivity(intent);
                                }
                            });
                }
                 actionSheetDialog.show();
            });
            // Only the group's last child, at index size minus 1, gets shape_buju12, and every
            // other child gets the saved default back. For example, in a group of 4 only
            // childPosition 3 is styled.
            if (childPosition == list.get(groupPosition).getUser().size()-1){
                holder.expand_child.setBackgroundResource(R.drawable.shape_buju12);
            } else {
                holder.expand_child.setBackground(holder.expand_child_bg);
            }
        } else if (type.equals("教师")){
            holder.name.setText(list1.get(groupPosition).getTeacher().get(childPosition).getName());
            holder.phone.setText(list1.get(groupPosition).getTeacher().get(childPosition).getPhone());
            if (!TextUtils.isEmpty(list1.get(groupPosition).getTeacher().get(childPosition).getIcon())){
                Glide.with(context).load(list1.get(groupPosition).getTeacher().get(childPosition).getIcon()).into(holder.touxiang);
            } else {
                Glide.with(context).load(R.drawable.app_logo).into(holder.touxiang);
            }
            // In this branch each child has a single number, so the button dials it directly
            // without a chooser sheet.
            holder.dianhua.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + list1.get(groupPosition).getTeacher().get(childPosition).getPhone()));
                context.startActivity(intent);
            });
            if (childPosition == list1.get(groupPosition).getTeacher().size()-1){
                holder.expand_child.setBackgroundResource(R.drawable.shape_buju12);
            } else {
                holder.expand_child.setBackground(holder.expand_child_bg);
            }
        }
        return convertView;
    }

    /**
     * Holds the title view found once per inflated group row, so recycled rows skip findViewById.
     */
    static class GroupViewHolder {
        TextView tvTitle;
    }

    static class ChildViewHolder{
        TextView name;
        TextView phone;
        ImageView touxiang;
        ImageView dianhua;
        LinearLayout expand_child;
        /**
         * The background of expand_child as inflated, captured once per row.
         */
        Drawable expand_child_bg;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Reports children as not selectable; the only child interaction set up here is the dial
        // button's own listener.
        return false;
    }
}
