/*
 * Lists Yuand entries, each with a name and a check box, and keeps each check state inside its
 * Yuand item so it survives view recycling. Binding copies the stored state into the box and
 * installs a listener that writes toggles back. setqx and setqbx set every item at once and
 * rebind. getlist lets callers read the selections.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Yuand;
import com.ralteria.pes1.view.CircleImageView;
import com.ralteria.pes1.view.MyCheckBox;

import java.util.List;

public class YuanDAdapter  extends RecyclerView.Adapter<YuanDAdapter.PaihangViewHolder>{
    private List<Yuand> list;
    private Context mcontext;
    View view;

    public YuanDAdapter(Context mcontext, List<Yuand> list) {
        this.list = list;
        this.mcontext = mcontext;
    }

    @Override
    public PaihangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mcontext).inflate(R.layout.item_ydlb, parent, false);
        return new PaihangViewHolder(view);
    }



    @Override
    public void onBindViewHolder(PaihangViewHolder holder, int position) {
        //3.将holder中的位置，和数据绑定在一起
        if (list.get(position).isIscheck()){
            holder.anniu.setChecked(true);
        }else{
            holder.anniu.setChecked(false);
        }
        // A new listener is set on every bind so that it captures this row's position. Toggles
        // write straight into the Yuand item, which is the only record of the selection.
        holder.anniu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    list.get(position).setIscheck(true);
                }else{
                    list.get(position).setIscheck(false);
                }
            }
        });

        holder.name.setText(list.get(position).getName());

    }


    //4.设置条目的个数
    @Override
    public int getItemCount() {
        return list.size();
    }
    public List<Yuand> getlist(){
        return list;
    }
    /**
     * Marks every item checked, then notifyDataSetChanged rebinds the visible rows so their boxes
     * match. An empty list only triggers the refresh.
     */
    public  void setqx(){
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIscheck(true);
        }
        notifyDataSetChanged();

    }
    /**
     * Clears every item's check, then rebinds the visible rows the same way.
     */
    public  void setqbx(){
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIscheck(false);
        }
        notifyDataSetChanged();

    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    public class PaihangViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        MyCheckBox anniu;
        CircleImageView logo_baby;


        public PaihangViewHolder(View view) {
            super(view);
            anniu=view.findViewById(R.id.anniu);
            name=view.findViewById(R.id.name);
            logo_baby =view.findViewById(R.id.mingci_logo);
        }


    }
}
