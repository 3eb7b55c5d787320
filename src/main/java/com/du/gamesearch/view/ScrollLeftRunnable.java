package com.du.gamesearch.view;

/**
 * One 5 ms step of ADsWorkspace's leftward scroll animation.
 */
class ScrollLeftRunnable implements Runnable {
	final ADsWorkspace workspace;
	private final boolean changePage;

	ScrollLeftRunnable(ADsWorkspace workspace, boolean changePage) {
		this.workspace = workspace;
		this.changePage = changePage;
	}

	@Override
	public void run() {
		workspace.animateScrollLeft(changePage);
	}
}
