/*
 * Edits a list of blocks (Mzjh), each with a numbered label, an editable title and a nested list
 * of categories shown by DlAdapter. Typing in the title writes straight back into the block's item
 * through a TextWatcher held by each holder. Tapping the add row appends a new Mzjh.Dalei to that
 * block's list, and the delete icon removes the block, except at index 0. Title fields reject
 * input containing characters matched by the emoji pattern and show a toast.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Mzjh;
import com.ralteria.pes1.utils.Utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BkAdapter extends RecyclerView.Adapter<BkAdapter.DkViewHolder>{

    private Context context;
    private List<Mzjh> list;
    private View view;

    public BkAdapter( Context context, List<Mzjh> list) {

        this.context = context;
        this.list = list;
    }

    /**
     * Returns the list the rows edit, holding the titles and categories as typed.
     */
    public List<Mzjh> getList() {
        return list;
    }

    public void setList(List<Mzjh> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public BkAdapter.DkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_bankuai, parent, false);
        BkAdapter.DkViewHolder dkViewHolder = new BkAdapter.DkViewHolder(view);

        return dkViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BkAdapter.DkViewHolder holder, int position) {
        // The label is "版块" followed by Utils.szTozw applied to the 1-based position, so index 0
        // passes 1.
        holder.bk_index.setText("版块"+ Utils.szTozw(position+1));
        // Index 0 never gets a delete icon, so this button cannot remove the first block. After a
        // removal, the new first block also loses its icon on rebind.
        if(position==0)
        {
            holder.imageView.setVisibility(View.GONE);
        }
        else
        {
            holder.imageView.setVisibility(View.VISIBLE);
        }

        holder.imageView.setOnClickListener(l->{
            // Removes by the position captured at bind time. notifyDataSetChanged then rebinds all
            // rows, so labels and captured positions match the shortened list.
            list.remove(position);
            notifyDataSetChanged();
        });
        // A new layout manager and DlAdapter are created on every bind, built from this block's
        // own category list.
        holder.recycler_dl.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false));
        DlAdapter adapter = new DlAdapter(context,list.get(position).getList());
        holder.recycler_dl.setAdapter(adapter);

        //添加大类别
        holder.lv_tjdl.setOnClickListener(l->{
            // The new category goes into this block's list, and the inner adapter is refreshed to
            // show it; the log prints the new size.
            list.get(position).getList().add(new Mzjh.Dalei());
            Log.e("添加一个大类","888--"+list.get(position).getList().size());
            adapter.notifyDataSetChanged();
        });
        // drop the watcher of the previous binding so it does not write into another item
        if(holder.titleWatcher!=null)
        {
            holder.bk_title.removeTextChangedListener(holder.titleWatcher);
        }
        // The text is set while no watcher is attached, so filling the field does not write back
        // into the item.
        holder.bk_title.setText(list.get(position).getBk_title());
        setEditTextInhibitInputSpeChat(holder.bk_title);
        // The watcher captures this bind's position and copies the field's whole current text into
        // that item's title on each change.
        holder.titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                list.get(position).setBk_title(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.bk_title.addTextChangedListener(holder.titleWatcher);


    }
    /**
     * Installs an InputFilter that checks each inserted chunk against the pattern. Any match drops
     * the whole chunk and shows a toast; otherwise returning null keeps the input. setFilters
     * replaces the field's existing filters, including any length limit set in the layout.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText){
        InputFilter filter = new InputFilter() {


            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend)
            {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()){
                    Toast toast = Toast.makeText(context,"",Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    // Returning "" discards the entire insertion, so pasted text containing one
                    // matched character loses its other characters too.
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DkViewHolder extends RecyclerView.ViewHolder{
        TextView bk_index;//版块
        ImageView imageView;//删除
        RecyclerView recycler_dl;//recy大类
        LinearLayout lv_tjdl;//添加大类
        EditText bk_title;//中题
        /**
         * Watcher of the current binding, kept so the next bind can detach it.
         */
        TextWatcher titleWatcher;



        public DkViewHolder(@NonNull View view) {
            super(view);
            bk_index = (TextView)view.findViewById(R.id.bk_index);
            imageView = (ImageView)view.findViewById(R.id.scbk);
            recycler_dl = view.findViewById(R.id.recycler_dl);
            lv_tjdl = (LinearLayout)view.findViewById(R.id.lv_tjdl);
            bk_title = (EditText)view.findViewById(R.id.bk_title);
        }
    }
}
