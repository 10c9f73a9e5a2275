/*
 * Binds six Gson-built leave records, 请假 and 销假 each at status 0, 1 and 2, into fresh holders of
 * the parent leave-list adapter and reads each row's status, delete, approver and date views. A
 * view that is missing, not a TextView or not visible reads as "", so one helper checks both the
 * text that is shown and the views that are hidden.
 */
package com.ralteria.pes1.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.Qingjia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

//家长请假列表的状态文字：请假、销假各有待审批、已同意、已驳回；只有待审批的请假能删除
@RunWith(RobolectricTestRunner.class)
public class QjlbAdapter1Test {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Qingjia leave(String kind, int status) {
        // A 请假 record sets only status; a 销假 record fixes status at 1 and puts the tested value in
        // xj_status, so leave("销假", 2) adds "status": 1, "xj_status": 2.
        String state = kind.equals("请假") ? "\"status\": " + status : "\"status\": 1, \"xj_status\": " + status;
        return new Gson().fromJson("{\"isQjOrXj\": \"" + kind + "\", " + state + ", \"date\": \"2024-05-06\", \"sp_name\": \"李老师\"}", Qingjia.class);
    }

    private String bind(QjlbAdapter1 adapter, int position, int view) {
        QjlbAdapter1.QjlbViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        View v = holder.itemView.findViewById(view);
        return v instanceof TextView && v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    @Test
    public void statusTextsAndTheDeleteButton() {
        List<Qingjia> list = new ArrayList<>();
        String[] kinds = {"请假", "销假"};
        // The list runs 请假 0, 1, 2 and then 销假 0, 1, 2, the same order as texts below.
        for (String kind : kinds) for (int status = 0; status < 3; status++) list.add(leave(kind, status));
        QjlbAdapter1 adapter = new QjlbAdapter1(context, list);
        String[] texts = {"请假待审批", "请假已同意", "请假已驳回", "销假待审批", "销假已同意", "销假已驳回"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], bind(adapter, i, R.id.spzt));
            // Only row 0, the pending 请假, shows 删除; the pending 销假 at row 3 does not.
            assertEquals(i == 0 ? "删除" : "", bind(adapter, i, R.id.btnDelete));
            // Rows 0 and 3, the two pending ones, show no approver; the other four show the JSON's
            // sp_name.
            assertEquals(i % 3 == 0 ? "" : "审批人： 李老师", bind(adapter, i, R.id.spr));
            assertEquals("05-06", bind(adapter, i, R.id.lb_tjsj));
        }
    }
}
