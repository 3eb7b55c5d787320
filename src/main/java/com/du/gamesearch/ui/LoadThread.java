/*
 * Thread that runs the Runnable it is given and keeps the GameLoadCallback that started it.
 */
package com.du.gamesearch.ui;

class LoadThread extends Thread
{
    final GameLoadCallback callback;
    
    LoadThread(GameLoadCallback gameloadcallback, Runnable runnable)
    {
        super(runnable);
        callback = gameloadcallback;
    }
}
