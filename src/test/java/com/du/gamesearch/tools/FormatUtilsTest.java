/*
 * Checks that formatFileSize shows 1610612736 bytes, which is 1.5 times 1073741824, as "1.5GB".
 */
package com.du.gamesearch.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatUtilsTest {

    @Test
    public void sizesFromOneGigabyteUpAreShownInGB() {
        assertEquals("1.5GB", FormatUtils.formatFileSize(1610612736L));
    }
}
