/*
 * Thread that runs the Runnable it is given and also holds the activity, which its own body never
 * reads.
 */
package com.du.gamesearch.ui;

class GameListThread2 extends Thread
{
    final MoreClassGameActivity activity;

    GameListThread2(MoreClassGameActivity moreclassgameactivity, Runnable runnable)
    {
        super(runnable);
        activity = moreclassgameactivity;
    }
}
