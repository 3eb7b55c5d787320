/*
 * Thread that runs the given Runnable and keeps a reference to the CategoryClickListener that
 * started it.
 */
package com.du.gamesearch.ui.application;

class ClearThread extends Thread {
    final CategoryClickListener task;

    ClearThread(CategoryClickListener listener, Runnable clearCacheRunnable) {
        super(clearCacheRunnable);
        this.task = listener;
    }
}
