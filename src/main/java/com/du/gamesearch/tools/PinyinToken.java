package com.du.gamesearch.tools;

/**
 * One piece of converted text: type 2 is a Han character with its pinyin as target, type 1 any
 * other character, kept as is.
 */
public class PinyinToken {
    public final int type;
    public final String source;
    public final String target;

    PinyinToken(int type, String source, String target) {
        this.type = type;
        this.source = source;
        this.target = target;
    }
}
