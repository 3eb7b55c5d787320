/*
 * Decides whether a stored millisecond timestamp is at least one day old; a null, zero or negative
 * timestamp counts as stale, and the owner is never read.
 */
package com.du.gamesearch.work;

import java.util.Date;

class DayElapsedChecker {

    final ScheduledRefreshTask owner;

    DayElapsedChecker(ScheduledRefreshTask owner){
        this.owner = owner;
    }

    public boolean isStale(Long timeMillis) {
        if (timeMillis == null || timeMillis <= 0) {
            return true;
        }

        Date now = new Date();
        // The threshold is 86400000 ms, which is 24 × 60 × 60 × 1000. A timestamp 25 hours old
        // gives 90000000 and is stale; one hour old gives 3600000 and is not.
        long interval = now.getTime() - timeMillis;
        // one day
        boolean mayStale = interval >= 86400000L;
        return mayStale;
    }
}
