/*
 * Stateless formatting and validation helpers for byte counts, whitespace, hex colors, email text
 * and lenient number parsing.
 */
package com.du.gamesearch.tools;

import android.graphics.Color;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {

    public static String formatFileSize(long size) {
        String pValue = null;
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            float tempSize = size / 1024.0f;
            // Multiplying by 100, casting to int and dividing back truncates to two decimals
            // instead of rounding: 1500 bytes is 1.4648 KB, becomes 146, then 1.46KB.
            tempSize = (int) (tempSize * 100) / 100.0f;
            pValue = tempSize + "KB";
        } else if (size < 1073741824) {
            float tempSize = size / 1048576.0f;
            tempSize = (int) (tempSize * 100) / 100.0f;
            pValue = tempSize + "MB";
        } else {
            float tempSize = size / 1073741824.0f;
            tempSize = (int) (tempSize * 100) / 100.0f;
            pValue = tempSize + "GB";
        }
        return pValue;
    }

    public static String trimSpaces(String org) {
        // Turns no-break and ideographic spaces into plain spaces anywhere in the string, because
        // trim() only strips characters up to U+0020 at the ends.
        String result = org.replaceAll("\u00A0", " ").replaceAll("\u3000", " ").trim();
        return result;
    }

    //解析出16进制颜色值
    public static int parseHexColor(String hexstringColor) {
        // Expects at least six hex digits with no leading '#': "FF8000" gives R 255, G 128, B 0;
        // characters after the sixth are ignored and a shorter string throws.
        int R = Integer.valueOf(hexstringColor.substring(0, 2), 16);
        int G = Integer.valueOf(hexstringColor.substring(2, 4), 16);
        int B = Integer.valueOf(hexstringColor.substring(4, 6), 16);
        return Color.rgb(R, G, B);
    }

    public static boolean isEmail(String email) {
        String pattern1 = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern pattern = Pattern.compile(pattern1);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static boolean containsVisibleText(String src) {
        Pattern mPattern = Pattern.compile("\\s*|\t|\r|\n");
        // Deletes all whitespace, so "  \n" gives false and " a " gives true.
        String newString = mPattern.matcher(src).replaceAll("");
        return newString.length() > 0;
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSizeString(String str) {
        long size = 0;
        try {
            // Small values echo the original text, so "0012" becomes "0012B"; text that is not a
            // long reaches the catch and is returned unchanged.
            size = Long.parseLong(str);
            if (size < 1024) {
                return str + "B";
            } else if (size < 1048576) {
                float tempSize = size / 1024.0f;
                tempSize = (int) (tempSize * 100) / 100.0f;
                return tempSize + "KB";
            } else if (size < 1073741824) {
                float tempSize = size / 1048576.0f;
                tempSize = (int) (tempSize * 100) / 100.0f;
                return tempSize + "MB";
            } else {
                float tempSize = size / 1073741824.0f;
                tempSize = (int) (tempSize * 100) / 100.0f;
                return tempSize + "GB";
            }
        } catch (NumberFormatException exception) {
        }
        return str;
    }

    public static String formatPlusNumber(String number) {
        try {
            String num = number.replace("+", "");
            // Strips every plus sign, groups digits by the default locale and appends one plus:
            // "12000+" gives "12,000+" in an English locale; unparsable input comes back as is.
            String formatNum = NumberFormat.getInstance().format(Long.valueOf(num));
            return formatNum + "+";
        } catch (Exception exception) {
            return number;
        }
    }

    public static int parseIntSafe(String str) {
        // Stays 0 on any parse failure, including null, so a real 0 and bad input look the same.
        int value = 0;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {

        }
        return value;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() <= 0;
    }
}
