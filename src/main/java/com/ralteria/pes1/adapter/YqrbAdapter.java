/*
 * Feeds a ListView with YqrbBean rows, each showing a date and a status icon, and opens
 * YqwjActivity1 with the tapped bean. The view holder is created once per inflated row and stored
 * as the row's tag, so recycled rows skip the findViewById lookups. The whole list can be swapped
 * through setData.
 */
package com.ralteria.pes1.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.YqwjActivity1;
import com.ralteria.pes1.bean.YqrbBean;

import java.util.List;

public class YqrbAdapter extends BaseAdapter {

    private AppCompatActivity context;
    List<YqrbBean> list;

    public YqrbAdapter(AppCompatActivity context, List<YqrbBean> list) {
        this.context = context;
        this.list = list;
    }

    public List<YqrbBean> getData(){
        return list;
    }
    /**
     * Only swaps the reference; rows are not redrawn until notifyDataSetChanged is called on this
     * adapter.
     */
    public void  setData(List<YqrbBean> list){
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_yqrb, viewGroup, false);
            holder = new ViewHolder();
            holder.time=view.findViewById(R.id.time_yqrb);
            holder.zhuangtai=view.findViewById(R.id.zt_yqrb);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag();
        }


        // The listener is replaced on every bind so a recycled row opens the bean at its current
        // position. The bean goes in as an extra, so YqrbBean must be Serializable or Parcelable.
        view .setOnClickListener((v)->{
            Intent intent=new Intent(context, YqwjActivity1.class);
            intent.putExtra("yqrb",list.get(position));
            context.startActivity(intent);

        });
        holder.time.setText(list.get(position).getDate());
        // A status of exactly 1 shows the zc icon; any other value shows yc.
        if (list.get(position).getStatus()==1){
            holder.zhuangtai.setImageResource(R.drawable.zc);
        }else{
            holder.zhuangtai.setImageResource(R.drawable.yc);
        }
        return view;
    }
    class ViewHolder{
        ImageView zhuangtai;
        TextView time;
    }
}
