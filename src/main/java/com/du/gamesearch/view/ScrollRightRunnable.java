package com.du.gamesearch.view;

/**
 * One 5 ms step of ADsWorkspace's rightward scroll animation.
 */
class ScrollRightRunnable implements Runnable {
	final ADsWorkspace workspace;
	private final boolean changePage;

	ScrollRightRunnable(ADsWorkspace workspace, boolean changePage) {
		this.workspace = workspace;
		this.changePage = changePage;
	}

	@Override
	public void run() {
		workspace.animateScrollRight(changePage);
	}
}
