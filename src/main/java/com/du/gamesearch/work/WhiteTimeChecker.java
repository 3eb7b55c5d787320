/*
 * Due-check for the white list that returns true for any time, null included.
 */
package com.du.gamesearch.work;

class WhiteTimeChecker {

    final ScheduledRefreshTask owner;

    WhiteTimeChecker(ScheduledRefreshTask owner){
        this.owner = owner;
    }

    public boolean isWhiteDue(Long time) {
        return true;

    }
}
