/*
 * Robolectric test of the teacher's recipe screens. The first test adds a milk record to a meal,
 * checks the meal's energy total and the analysis screen, and quotes a recipe. The second test
 * leaves required fields empty on the food-record, food-search and dish forms and checks each
 * toast in order. The last three tests rotate a dish edit, the nutrition calculator and a recipe
 * edit through Screens.rotate, then check that saving still works.
 */
package com.ralteria.pes1.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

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

//带量食谱的每餐记录、一键分析、引用食谱；食材、菜肴、食谱的必填项
@RunWith(RobolectricTestRunner.class)
public class DlspActivityTest {
    /**
     * Phone output is discarded.
     */
    private final Phone phone = new Phone(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void login() throws Exception {
        Backend.start();
        AppSharedPreferences.getInstance().setAgree(true);
        AppSharedPreferences.getInstance().setFirst(false);
        phone.launch();
        Login.withPassword(phone, "13900000001", "123456", true);
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void teacherRecordsAFoodSeesTheAnalysisAndQuotesARecipe() {
        phone.tap("带量食谱");
        phone.tap("早餐");
        // Breakfast's energy before anything is added.
        assertEquals("热量：251.0千卡", text("mcjl_rl"));
        phone.tap("add_sc");
        phone.tap("蛋奶类");
        phone.tap("牛奶");
        phone.tap("jilu");
        phone.type("zrs", "20");
        // sczl is the total weight, 2000 for 20 people.
        phone.type("sczl", "2000");
        phone.tap("jilu_qd");
        phone.back();
        phone.back();
        // 2000 g shared by 20 is 100 g each, and that adds 54 kcal, so 251.0 plus 54 gives 305.0.
        assertEquals("2000 g of milk for 20 adds 54 kcal each", "热量：305.0千卡", text("mcjl_rl"));
        phone.back();
        phone.tap("yjfx");
        // The analysis screen's breakfast field must agree with the meal total, 305.0.
        assertEquals("305.0", text("rlzao"));
        phone.back();
        phone.back();

        phone.tap("设施管理");
        phone.tap("wdsp");
        // Quoting a recipe is confirmed with 确定 and toasts 引用成功.
        phone.tap("spyy");
        phone.tap("确定");
        assertEquals("引用成功", ShadowToast.getTextOfLatestToast());
        phone.back();
        phone.tap("yzsp");
        assertEquals("发布人：李老师", text("faburen"));
    }

    @Test
    public void requiredFieldsLeftEmptyGiveTheScreensMessages() {
        phone.tap("带量食谱");
        phone.tap("早餐");
        phone.tap("小米");//改一条记录：重量清空
        // Clearing the weight of an existing record must block saving.
        phone.type("sczl", "");
        phone.tap("jilu_qd");
        assertEquals("请输入食材数量", ShadowToast.getTextOfLatestToast());
        phone.back();
        phone.tap("add_sc");
        // Searching with an empty name gives its own toast before any category is picked.
        phone.tap("scfl_ssbtn");
        assertEquals("请输入食材名称", ShadowToast.getTextOfLatestToast());
        phone.tap("谷薯类");
        phone.tap("大米");
        phone.tap("jilu");
        // A new record checks the people count before the weight.
        phone.tap("jilu_qd");
        assertEquals("请输入就餐人数", ShadowToast.getTextOfLatestToast());
        phone.type("zrs", "20");
        phone.tap("jilu_qd");
        assertEquals("请输入食材数量", ShadowToast.getTextOfLatestToast());
        // Six backs return from the record screens to the home screen so 设施管理 can be tapped.
        phone.back();
        phone.back();
        phone.back();
        phone.back();
        phone.back();
        phone.back();

        phone.tap("设施管理");
        phone.tap("wdcy");
        phone.tap("添加菜肴");
        // An empty dish name is reported first; once a name is filled in, a dish with no foods is
        // refused.
        phone.tap("tjcy");
        assertEquals("请输入菜肴名", ShadowToast.getTextOfLatestToast());
        phone.type("cym", "红烧肉");
        phone.tap("tjcy");
        assertEquals("请为该菜肴添加食材！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dishEditSurvivesARotation() {
        phone.tap("设施管理");
        phone.tap("wdcy");
        phone.tap("青菜炒肉");
        // Screens.rotate recreates the screen; saving afterwards must still complete and leave
        // WdcyActivity current.
        Screens.rotate(phone);
        phone.tap("tjcy");
        assertEquals(WdcyActivity.class, phone.current().getClass());
    }

    @Test
    public void nutritionCalculatorSurvivesARotation() {
        phone.tap("设施管理");
        phone.tap("yyjsq");
        Screens.rotate(phone);
        phone.tap("tjcy");
        // After rotating, the calculator's confirm dialog must still validate the empty dish name.
        phone.tap("确认");
        assertEquals("请输入菜肴名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recipeEditSurvivesARotation() {
        phone.tap("设施管理");
        phone.tap("yzsp");
        phone.tap("edit_sp");
        Screens.rotate(phone);
        phone.tap("add_sp");
        assertEquals(YzspActivity.class, phone.current().getClass());
    }
}
