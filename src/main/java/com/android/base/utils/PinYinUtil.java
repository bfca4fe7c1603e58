/*
 * Converts a string to lowercase pinyin: each ideograph in the basic CJK range becomes its first
 * toneless reading and every other character is lower-cased. For "中A1" the result is "zhonga1".
 */
package com.android.base.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {
    public static String getLowerPinYin(String src) {
        char[] srcChars = src.toCharArray();
        String[] ss = new String[srcChars.length];
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        StringBuffer bufferStr = new StringBuffer();
        try {
            for (int i = 0; i <srcChars.length; i++) {
                // The range U+4E00 to U+9FA5 covers the basic CJK block; ideographs outside it go
                // through the lower-casing branch unchanged.
                if (String.valueOf(srcChars[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // For characters with several readings, only the first is used; one without a
                    // reading is kept as it is.
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(srcChars[i], format);
                    bufferStr.append(pinyin == null || pinyin.length == 0 ? String.valueOf(srcChars[i]) : pinyin[0]);
                } else {
                    bufferStr.append(String.valueOf(Character.toLowerCase(srcChars[i])));
                }

            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A rejected format combination stops the loop, so only the characters converted so
            // far are returned.
            e.printStackTrace();
        }
        return bufferStr.toString();
    }
}
