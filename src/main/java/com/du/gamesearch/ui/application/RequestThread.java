/*
 * Thread that runs the given Runnable and holds its RequestCallback2.
 */
package com.du.gamesearch.ui.application;

class RequestThread extends Thread{

	final RequestCallback2 callback;
	RequestThread(RequestCallback2 callback,Runnable runnable){
		super(runnable);
		this.callback = callback;
	}
}
