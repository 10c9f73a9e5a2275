/*
 * Edits one entry of a serialized Mzsp list. The "pos" extra picks the entry, whose content and
 * candian are handed to a BjcyFragment shown in the content container. While the screen is open,
 * results for request code 202 replace the shicai list of one dish in the fragment's adapter.
 * Saving then returns that same adapter list, pos and the fragment's candian under result code
 * 102.
 */
package com.ralteria.pes1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Mzsp;
import com.ralteria.pes1.fragment.BjcyFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 编辑餐点：改餐点名称、菜肴名称和菜肴的食材，保存后以结果码 102 交回（bjlist、pos、candian）
 */
public class BjcdActivity extends AppCompatActivity {
    private ImageView back;
    private TextView save;
    BjcyFragment bjcyFragment;
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_bjcd);
        back = findViewById(R.id.bjcd_back);
        back.setOnClickListener(v -> finish());
        // A missing "pos" extra defaults to 0, so the first entry is edited.
        pos = getIntent().getIntExtra("pos", 0);
        List<Mzsp> list = (List<Mzsp>) getIntent().getSerializableExtra("cd");
        bjcyFragment = new BjcyFragment(this, list.get(pos).getContent(), list.get(pos).getCandian());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bjcd_content, bjcyFragment)
                .commit();
        save = findViewById(R.id.bjcd_save);
        save.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The adapter's list is cast to Serializable for the extra. The shicai replacements
            // made in onActivityResult live in this same list, so they are included in the result.
            intent.putExtra("bjlist", (Serializable) bjcyFragment.getAdapter().getList());
            intent.putExtra("pos", pos);
            intent.putExtra("candian", bjcyFragment.getCdmc());
            setResult(102, intent);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选食材（XzscActivity1）交回某道菜的新食材表
        if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
            // cypos indexes the fragment adapter's dish list, not the Mzsp list that pos indexes.
            int cypos = data.getIntExtra("pos", 0);
            List<Mzsp.ContentBean.ShicaiBean> shicai = (List<Mzsp.ContentBean.ShicaiBean>) data.getSerializableExtra("list");
            bjcyFragment.getAdapter().getList().get(cypos).setShicai(shicai);
            bjcyFragment.getAdapter().notifyDataSetChanged();
        }
    }
}
