/*
 * Displays a read-only list of Swxqlb rows, each a name beside its getYycf text, with no click
 * handling.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Swxqlb;

import java.util.List;

public class SwxqAdapter  extends RecyclerView.Adapter<SwxqAdapter.DkViewHolder>{
    private List<Swxqlb> list;
    private Context context;
    private View view;
    public SwxqAdapter(Context context, List<Swxqlb> list) {
        this.context =context;
        this.list=list;
    }
    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses item_swxq, whose ids yy_name and yy_cout are the ones the holder looks up.
        view= LayoutInflater.from(context).inflate(R.layout.item_swxq, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, final int position) {
        // Both values go to setText unchanged; no unit or formatting is added here.
        holder.sw_name.setText(list.get(position).getName());
        holder.sw_yycf.setText(list.get(position).getYycf());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This is a separate nested type from SwflAdapter.DkViewHolder despite the shared name; only
     * sw_name and sw_yycf are looked up.
     */
    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView sw_name,sw_yycf;
        LinearLayout swfl_laout;
        public DkViewHolder(View itemView) {
            super(itemView);
            sw_name=itemView.findViewById(R.id.yy_name);
            sw_yycf=itemView.findViewById(R.id.yy_cout);
        }
    }
}
