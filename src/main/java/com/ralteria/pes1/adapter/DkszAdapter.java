/*
 * Lists BanCi shift settings through a BaseAdapter, one row per shift with its name and up to
 * three start--end time ranges. getView reuses convertView through a holder kept in its tag, and
 * clicking a row opens EditBcActivity with the BanCi passed as the "banci" extra. How many ranges
 * appear depends on the shift's count string.
 */
package com.ralteria.pes1.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.EditBcActivity;
import com.ralteria.pes1.bean.BanCi;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.util.List;

/**
 * 打卡设置
 */
public class DkszAdapter extends BaseAdapter {
    private AppCompatActivity context;
    private List<BanCi> list;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();

    /**
     * Takes an AppCompatActivity rather than a plain Context; it is used both to inflate rows and
     * to start EditBcActivity.
     */
    public DkszAdapter(AppCompatActivity context, List<BanCi> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // On first use the row is inflated and its views are looked up once; afterwards the holder
        // comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dksz, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = convertView.findViewById(R.id.bcname);
            viewHolder.banci1 = convertView.findViewById(R.id.banci1);
            viewHolder.banci2 = convertView.findViewById(R.id.banci2);
            viewHolder.banci3 = convertView.findViewById(R.id.banci3);
            viewHolder.imag = convertView.findViewById(R.id.edit_bc);
            viewHolder.linearLayout = convertView.findViewById(R.id.lv_bc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(list.get(position).getName());

        // The listener is set on every call so a reused row opens the shift now at this position.
        viewHolder.linearLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, EditBcActivity.class);
            // Passing the BanCi object as an extra requires it to be Serializable or Parcelable;
            // the whole object goes to the editor.
            intent.putExtra("banci", list.get(position));
            context.startActivity(intent);
        });

        // All three fields are cleared first so a recycled row does not keep ranges from a shift
        // that had more of them.
        viewHolder.banci1.setText("");
        viewHolder.banci2.setText("");
        viewHolder.banci3.setText("");
        // The count string picks how many ranges show: "2次" fills one, "4次" two, "6次" three, and
        // any other value leaves all three empty; a null count would throw here.
        if (list.get(position).getCount().equals("2次")) {
            // Each range is the start and end joined by two dashes, e.g. start A and end B give
            // "A--B".
            viewHolder.banci1.setText(list.get(position).getOneStart() + "--" + list.get(position).getOneEnd());
        } else if (list.get(position).getCount().equals("4次")) {
            viewHolder.banci1.setText(list.get(position).getOneStart() + "--" + list.get(position).getOneEnd());
            viewHolder.banci2.setText(list.get(position).getTwoStart() + "--" + list.get(position).getTwoEnd());
        } else if (list.get(position).getCount().equals("6次")) {
            viewHolder.banci1.setText(list.get(position).getOneStart() + "--" + list.get(position).getOneEnd());
            viewHolder.banci2.setText(list.get(position).getTwoStart() + "--" + list.get(position).getTwoEnd());
            viewHolder.banci3.setText(list.get(position).getThreeStart() + "--" + list.get(position).getThreeEnd());
        }
        return convertView;
    }

    /**
     * Holds one row's views; created once per inflated row and kept in its tag.
     */
    class ViewHolder {
        LinearLayout linearLayout;
        TextView title, banci1, banci2, banci3;
        ImageView imag;
    }
}
