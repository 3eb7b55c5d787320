package com.du.gamesearch.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.du.gamesearch.mode.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class PinyinConverterTest {

    private static String sortKey(String label) {
        return new AppInfo(null, "p", null, 1, 0, label, false, null, null, 0, null, false, null, 0).getSortKey();
    }

    /** The installed list is indexed by the pinyin initials of the first three characters. */
    @Test
    public void sortKeyFromPinyinInitials() {
        assertEquals("tkd", sortKey("坦克大战"));
        assertEquals("tan", sortKey("Tanks"));
        assertEquals("#", sortKey("9"));
    }
}
