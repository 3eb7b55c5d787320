package com.du.gamesearch.ui;

/**
 * Runs the given runnable and holds a reference to its click listener.
 */
class CategoryLoadThread extends Thread {
    final CategoryClickListener parent;

    CategoryLoadThread(CategoryClickListener parent, Runnable runnable) {
        super(runnable);
        this.parent = parent;
    }

}
