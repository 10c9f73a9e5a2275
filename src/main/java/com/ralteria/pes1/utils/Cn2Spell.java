/*
 * Turns a string into lowercase, toneless pinyin one char at a time with pinyin4j, for sorting
 * contacts by initial.
 */
package com.ralteria.pes1.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（通讯录按首字母排序用）
 */
public class Cn2Spell {

    /**
     * 全拼，小写、不带声调；不是汉字的字符原样保留。例如"张三"为"zhangsan"。
     */
    public static String getPinYin(String chinese) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String[] pinyins = null;
            try {
                // For a character with several readings, only the first returned reading is used.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // If this is thrown, pinyins stays null and the character is kept as it is.
                e.printStackTrace();
            }
            // pinyin4j gives null for a non-Chinese character, which the else branch keeps
            // unchanged, so "A张" becomes "Azhang".
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
