/*
 * Shows an editable record built from a Wdcy: its name, its practice text with emoji input
 * blocked, and a list of Yzsp entries parsed from its material string. The list can be replaced by
 * launching XzscActivity with the current entries and taking back its result under request code
 * 110. The getters read straight from the views and the adapter, so they work only after
 * onCreateView.
 */
package com.ralteria.pes1.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.ralteria.pes1.bean.Wdcy;
import com.ralteria.pes1.bean.Yzsp;
import com.ralteria.pes1.utils.AppSharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddspFragment4 extends Fragment {
    private EditText cym, zuofa;
    private CyAdapter2 adapter;
    LinearLayout lv_tjcd;
    private RecyclerView recycler_cd;
    String date, chooseday;
    List<Yzsp> list;
    LinearLayout lv_zuofa;
    AppSharedPreferences sharedPreferences = AppSharedPreferences.getInstance();
    public AddspFragment4() {

    }

    public String getName() {
        return cym.getText().toString();
    }

    public void setName(String name) {
        this.cym.setText(name);
    }

    public void setList(List<Yzsp> list) {
        this.list = list;
    }

    public String getZuofa() {
        return zuofa.getText().toString();
    }

    private Context context;
    Wdcy wdcy;

    /**
     * Supplies the record whose name, practice and material fill the form when the view is
     * created.
     */
    public AddspFragment4(Context context, Wdcy wdcy) {
        this.context = context;
        this.wdcy = wdcy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        //inflater对象用于加载xml布局资源，然后可以通过inflater.inflate()方法将其转换成View对象,通过container参数获取对应父级视图的rootview
        //绑定布局
        View mView = inflater.inflate(R.layout.fg_addsp3, container, false);
        lv_tjcd = mView.findViewById(R.id.lv_tjcd);
        //跳转到XzscActivity，传入当前列表
        lv_tjcd.setOnClickListener(v -> {
            // Sends the adapter's current entries as "oldlist" and waits for request code 110,
            // which onActivityResult handles.
            Intent intent = new Intent(context, XzscActivity.class);
            intent.putExtra("oldlist", (Serializable) adapter.getList());
            startActivityForResult(intent, 110);
        });
        cym = mView.findViewById(R.id.cym);
        lv_zuofa = mView.findViewById(R.id.lv_zuofa);
        lv_zuofa.setVisibility(View.VISIBLE);
        zuofa = mView.findViewById(R.id.zuofa);
        //禁止edittext输入表情
        setEditTextInhibitInputSpeChat(zuofa);
        //设置菜单名称和做法
        zuofa.setText(wdcy.getPractice());
        cym.setText(wdcy.getName());
        //将字符串内容按；和，分割加入到列表中
        list = new ArrayList<>();
        // Material holds semicolon-separated entries, each made of two comma-separated fields; for
        // example, "a,1;b,2" gives (a,1) and (b,2), and empty material leaves the list empty.
        if (!TextUtils.isEmpty(wdcy.getMaterial())) {
            String[] str = wdcy.getMaterial().split(";");
            for (int i = 0; i < str.length; i++) {
                String[] str1 = str[i].split(",");
                list.add(new Yzsp(str1[0], str1[1]));
            }
        }
        //列表展示
        recycler_cd = mView.findViewById(R.id.recycler_cd);
        //设置布局管理器
        recycler_cd.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new CyAdapter2(context, list);
        recycler_cd.setAdapter(adapter);
        return mView;
    }

    /**
     * Reads the adapter's list, which holds the latest result from XzscActivity.
     */
    public List<Yzsp> getList() {
        return adapter.getList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            // Matches characters in the pattern's surrogate-pair and symbol ranges; a single match
            // anywhere in the inserted text rejects all of it.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    toast.setText("不支持输入表情");
                    toast.show();
                    // Returning an empty string drops the whole insertion, while null keeps it
                    // unchanged.
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters the field already had.
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110 with RESULT_OK replaces the list; a cancelled pick keeps the old
        // entries.
        switch (requestCode) {
            case 110:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned "list" extra replaces both this field and the adapter's data.
                    list = (List<Yzsp>) data.getSerializableExtra("list");
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
