/*
 * Input filter that caps text length while counting each character in U+4E00 to U+9FA5 as two
 * units, rejecting a whole edit when the total would pass maxLength.
 */
package com.du.gamesearch.tools;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseLengthFilter implements InputFilter{
    int maxLength;

    public ChineseLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    String chinesePattern = "[\\u4e00-\\u9fa5]";

    private int countChineseChars(String str) {
        int count = 0;
        Pattern pattern = Pattern.compile(chinesePattern);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            // The pattern has no groups, so groupCount() is 0 and each match adds exactly one.
            for (int i = 0; i <= matcher.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        String added = source.subSequence(start, end).toString();
        // Weighs the text left after the edit plus the insertion: with maxLength 10, four kept
        // Chinese characters (8) plus "abc" (3) give 11, so the insertion is dropped.
        if (kept.length() + countChineseChars(kept) + (added.length() + countChineseChars(added)) > maxLength) {
            return "";
        }
        // Null tells Android to accept the source unchanged.
        return null;
    }
}
