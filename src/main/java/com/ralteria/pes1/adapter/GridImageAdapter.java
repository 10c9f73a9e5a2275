/*
 * Builds a grid of chosen LocalMedia thumbnails with an optional add cell at the end. getItemCount
 * and getItemViewType together decide whether that cell exists: it appears only when editable is
 * true and fewer than selectMax items are chosen, and it always sits at index list.size(). Delete
 * badges remove items from the same list object passed to setList, so the caller sees the removal.
 * Subclasses switch modes by changing editable.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralteria.pes1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图九宫格：显示已选的图片（或视频封面），可编辑时每张带删除角标，未满 selectMax 张时末尾是添加格。
 * 删除直接改 setList 传入的列表。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * The add cell's view type; only the position just after the last media item can have it.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Up to 9 items by default; once the list reaches this size, the add cell disappears.
     */
    private int selectMax = 9;
    private onAddPicClickListener onAddPicClickListener;
    private OnItemClickListener onItemClickListener;
    /**
     * 可编辑：显示添加格和删除角标
     */
    boolean editable = true;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        this.context = context;
        this.onAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // The reference is kept, not copied, so deleting in the grid also shortens the caller's
        // list.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Example: editable with selectMax 9 and 4 items gives 5 cells; with 9 items it gives 9
        // cells and no add cell; when not editable the count is just list.size().
        return editable && list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // position == list.size() can only occur when getItemCount counted the extra cell, so full
        // or read-only grids never create TYPE_ADD.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types share one layout; binding chooses which child views are visible.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gridimage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The add cell hides the picture and the badge and returns early. Its listener is called
        // without a null check, which works because the read-only subclass that passes null never
        // shows this cell.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.picture.setVisibility(View.GONE);
            holder.del.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v -> onAddPicClickListener.onAddPicClick());
            return;
        }
        holder.add.setVisibility(View.GONE);
        holder.picture.setVisibility(View.VISIBLE);
        // The delete badge shows only while the grid is editable.
        holder.del.setVisibility(editable ? View.VISIBLE : View.GONE);
        LocalMedia media = list.get(position);
        String path;
        // Order of preference: compressed path first, then a non-empty crop path, then the
        // original path. For example, an uncompressed cropped image loads getCutPath().
        if (media.isCompressed()) {
            path = media.getCompressPath();
        } else if (!TextUtils.isEmpty(media.getCutPath())) {
            path = media.getCutPath();
        } else {
            path = media.getPath();
        }
        Glide.with(context).load(path).centerCrop().into(holder.picture);
        holder.del.setOnClickListener(v -> {
            // The holder's current position is read at click time, because earlier deletions make
            // the position captured at bind time stale. The checks skip holders that are no longer
            // attached or that point past the list.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                notifyItemRemoved(index);
                // Rebinds the items after the removed one so their positions and listeners match
                // the shortened list.
                notifyItemRangeChanged(index, list.size());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time and can be RecyclerView.NO_POSITION (-1)
                // while the item is being removed.
                onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView add;
        TextView del;

        public ViewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.iv_gridimage);
            add = view.findViewById(R.id.tv_gridimage_add);
            del = view.findViewById(R.id.tv_gridimage_del);
        }
    }
}
