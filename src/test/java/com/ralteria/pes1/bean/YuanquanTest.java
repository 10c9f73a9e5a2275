/*
 * Builds a post whose likes hold one parent entry (nickname 小明妈妈, uid 1) and one teacher entry
 * (hid 1, teacher nickname 李老师). It checks what the two lookups return for an id and a second
 * argument of 1 or 2, which the assertion messages tie to parents and teachers.
 */
package com.ralteria.pes1.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

//园圈的赞：弹窗显示“取消”还是“赞”，取决于本人是否已在赞里（家长按昵称和 uid，园丁按 hid）
@RunWith(RobolectricTestRunner.class)
public class YuanquanTest {

    @Test
    public void ownLikeIsFoundByNicknameAndUidForParentsAndByHidForStaff() {
        Yuanquan.LovesBean parent = new Yuanquan.LovesBean();
        parent.setNickname("小明妈妈");
        parent.setUid(1);
        Yuanquan.LovesBean teacher = new Yuanquan.LovesBean();
        teacher.setHid(1);
        teacher.setTeacher_nickname("李老师");
        Yuanquan post = new Yuanquan();
        // Before setLoves the post has no likes, and the lookup gives "" rather than failing.
        assertEquals("no likes yet", "", post.getCurUserFavortId1("1", 1));
        post.setLoves(new ArrayList<>(Arrays.asList(parent, teacher)));
        assertEquals("小明妈妈", post.getCurUserFavortId("小明妈妈", 1));
        assertEquals("1", post.getCurUserFavortId1("1", 1));
        assertEquals("another parent", "", post.getCurUserFavortId1("2", 1));
        // With 2, the id "1" matches the teacher's hid, yet the result is the teacher's nickname,
        // not the id as it is with 1.
        assertEquals("the teacher's like gives the name to unlike by", "李老师", post.getCurUserFavortId1("1", 2));
        assertEquals("", post.getCurUserFavortId1("2", 2));
    }
}
