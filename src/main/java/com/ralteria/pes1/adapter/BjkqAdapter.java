/*
 * Lists per-group attendance rows (Jsfztj), each showing its name and a progress bar. The bar's
 * maximum is the teacher count and its progress is the attendance count. At most five rows are
 * shown, and tapping any row opens LsBjkqActivity with the single date given to the constructor.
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
import com.ralteria.pes1.activity.LsBjkqActivity;
import com.ralteria.pes1.bean.Jsfztj;
import com.ralteria.pes1.view.UpdataAPPProgressBar;

import java.util.List;

public class BjkqAdapter extends RecyclerView.Adapter<BjkqAdapter.DkViewHolder> {
    private Context context;
    private List<Jsfztj> list;
    /**
     * One date for the whole adapter; every row sends this same value, and the row's position
     * plays no part in the click.
     */
    private String date;
    private View view;

    public BjkqAdapter( Context context, List<Jsfztj> list,String date) {
        this.context = context;
        this.list = list;
        this.date = date;
    }

    @NonNull
    @Override
    public BjkqAdapter.DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_bjcq, parent, false);
        BjkqAdapter.DkViewHolder dkViewHolder = new BjkqAdapter.DkViewHolder(view);

        return dkViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BjkqAdapter.DkViewHolder holder, int position) {

        holder.name.setText(list.get(position).getName());
        // For a row with a teacher count of 10 and an attendance count of 8, the bar gets maximum
        // 10 and progress 8.
        holder.progressBar.setMax(list.get(position).getTeacherCount());
        holder.progressBar.setProgress(list.get(position).getChuQinCount());
        holder.lv_bjcq.setOnClickListener(l->{
            Intent intent = new Intent(context, LsBjkqActivity.class);
            intent.putExtra("date",date);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at five. With seven items only the first five are bound, and fewer
        // than five items show all of them.
        if(list.size()>5)
        {
            return 5;
        }
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder{

        UpdataAPPProgressBar progressBar;
        TextView name;
        LinearLayout lv_bjcq;



        public DkViewHolder(@NonNull View view) {
            super(view);
            progressBar = (UpdataAPPProgressBar)view.findViewById(R.id.progress1);
            name = (TextView)view.findViewById(R.id.bj_name);
            lv_bjcq = (LinearLayout)view.findViewById(R.id.lv_bjcq);
        }
    }
}
