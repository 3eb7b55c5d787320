/*
 * Attaches the hot fragment's gridAdapter, as it stands when run, to its gridView.
 */
package com.du.gamesearch.ui;

class SetAdapterRunnable implements Runnable {

    final GameHotFragement owner;

    SetAdapterRunnable(GameHotFragement owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.gridView.setAdapter(owner.gridAdapter);
    }
}
