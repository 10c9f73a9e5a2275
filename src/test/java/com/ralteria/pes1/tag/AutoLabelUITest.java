/*
 * Adds 米饭 and the trailing empty "+" label to an AutoLabelUI and inserts 面条 ahead of 米饭. It then
 * clicks 米饭's cross and checks the remaining labels, the child views and what the remove listener
 * received.
 */
package com.ralteria.pes1.tag;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoLabelUITest {

    @Test
    public void aNewDishGoesBeforeThePlusAndItsCrossRemovesAndReportsIt() {
        AutoLabelUI ui = new AutoLabelUI(RuntimeEnvironment.getApplication());
        List<String> removed = new ArrayList<>();
        // Each removal is recorded as "text@position", so "[米饭@1]" means 米饭 left from index 1.
        ui.setOnRemoveLabelListener((label, position) -> removed.add(label.getText() + "@" + position));
        ui.addLabel("米饭", 2);
        ui.addLabeljia("", 3);
        // 添加菜肴的做法：先去掉 "+"，插入新标签，再补回 "+"
        ui.removeLabel("");
        ui.addLabel("面条", 2, 0);
        ui.addLabeljia("", 3);
        assertEquals("[面条, 米饭, ]", texts(ui));

        ui.getLabels().get(1).closeView.performClick();

        assertEquals("[面条, ]", texts(ui));
        assertEquals("[米饭@1]", removed.toString());
        // Two children means the removed label's view left the layout, not only the list from
        // getLabels.
        assertEquals(2, ui.getChildCount());
    }

    private static String texts(AutoLabelUI ui) {
        List<String> texts = new ArrayList<>();
        for (Label label : ui.getLabels()) {
            texts.add(label.getText());
        }
        return texts.toString();
    }
}
