package com.du.gamesearch.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /**
     * Parses a server date "yyyy-MM-dd"; null when the text does not parse.
     */
    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
