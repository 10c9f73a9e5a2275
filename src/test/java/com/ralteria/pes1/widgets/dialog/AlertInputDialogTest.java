/*
 * Shows two input dialogs over a Robolectric activity, types into them, clicks the positive button
 * found by its text, and records in seen what the button handler read. AlertInputDialog is
 * expected to hand back the typed text cut to the setEditCd length and to stay open.
 * AlertInputDialog5 is expected to hand over the relation and the phone number and then close.
 */
package com.ralteria.pes1.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertInputDialogTest {

    /**
     * JUnit makes a new instance for each test, so the activity and the seen slot start fresh in
     * each one.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final String[] seen = new String[1];

    @Test
    public void theButtonGetsTheTypedTextCutToLengthAndTheDialogStaysOpen() {
        AlertInputDialog dialog = new AlertInputDialog(activity).builder().setTitle("修改卡号")
                .setMsg("卡号:").setEditText("1").setEditType(2).setEditCd(4);
        dialog.setPositiveButton("确认", v -> seen[0] = dialog.getResult());
        dialog.show();
        // Six digits are typed after show, so with setEditCd(4) the handler is expected to read
        // only "1234".
        dialog.editText.setText("123456");
        Dialog shown = ShadowDialog.getLatestDialog();
        click(shown, "确认");

        assertEquals("1234", seen[0]);
        assertTrue(shown.isShowing());
    }

    @Test
    public void theInviteDialogClosesAfterHandingOverPhoneAndRelation() {
        AlertInputDialog5 dialog = new AlertInputDialog5(activity);
        dialog.builder();
        dialog.setPositiveButton("邀请", v -> seen[0] = dialog.getGuanxi() + "/" + dialog.getResult());
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        // The first two children of body are the relation and phone fields, as the expected
        // "舅舅/13800000002" shows.
        ViewGroup body = dialog.body;
        ((TextView) body.getChildAt(0)).setText("舅舅");
        ((TextView) body.getChildAt(1)).setText("13800000002");
        click(shown, "邀请");

        assertEquals("舅舅/13800000002", seen[0]);
        assertFalse(shown.isShowing());
    }

    private static void click(Dialog dialog, String text) {
        View button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
    }

    /**
     * Searches the view tree depth-first for the first TextView whose text equals the given
     * string. It returns null when none does, and click then fails with a NullPointerException.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
