/*
 * Robolectric test of a headmaster account's shift settings, reached via 请假管理 and 打卡设置. It checks
 * the required-field toasts when adding a shift, then adds, renames, toggles the lunch break on,
 * re-saves and deletes shifts. The list order read through shifts() feeds the picker indexes used
 * later. After that it assigns one teacher a shift in 排班设置 and batch-assigns another shift to
 * everyone. It checks the validation toasts and the resulting row in PbszActivity.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.bean.BanCi;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;

//园长的班次：新增、修改、删除，给老师排班和批量改班次
@RunWith(RobolectricTestRunner.class)
public class DkszActivityTest {
    /**
     * Phone output is discarded.
     */
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void toShifts() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13900000002", "123456", true);
        phone.tap("请假管理");
        phone.tap("打卡设置");
    }

    /**
     * Joins the BanCi names in adapter order with single spaces, so assertions fix both membership
     * and order.
     */
    private String shifts() {
        ListAdapter list = ((ListView) phone.find("list_bc")).getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) names.append(((BanCi) list.getItem(i)).getName()).append(' ');
        return names.toString().trim();
    }

    /**
     * Each save(...) taps bc_add once and expects the next missing field's toast: start time, end
     * time, name, late time, in that order.
     */
    private void save(String message) {
        phone.tap("bc_add");
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    //选择器转到第 index 项后确定
    private void pick(int index) {
        ((NumberPicker) phone.find("numberpicker_input").getParent()).setValue(index);
        phone.tap("确定");
    }

    @Test
    public void shiftsAreAddedEditedDeletedAndAssigned() {
        assertEquals("默认 早班 两头班", shifts());
        phone.tap("添加班次");
        save("请设置开始时间");
        phone.tap("rl_sbdk1");
        // Tapping 确定 without turning the picker accepts its default time.
        phone.tap("确定");
        save("请设置结束时间");
        phone.tap("rl_xbdk1");
        phone.tap("确定");
        save("请设置班次名称");
        phone.type("bc_name", "午班");
        save("请设置迟到时间");
        phone.tap("rl_szcd");
        phone.tap("确定");
        phone.tap("bc_add");
        assertEquals("默认 早班 两头班 午班", shifts());
        phone.tap("早班");
        // Opening an existing shift prefills its fields, such as the start time 07:30.
        assertEquals("07:30", ((TextView) phone.find("sbdk1")).getText().toString());
        phone.type("bc_name", "早班二");
        // onOffView switches the lunch break on, which is why rl_wxks and rl_wxjs must then be
        // set.
        phone.tap("onOffView");
        phone.tap("rl_wxks");
        phone.tap("确定");
        phone.tap("rl_wxjs");
        phone.tap("确定");
        phone.tap("bc_add");
        assertEquals("默认 早班二 两头班 午班", shifts());
        phone.tap("早班二");
        // Re-saving without changes must keep the lunch break on; item 1 is 早班二 in the list order
        // above.
        phone.tap("bc_add");
        assertTrue("早班二 keeps its lunch break", ((BanCi) ((ListView) phone.find("list_bc")).getAdapter().getItem(1)).isOpenWuxiu());
        phone.tap("早班二");
        phone.tap("删除班次");
        phone.tap("确认");
        // Deleting removes 早班二, leaving 默认 两头班 午班, the order the picker indexes below rely on.
        assertEquals("默认 两头班 午班", shifts());
        phone.tap("两头班");
        assertEquals("14:00", ((TextView) phone.find("sbdk2")).getText().toString());
        phone.back();
        phone.back();

        phone.tap("排班设置");
        assertEquals("默认", ((TextView) phone.find("time_mingci")).getText().toString());
        phone.tap("time_mingci");
        // Index 2 in 默认 两头班 午班 is 午班, the name asserted next.
        pick(2);
        assertEquals("李老师 排到午班", "午班", ((TextView) phone.find("time_mingci")).getText().toString());
        phone.tap("批量排班");
        phone.tap("rl_bcmc");
        // Index 1 is 两头班, the shift the batch assignment gives and the row check expects.
        pick(1);
        phone.tap("yq_send");
        // Saving a batch needs first the people whose shift changes (rl_szfz), then participants
        // (quanxuan), each with its own toast.
        assertEquals("请选择被修改人", ShadowToast.getTextOfLatestToast());
        phone.tap("rl_szfz");
        phone.tap("yq_send");
        assertEquals("请选择参与该班次的人员", ShadowToast.getTextOfLatestToast());
        phone.tap("quanxuan");
        phone.tap("yq_send");
        // yq_send is tapped twice before the test expects PbszActivity to be current.
        phone.tap("yq_send");
        assertEquals(PbszActivity.class, phone.current().getClass());
        // Takes the second laid-out child of pblb, which must show the expected name and the
        // batch-assigned 两头班.
        View first = ((androidx.recyclerview.widget.RecyclerView) phone.current().findViewById(R.id.pblb)).getChildAt(1);
        assertEquals("王园长", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("两头班", ((TextView) first.findViewById(R.id.time_mingci)).getText().toString());
    }
}
