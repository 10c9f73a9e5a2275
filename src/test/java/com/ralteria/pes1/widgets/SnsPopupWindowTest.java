/*
 * Builds the like-and-comment popup with its second argument set to "false" and then "true", and
 * compares the number of action items and the visibility of the comment button.
 */
package com.ralteria.pes1.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ralteria.pes1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

//园所禁言时，赞和评论的弹窗只剩“赞”
@RunWith(RobolectricTestRunner.class)
public class SnsPopupWindowTest {

    @Test
    public void mutedNurseryLeavesOnlyTheLike() {
        // With "false" both actions stay: there are two items and the comment button is visible.
        SnsPopupWindow open = new SnsPopupWindow(RuntimeEnvironment.getApplication(), "false");
        assertEquals(2, open.getmActionItems().size());
        assertEquals(View.VISIBLE, open.getContentView().findViewById(R.id.commentBtn).getVisibility());
        SnsPopupWindow muted = new SnsPopupWindow(RuntimeEnvironment.getApplication(), "true");
        // With "true" only the 赞 item is left, and the comment button is GONE rather than merely
        // invisible.
        assertEquals(1, muted.getmActionItems().size());
        assertEquals("赞", muted.getmActionItems().get(0).mTitle);
        assertEquals(View.GONE, muted.getContentView().findViewById(R.id.commentBtn).getVisibility());
    }
}
