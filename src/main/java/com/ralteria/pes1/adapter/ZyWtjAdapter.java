/*
 * Lists Zywtj entries as rows with a name, a round avatar and a read-status label. The avatar is
 * loaded with Glide and falls back to the app logo when the icon is null or empty. The status text
 * and its gray shade follow isStatus(): a lighter gray for read, a darker one for unread. Each
 * bind sets every shown field, so recycled holders carry nothing over.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Zywtj;
import com.ralteria.pes1.view.CircleImageView;

import java.util.List;

public class ZyWtjAdapter extends RecyclerView.Adapter<ZyWtjAdapter.PaihangViewHolder> {

    private List<Zywtj> list;
    private Context mcontext;
    View view;

    public ZyWtjAdapter(Context mcontext, List<Zywtj> list) {
        this.list = list;
        this.mcontext = mcontext;
    }


    @NonNull
    @Override
    public PaihangViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(mcontext).inflate(R.layout.item_zywtj, viewGroup, false);
        return new PaihangViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PaihangViewHolder viewHolder, final int i) {
        viewHolder.name.setText(list.get(i).getName());
        // A null or empty icon loads the bundled logo, which also replaces any image left in a
        // recycled view.
        if (TextUtils.isEmpty(list.get(i).getIcon())) {
            Glide.with(mcontext).load(R.drawable.app_logo).into(viewHolder.logo_baby);
        } else {
            //Glide下载图片
            Glide.with(mcontext)
                    .load(list.get(i).getIcon())
                    .into(viewHolder.logo_baby);
        }
        // Read entries use a lighter gray than unread ones, so unread names stand out.
        if(list.get(i).isStatus()){
            viewHolder.time.setText("已读");
            viewHolder.time.setTextColor(Color.parseColor("#999999"));
        }else {
            viewHolder.time.setText("未读");
            viewHolder.time.setTextColor(Color.parseColor("#434343"));
        }


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class PaihangViewHolder extends RecyclerView.ViewHolder {
        TextView mingci;
        TextView name;
        CircleImageView logo_baby;
        TextView time;


        public PaihangViewHolder(View itemView) {
            super(itemView);
            mingci=itemView.findViewById(R.id.tv_mingci);
            name=itemView.findViewById(R.id.name);
            logo_baby=itemView.findViewById(R.id.mingci_logo);
            time=itemView.findViewById(R.id.cbRatingBar);
        }
    }
}
