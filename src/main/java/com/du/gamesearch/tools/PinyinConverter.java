/*
 * Lazily creates one shared converter that splits a string into one PinyinToken per char,
 * transliterating Han chars and passing all others through unchanged.
 */
package com.du.gamesearch.tools;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Converts Chinese characters to pinyin with the platform's ICU transliterator.
 */
public class PinyinConverter {
    private static PinyinConverter instance;

    /**
     * Han-Latin/Names gives pinyin with tone marks, which Latin-Ascii then strips down to plain
     * ASCII letters.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii");

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    /**
     * One token per character of the input.
     */
    public ArrayList<PinyinToken> convert(String input) {
        ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>(input.length());
        for (int i = 0; i < input.length(); i++) {
            String ch = input.substring(i, i + 1);
            // The test is per UTF-16 char, so a Han character outside the BMP is seen as two
            // surrogates and becomes two type-1 tokens.
            if (Character.UnicodeScript.of(input.charAt(i)) == Character.UnicodeScript.HAN) {
                tokens.add(new PinyinToken(2, ch, transliterator.transliterate(ch)));
            } else {
                tokens.add(new PinyinToken(1, ch, ch));
            }
        }
        return tokens;
    }
}
