/*
 * Thread that runs the package lookup for a result page and keeps the callback that started it.
 */
package com.du.gamesearch.ui;

 class ResultLoaderThread extends Thread {

    final SearchResultCallback owner;

    ResultLoaderThread(SearchResultCallback owner, Runnable run){
        super(run);
        this.owner = owner;
    }

}
