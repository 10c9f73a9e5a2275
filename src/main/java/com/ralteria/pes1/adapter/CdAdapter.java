/*
 * Shows an editable list of Mzsp entries, each with a nested CyAdapter list of its content, and
 * supports reordering by drag through the advrecyclerview draggable adapter contract. The edit and
 * add actions do not change data here. They start BjcdActivity or SscyActivity for a result, with
 * request codes 138 and 137, and pass the row position so the hosting Activity can apply the
 * outcome. Deletion and drag moves edit the shared list in place and then refresh every row.
 */
package com.ralteria.pes1.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.BjcdActivity;
import com.ralteria.pes1.activity.SscyActivity;
import com.ralteria.pes1.bean.Mzsp;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CdAdapter extends RecyclerView.Adapter<CdAdapter.DkViewHolder> implements DraggableItemAdapter<CdAdapter.DkViewHolder> {
    private Context context;
    private List<Mzsp> list;
    private View view;

    public List<Mzsp> getList() {
        return list;
    }

    public void setList(List<Mzsp> list) {
        this.list = list;
    }

    public CdAdapter(Context context, List<Mzsp> list) {
        // Stable ids must be turned on before the adapter is attached, which is why this is in the
        // constructor. getItemId then requires each Mzsp id to be unique within the list.
        setHasStableIds(true);
        this.context = context;
        this.list = list;
    }

    @Override
    public DkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_canduan, parent,
                false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DkViewHolder holder, final int position) {
        // The context must be an Activity for the cast below to work. The whole list is passed so
        // the editor sees every entry, which requires the list object itself to be Serializable.
        holder.bjcdm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BjcdActivity.class);
                intent.putExtra("pos",position);
                intent.putExtra("cd", (Serializable) list);
                ((Activity) context).startActivityForResult(intent, 138);
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time. The full notifyDataSetChanged rebinds
                // all rows, so every listener gets its new position after the removal.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.canming.setText(list.get(position).getCandian());
        // A new layout manager and a new CyAdapter are created on every bind, so the nested list
        // always shows this item's current content.
        holder.recycler_cy.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        CyAdapter cyAdapter = new CyAdapter(context, list.get(position).getContent());
        holder.recycler_cy.setAdapter(cyAdapter);
        holder.lv_tjcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SscyActivity.class);
                intent.putExtra("pos",position);
                // Only this item's content list is sent, together with pos, so the result can be
                // matched back to the row.
                intent.putExtra("oldcylist", (Serializable) list.get(position).getContent());
                ((Activity) context).startActivityForResult(intent, 137);
            }
        });
    }

    /**
     * Rocks the view around its centre between -shakeDegrees and +shakeDegrees, and ignores a null
     * view. Each swing lasts a tenth of durationMillis and reverses 1000 times. For example, 1000
     * ms and 5 degrees give 100 ms swings, about 100 s of shaking in all.
     */
    private void startShakeByViewAnim(View view, float shakeDegrees, long durationMillis) {
        if (null == view) {
            return;
        }
        Animation animation = new RotateAnimation(-shakeDegrees, shakeDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(durationMillis / 10);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1000);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation);
        view.startAnimation(animationSet);
    }

    //禁止EditText输入特殊字符(表情)
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        // Returning "" drops the whole inserted text when any part of it matches, while returning
        // null keeps the input unchanged. The pattern covers surrogate pairs in the two listed
        // ranges and U+2600 to U+27FF.
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    mToast.setText("不支持输入表情");
                    mToast.show();
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces every filter already on the EditText, including any length limit set
        // in the layout.
        editText.setFilters(new InputFilter[]{emojiFilter});
    }

    @Override
    public long getItemId(int position) {
        // Used as the stable id, so it must not change for an item while that item is in the list.
        return list.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(DkViewHolder holder, int position) {
        // Returning null leaves the drag range unrestricted, so any row can be dragged anywhere.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Removing and then inserting gives the moved item its new index. For example, [A,B,C]
        // moving 0 to 2 becomes [B,C] and then [B,C,A].
        Mzsp mzsp = list.remove(fromPosition);
        list.add(toPosition, mzsp);
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanStartDrag(DkViewHolder holder, int position, int x, int y) {
        // Dragging may start from any touch point on the row.
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {

    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {

    }

    @Override
    public boolean onCheckCanDrop(int draggingItemPosition, int dropItemPosition) {
        return true;
    }

    /**
     * Extends the library's draggable holder so the drag framework can track each row's drag
     * state.
     */
    public class DkViewHolder extends AbstractDraggableItemViewHolder {
        TextView canming;
        ImageView imageView, bjcdm;
        RecyclerView recycler_cy;
        LinearLayout lv_tjcy, rl_cd;

        public DkViewHolder(View itemView) {
            super(itemView);
            canming = (TextView) itemView.findViewById(R.id.canming);
            imageView = (ImageView) itemView.findViewById(R.id.scbk);
            bjcdm = (ImageView) itemView.findViewById(R.id.bjcdm);
            recycler_cy = (RecyclerView) itemView.findViewById(R.id.recycler_cy);
            lv_tjcy = (LinearLayout) itemView.findViewById(R.id.lv_tjcy);
            rl_cd = (LinearLayout) itemView.findViewById(R.id.rl_cd);
        }
    }
}
