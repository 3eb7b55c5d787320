/*
 * Callback contract for code that reacts to a delivered Android Intent.
 */
package com.du.gamesearch.broadcast;

import android.content.Intent;

public interface IntentListener {
	
	void handleIntent( Intent intent );
	
}
