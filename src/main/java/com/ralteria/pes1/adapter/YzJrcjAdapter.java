/*
 * Lists YzJrcj team rows with three counts each and opens JrcjActivity for the tapped team. The
 * tid, team name and date come from the tapped item. The sjzt value given at construction is
 * passed unchanged for every row.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.JrcjActivity;
import com.ralteria.pes1.bean.YzJrcj;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

public class YzJrcjAdapter extends RecyclerView.Adapter<YzJrcjAdapter.YzJrcjViewHolder> {
    private Context context;
    private List<YzJrcj> list;
    private View view;
    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
    private String state;

    public YzJrcjAdapter(Context context, List<YzJrcj> list, String sjzt) {
        this.context = context;
        this.list = list;
        this.state = sjzt;
    }

    //0.返回ViewHolder对象
    @NonNull
    @Override
    public YzJrcjViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but with attachToRoot false, so RecyclerView attaches the row
        // itself and the parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_yzjrcj, parent, false);
        return new YzJrcjViewHolder(view);
    }

    //1.定义ViewHolder对象
    public class YzJrcjViewHolder extends RecyclerView.ViewHolder {
        TextView bj;
        LinearLayout linearLayout;
        TextView zc;
        TextView fj;
        TextView wj;


        public YzJrcjViewHolder(View view) {
            super(view);
            bj = view.findViewById(R.id.yzjrcj_bj);
            linearLayout = view.findViewById(R.id.yzjrcj_layout);
            zc = view.findViewById(R.id.yzjrcj_zc);
            fj = view.findViewById(R.id.yzjrcj_fj);
            wj = view.findViewById(R.id.yzjrcj_wj);

        }


    }

    //2.绑定ViewHolder对象
    @Override
    public void onBindViewHolder(@NonNull YzJrcjViewHolder holder, int position) {
        //3.将holder中的位置，和数据绑定在一起
        holder.bj.setText(list.get(position).getTeam_name());
        // Concatenating with an empty string makes each count a String, so the CharSequence
        // overload of setText is used. A bare int would instead be taken as a string resource id.
        holder.zc.setText(""+list.get(position).getNormalCount());
        holder.fj.setText(""+list.get(position).getNotNormalCount());
        holder.wj.setText(""+list.get(position).getNotDetectCount());

        // The listener sits on the inner layout and is reset on each bind, so a recycled holder
        // launches the item at its current position.
        holder.linearLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, JrcjActivity.class);
            intent.putExtra("tid", list.get(position).getTid());
            intent.putExtra("team_name", list.get(position).getTeam_name());
            intent.putExtra("date", list.get(position).getDate());
            // state is the constructor's sjzt, forwarded under the same key.
            intent.putExtra("sjzt", state);
            context.startActivity(intent);
        });

    }

    //4.设置条目的个数
    @Override
    public int getItemCount() {
        return list.size();
    }


}
