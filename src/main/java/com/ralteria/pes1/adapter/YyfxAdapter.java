/*
 * Shows nutrient rows from Yzspzh.YingyangBean: name, amount, reference range and a status badge,
 * on alternating row colors. When a known unit is present, the amount string is stripped of it and
 * reformatted to two decimals; otherwise it is shown as is. The isxs flag given at construction
 * decides for all rows whether the badge is visible.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Yzspzh;

import java.text.DecimalFormat;
import java.util.List;

public class YyfxAdapter extends RecyclerView.Adapter<YyfxAdapter.DkViewHolder>{
    private Context context;
    private List<Yzspzh.YingyangBean> list;
    private View view;
    private boolean isxs;

    public YyfxAdapter(Context context, List<Yzspzh.YingyangBean> list,boolean isxs) {
        this.context = context;
        this.list = list;
        this.isxs = isxs;
    }

    @Override
    public DkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_yyfx, parent, false);
        return new DkViewHolder(view);
    }



    @Override
    public void onBindViewHolder(DkViewHolder holder, int position) {
        //3.将holder中的位置，和数据绑定在一起
        holder.sw_name.setText(list.get(position).getName());

        // The pattern #0.00 always prints two decimals and at least one integer digit, so 0.5
        // becomes 0.50.
        DecimalFormat df=new DecimalFormat("#0.00");
        double zl;
        // mg and μg are tested before g because both contain a g. In the other order, "12.5mg"
        // would match g and split into "12.5m", which parseDouble rejects. Traced: "12.5mg" splits
        // to "12.5", parses to 12.5 and displays as 12.50. Text before the unit that is not a
        // number makes parseDouble throw.
        if (list.get(position).getZl().contains("mg")){
            zl=Double.parseDouble(list.get(position).getZl().split("mg")[0]);
        }else if (list.get(position).getZl().contains("μg")){
            zl=Double.parseDouble(list.get(position).getZl().split("μg")[0]);
        }else if (list.get(position).getZl().contains("g")){
            zl=Double.parseDouble(list.get(position).getZl().split("g")[0]);
        }else if (list.get(position).getZl().contains("KCal")){
            zl=Double.parseDouble(list.get(position).getZl().split("KCal")[0]);
        }else{
            // NaN marks an amount with no known unit, so the raw string is shown unchanged.
            zl=Double.NaN;
        }

        holder.sw_yycf.setText(Double.isNaN(zl) ? list.get(position).getZl() : df.format(zl));
        holder.yy_srbz.setText(list.get(position).getFanwei());
        if (isxs){
            holder.srltb.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
            // shift.
            holder.srltb.setVisibility(View.INVISIBLE);
        }
        // The status text picks the badge: the too-low value gives yyd, the too-high value gives
        // yyg, and anything else gives yyzc. The background is set even when the badge is hidden.
        if (list.get(position).getStatus().equals("过低")){
            holder.srltb.setBackgroundResource(R.drawable.yyd);
        }else if (list.get(position).getStatus().equals("过高")){
            holder.srltb.setBackgroundResource(R.drawable.yyg);
        }else{
            holder.srltb.setBackgroundResource(R.drawable.yyzc);
        }
        if (position%2==0){
            //0   FDFDEB
            //1   d4edf4
            holder.laout_scfl.setBackgroundColor(android.graphics.Color.parseColor("#FDFDEB"));

        }else{
            holder.laout_scfl.setBackgroundColor(Color.parseColor("#d4edf4"));
        }

    }


    //4.设置条目的个数
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        TextView sw_name;
        TextView sw_yycf;
        LinearLayout laout_scfl;
        ImageView srltb;
        TextView yy_srbz;


        public DkViewHolder(View view) {
            super(view);
            sw_name=view.findViewById(R.id.yy_name);
            srltb=view.findViewById(R.id.srltb);
            sw_yycf=view.findViewById(R.id.yy_cout);
            yy_srbz=view.findViewById(R.id.yy_srbz);
            laout_scfl=view.findViewById(R.id.laout_scfl);


        }


    }
}
