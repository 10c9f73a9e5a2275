/*
 * Checks that a Txluser built from a name gets its full pinyin (zhangsan for 张三) and an upper-case
 * index letter, with # for a name such as 3班老师 that starts with a digit.
 */
package com.ralteria.pes1.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TxluserTest {

    @Test
    public void addressBookIndexIsThePinyinInitialOrHash() {
        assertEquals("zhangsan", new Txluser("张三").getPinyin());
        assertEquals("Z", new Txluser("张三").getFirstLetter());
        assertEquals("L", new Txluser("lisa").getFirstLetter());
        assertEquals("#", new Txluser("3班老师").getFirstLetter());
    }
}
