/*
 * Builds a form with a name field, a method field and a list of chosen items. Tapping lv_tjcd
 * starts XzscActivity with the current list and request code 110. onActivityResult swaps in the
 * returned list and notifies the adapter, whose observer shows the method section only while the
 * list has items. Both text fields reject input containing emoji. The getters read views and the
 * adapter created in onCreateView, so they need it to have run.
 */
package com.ralteria.pes1.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.activity.XzscActivity;
import com.ralteria.pes1.adapter.CyAdapter2;
import com.ralteria.pes1.bean.Yzsp;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddspFragment2 extends Fragment {
    private EditText cym;
    LinearLayout lv_tjcd, lv_zuofa;
    List<Yzsp> list;
    private RecyclerView recycler_cd;
    private CyAdapter2 adapter;
    String chooseday, date;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    private EditText zuofa;

    public AddspFragment2() {
    }
    /**
     * When no context is given here, onCreateView takes it from getContext.
     */
    public AddspFragment2(Context context) {
        this.context = context;
    }
    public String getName() {
        return cym.getText().toString();
    }

    private Context context;

    public void setName(String name) {
        cym.setText(name);
    }

    public void setList(List<Yzsp> list) {
        this.list = list;
    }

    public String getZuofa() {
        return zuofa.getText().toString();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (context == null) {
            context = getContext();
        }
        View fragmentView = inflater.inflate(R.layout.fg_addsp2, container,
                false);

        lv_tjcd = (LinearLayout) fragmentView.findViewById(R.id.lv_tjcd);
        // Sends the adapter's current list under "oldlist" and waits for request code 110. The
        // list object must implement Serializable, as the ArrayList built below does.
        lv_tjcd.setOnClickListener(v -> {
            Intent intent = new Intent(context, XzscActivity.class);
            intent.putExtra("oldlist", (Serializable) adapter.getList());
            startActivityForResult(intent, 110);
        });


        cym = (EditText) fragmentView.findViewById(R.id.cym);


        lv_zuofa = (LinearLayout) fragmentView.findViewById(R.id.lv_zuofa);
        // The method section stays hidden until the adapter reports at least one item.
        lv_zuofa.setVisibility(View.GONE);


        zuofa = (EditText) fragmentView.findViewById(R.id.zuofa);

        setEditTextInhibitInputSpeChat(zuofa);
        setEditTextInhibitInputSpeChat(cym);

        recycler_cd = (RecyclerView) fragmentView.findViewById(R.id.recycler_cd);
        recycler_cd.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        list = new ArrayList<>();
        adapter = new CyAdapter2(context, list);
        // Only onChanged is overridden, so visibility follows notifyDataSetChanged calls but not
        // item-range notifications.
        adapter.registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();

                        if (adapter.getList().size() > 0) {
                            lv_zuofa.setVisibility(View.VISIBLE);
                        } else {
                            lv_zuofa.setVisibility(View.GONE);
                        }
                    }
                }
        );


        recycler_cd.setAdapter(adapter);

        return fragmentView;
    }
    public List<Yzsp> getList() {
        return adapter.getList();
    }


    /**
     * setFilters replaces any filters the field already had with this single emoji filter.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {

        //过滤输入的表情符号
        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            // Only the inserted text is checked. If any character in it matches, returning ""
            // drops the whole insertion and shows a prompt, and returning null keeps the input as
            // typed.
            @Override
            public CharSequence filter(CharSequence charstr, int start, int end, Spanned spanned, int dsStart, int dsEnd) {
                //此处的emoji为正则表达式
                Matcher em = emoji.matcher(charstr);
                //如果能找到表情符号
                if (em.find()) {
                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    return "";
                }
                return null;
            }
        };
        //给editText设置上 这个过滤器
        editText.setFilters(new InputFilter[]{filter});

    }

    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 110 with an OK result, and reads the returned items under the
        // key "list".
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            List<Yzsp> list2 = (List<Yzsp>) data.getSerializableExtra("list");

            // The field and the adapter end up sharing the returned list. The notify call triggers
            // the observer, which shows or hides the method section.
            list = list2;
            adapter.setList(list);
            adapter.notifyDataSetChanged();


        }
    }

}
