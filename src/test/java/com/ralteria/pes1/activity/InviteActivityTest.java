/*
 * Robolectric test of a parent's family member list, reached through rb_wd and rl_yqjr. It reads
 * every row as name and phone number, invites a new member by typing a number into the first field
 * of the invite dialog, then changes one member's number and deletes another. After each change it
 * checks the whole list.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteria.pes1.R;
import com.ralteria.pes1.start.Backend;
import com.ralteria.pes1.start.Phone;
import com.ralteria.pes1.utils.AppSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;

//家人：列表、邀请外公、改爸爸的手机号、删除奶奶
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {
    /**
     * Phone output is discarded.
     */
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    //整个列表排开（屏幕外的行也排）
    private RecyclerView list() {
        RecyclerView list = phone.current().findViewById(R.id.list_cygl);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /**
     * Each row becomes "name phone;", so one string comparison checks names, numbers and order
     * together.
     */
    private String members() {
        RecyclerView list = list();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_cygl)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.tv_cygldh)).getText()).append(';');
        }
        return s.toString();
    }

    /**
     * Re-lays out the list, clicks the given view inside row i, then settles so the next screen or
     * dialog appears.
     */
    private void row(int i, int id) {
        list().getChildAt(i).findViewById(id).performClick();
        phone.settle(800);
    }

    @Test
    public void inviteEditAndDeleteMembers() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13800000001", "123456", false);
        phone.tap("rb_wd");
        phone.tap("rl_yqjr");
        assertEquals("妈妈 13800000001;爸爸 13800001201;奶奶 13800001202;", members());
        phone.tap("wg");
        // Index 0 selects the first input field of the shown dialog.
        Screens.typeInDialog(phone, 0, "13800001203");
        phone.tap("邀请");
        assertEquals("妈妈 13800000001;爸爸 13800001201;奶奶 13800001202;外公 13800001203;", members());

        // Row 1 is the second member; its edit opens a separate screen that returns to
        // InviteActivity after saving.
        row(1, R.id.edit_cygl);
        phone.type("phone_cyxxxg", "13800007777");
        phone.tap("qrxg");
        assertEquals(InviteActivity.class, phone.current().getClass());
        // Row 2 is the third member. The longer settle after confirming gives the list time to
        // refresh before it is read.
        row(2, R.id.delete_cygl);
        phone.tap("确认");
        phone.settle(1500);
        assertEquals("妈妈 13800000001;爸爸 13800007777;外公 13800001203;", members());
    }
}
