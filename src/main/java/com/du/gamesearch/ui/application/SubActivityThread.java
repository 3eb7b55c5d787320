/*
 * Thread that runs the given runnable and keeps a reference to the sub-screen activity.
 */
package com.du.gamesearch.ui.application;

class SubActivityThread extends Thread {

	final ApplicationCategorySubActivity activity; //主activity

	SubActivityThread(ApplicationCategorySubActivity activity, Runnable r) {
		super(r);
		this.activity = activity;
	}
}
