/*
 * Collects a dish name, a list of Yzsp picked in XzscActivity and a method text. Tapping the add
 * row launches XzscActivity with the current list under request code 110. The result replaces the
 * adapter's list, and the method section is shown only while that list is non-empty. The method
 * field drops any input that contains characters matching a fixed pattern.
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

import androidx.annotation.Nullable;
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

public class AddspFragment6 extends Fragment {


    private CyAdapter2 adapter;
    private EditText cym;
    String chooseday;
    String date;
    List<Yzsp> list;
    LinearLayout lv_tjcd;
    LinearLayout lv_zuofa;
    private RecyclerView recycler_cd;
    private EditText zuofa;
    AppSharedPreferences sharedPreferences=AppSharedPreferences.getInstance();
    private Context context;

    public String getName(){
        return cym.getText().toString();
    }

    /**
     * Needs the view, since cym is assigned in onCreateView.
     */
    public void setName(String name){
        cym.setText(name);
    }
    /**
     * Replaces only the field; getList reads the adapter, so the screen and getList keep the
     * adapter's own list.
     */
    public void setList(List<Yzsp> list){
          this.list=list;
    }

    public String getZuofa() {
        return zuofa.getText().toString();
    }


    public AddspFragment6() {
    }

    public AddspFragment6(Context context) {
        this.context=context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_addsp3, container, false);
        lv_tjcd=view.findViewById(R.id.lv_tjcd);
        lv_tjcd.setOnClickListener(v ->    {

            Intent intent=new Intent(context, XzscActivity.class); 
            // Passes the current list so XzscActivity can start from it; the cast works only when
            // the adapter's list is Serializable.
            intent.putExtra("oldlist",(Serializable)adapter.getList());
            startActivityForResult(intent,110);
        });
        cym=view.findViewById(R.id.cym);
        lv_zuofa=view.findViewById(R.id.lv_zuofa);
        lv_zuofa.setVisibility(View.GONE);
        zuofa=view.findViewById(R.id.zuofa);
        setEditTextInhibitInputSpeChat(zuofa);
        recycler_cd=view.findViewById(R.id.recycler_cd);

        recycler_cd.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        ArrayList<Yzsp> items=new ArrayList<>();
        // The field and the adapter start on the same empty list.
        list=items;
        adapter=new CyAdapter2(context,items);
        // Reacts only to a full change notification, as sent by notifyDataSetChanged in
        // onActivityResult. Per-item notifications do not toggle the method section.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if(adapter.getList().size()>0){
                    lv_zuofa.setVisibility(View.VISIBLE);
                }else{
                    lv_zuofa.setVisibility(View.GONE);
                }
            }
        });
        recycler_cd.setAdapter(adapter);

        return view;
    }

    public List<Yzsp> getList(){
        return adapter.getList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Replaces any filters the field already has with this single filter.
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {

        InputFilter filter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
 
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
 
                Matcher emojiMatcher = emoji.matcher(source);
                // If any part of the inserted text matches, the whole insert is dropped by
                // returning an empty string and a toast is shown. Returning null keeps the text as
                // typed.
                if (emojiMatcher.find()) {
                    Toast mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT); 
                    mToast.setText("不支持输入表情");
                    mToast.show();
                    return "";
                }
                return null;
            }
 
        };
        editText.setFilters(new InputFilter[]{filter});
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 110 is handled; the returned list replaces both the
        // field and the adapter's data.
        if(requestCode==110&&resultCode== Activity.RESULT_OK){
              list=(List<Yzsp>) data.getSerializableExtra("list"); 
              adapter.setList(list);
              adapter.notifyDataSetChanged();
        }
    }
}
