/*
 * Lists Swfl items from the constructor's list; each row shows a name and the getRl() value
 * followed by a fixed per-100-gram kilocalorie suffix. Rows are inflated from item_swfl. Tapping a
 * row inflates a fresh item_jlsc layout and shows it in a bottom alert through DialogUIUtils. The
 * dialog view is not filled with any data from the tapped item here.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Swfl;

import java.util.List;

public class ScsslbAdapter extends RecyclerView.Adapter<ScsslbAdapter.DkViewHolder> {

    private Context context;
    private List<Swfl> list;

    public ScsslbAdapter(Context context, List<Swfl> list) {
        this.context = context;
        this.list = list;
    }

    private View view;

    @Override
    public DkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_swfl, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DkViewHolder holder, int position) {
        holder.sw_name.setText(list.get(position).getName());
        // getRl() is concatenated as-is, so a value of 52 shows as "52千卡/100克".
        holder.sw_yycf.setText(list.get(position).getRl()+"千卡/"+"100克");
        holder.swfl_laout.setOnClickListener(v->{
            // A new view is inflated on each tap with a null parent, because the bottom dialog
            // hosts it rather than the list.
            View view = View.inflate(context, R.layout.item_jlsc, null);
            DialogUIUtils.showCustomBottomAlert(context,view).show();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {

        TextView sw_name;
        TextView sw_yycf;
        LinearLayout swfl_laout;

        public DkViewHolder(View itemView) {
            super(itemView);
            sw_name=itemView.findViewById(R.id.sw_name);
            sw_yycf=itemView.findViewById(R.id.sw_yycf);
            swfl_laout=itemView.findViewById(R.id.swfl_laout);
        }
    }
}
