/*
 * Builds a short lowercase initial-letter key for a string from the pinyin that PinyinConverter
 * returns for its first three characters.
 */
package com.du.gamesearch.tools;

import java.util.ArrayList;

public class PinyinUtils {
    public static String toPinyinAbbreviation(String str) {
        StringBuffer buffer = new StringBuffer();
        if (str.length() > 3) {
            str = str.substring(0, 3);
        }
        for (int i = 0; i < str.length(); i++) {
            String ch = String.valueOf(str.charAt(i));
            try {
                // Takes the first letter of each character's lowercased pinyin; anything outside a
                // to z, such as a digit passed through as source text, becomes '#'. An empty
                // conversion makes charAt throw, and that character is skipped.
                char c = toPinyin(ch).charAt(0);
                if (c > 'z' || c < 'a') {
                    buffer.append("#");
                } else {
                    buffer.append(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (buffer.length() == 0) {
            // The key is never empty: input that yields nothing, including an empty string, gives
            // "#".
            buffer.append("#") ;
        }
        return buffer.toString();
    }

    private static String toPinyin(String word) {
        StringBuilder pinyinWord = new StringBuilder();
        ArrayList<PinyinToken> result = PinyinConverter.getInstance().convert(word);
        if (result != null && result.size() > 0) {
            for (PinyinToken word1 : result) {
                if (2 == word1.type) {
                    pinyinWord.append(word1.target);
                } else {
                    pinyinWord.append(word1.source);
                }
            }
        }
        return pinyinWord.toString().toLowerCase();
    }
}
