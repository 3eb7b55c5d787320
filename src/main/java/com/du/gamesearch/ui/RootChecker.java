/*
 * Decides whether the device grants root by running "id" through su and caching the answer; the sh
 * and su executors both take this object as owner.
 */
package com.du.gamesearch.ui;

public class RootChecker {
	public ShellExecutor shExecutor = new ShellExecutor(this, "sh");
	public ShellExecutor suExecutor = new ShellExecutor(this, "su");

	private Boolean rootCache = null;

	public boolean isRooted(boolean force) {
		// The cached answer is reused unless force is true; the first call always runs the
		// command.
		if ((this.rootCache == null) || (force)) {
			CommandResult suResult = this.suExecutor.runCommand("id");

			StringBuilder console = new StringBuilder();
			if (suResult.stdout != null)
				console.append(suResult.stdout).append(" ; ");
			if (suResult.stderr != null) {
				console.append(suResult.stderr);
			}

			// Root counts only when su ran "id" and exited with code 0.
			this.rootCache = Boolean.valueOf(suResult.isSuccessful());
		}
		return this.rootCache.booleanValue();
	}
}
