/*
 * Lists Mzjh.Dalei entries read-only, one row per entry inflated from item_mzjhdl, showing a
 * numbered title and the entry's content.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Mzjh;

import java.util.List;

public class DaleiAdapter extends RecyclerView.Adapter<DaleiAdapter.DkViewHolder> {

    private Context context;
    private View view;
    private List<Mzjh.Dalei> list;
    public DaleiAdapter(Context context, List<Mzjh.Dalei> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_mzjhdl, parent, false);
        return new DkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DkViewHolder holder, int position) {
        // Numbering is one-based. Left-to-right evaluation adds position + 1 as integers before
        // joining strings, so position 0 with title "X" shows "1.X".
        holder.dlbt.setText(position + 1 + "." + list.get(position).getDl_title());
        holder.dlnr.setText(list.get(position).getDl_content());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in. The adapter keeps the caller's reference, so
        // changes to that list appear after a notify call.
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lv_bjcq;
        TextView dl_index, dlbt, dlnr;
        ImageView imageView;
        EditText dl_title, dl_content;
        /**
         * Looks up every id the row may hold, but binding writes only dlbt and dlnr.
         */
        public DkViewHolder(View view) {
            super(view);
            dl_index = view.findViewById(R.id.dl_index);
            dlbt = view.findViewById(R.id.dlbt);
            dlnr = view.findViewById(R.id.dlnr);
            imageView = view.findViewById(R.id.scdl);
            dl_title = view.findViewById(R.id.dl_title);
            dl_content = view.findViewById(R.id.dl_content);

        }
    }

}
