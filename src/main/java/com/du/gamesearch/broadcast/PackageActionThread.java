/*
 * Worker thread that hands one broadcast Intent to a PackageReceiver. It first stores the Context
 * on the receiver, then calls the single onActionN handler whose BroadcastActions constant matches
 * the intent's action. Unmatched actions do nothing, and any exception is swallowed, so the thread
 * ends quietly.
 */
package com.du.gamesearch.broadcast;

import android.content.Context;
import android.content.Intent;

class PackageActionThread extends Thread {

    final PackageReceiver receiver;
    private final Context context;
    private final Intent intent;

    PackageActionThread(PackageReceiver receiver, Context context, Intent intent)
    {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run()
    {
        try {
            // Save the context.
            receiver.context = context;

            // Parse the intent and properly handle it.
            final String action = intent.getAction( );
            // equals is called on the action, so a null action throws NullPointerException, which
            // the catch below absorbs.
            if ( action.equals(BroadcastActions.ACTION_1))
            {
                receiver.onAction1( intent );
            }
            else if ( action.equals(BroadcastActions.ACTION_2))
            {
                receiver.onAction2( intent );
            }
            else if ( action.equals(BroadcastActions.ACTION_3))
            {
                receiver.onAction3( intent );
            }
            else if ( action.equals(BroadcastActions.ACTION_4))
            {
                receiver.onAction4( intent );
            }
            else if ( action.equals(BroadcastActions.ACTION_5))
            {
                receiver.onAction5( intent );
            }
            else if ( action.equals(BroadcastActions.ACTION_6))
            {
                receiver.onAction6( intent );
            }
        }catch(Exception e){

        }
    }
}
