/*
 * Due-check for the updatable list that returns true for any time, null included.
 */
package com.du.gamesearch.work;

class UpdatableTimeChecker {

    final ScheduledRefreshTask owner;

    UpdatableTimeChecker(ScheduledRefreshTask owner){
        this.owner = owner;
    }

    public boolean isUpdatableDue(Long time) {
        return true;


    }
}
