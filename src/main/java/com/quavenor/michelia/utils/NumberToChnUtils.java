/*
 * Spells an integer from 0 to 9999 in Chinese numerals. It walks the decimal digits from the most
 * significant, emits the digit and its place unit for each nonzero digit, and puts one zero mark
 * before a nonzero digit that follows zeros.
 */
package com.quavenor.michelia.utils;

/**
 * 阿拉伯数字转中文数字，如 12 -> 十二
 */
public class NumberToChnUtils {

    private static final String[] NUM = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNIT = {"", "十", "百", "千"};

    public static String NumberToChn(int num) {
        if (num == 0) return NUM[0];
        // Outside 0..9999 the plain decimal digits are returned, because UNIT only covers places
        // up to thousands.
        if (num < 0 || num > 9999) return String.valueOf(num);
        StringBuilder sb = new StringBuilder();
        String s = String.valueOf(num);
        boolean zero = false;
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(i) - '0';
            int unit = s.length() - 1 - i;
            // Zeros are only remembered here, so trailing zeros never print: 100 gives 一百.
            if (d == 0) {
                zero = true;
                continue;
            }
            if (zero) sb.append(NUM[0]);
            zero = false;
            // A leading 1 in the tens place drops its digit, so 12 gives 十二. 1010 gives 一千零一十,
            // because that tens 1 is not the first digit.
            if (!(d == 1 && unit == 1 && i == 0)) sb.append(NUM[d]);
            sb.append(UNIT[unit]);
        }
        return sb.toString();
    }
}
