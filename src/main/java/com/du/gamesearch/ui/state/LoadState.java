/*
 * Load phases that ApplicationBest.setState maps onto its loading views.
 */
package com.du.gamesearch.ui.state;

public enum LoadState {
	INVALID, LOADING, SUCCEED, FAILED, NONE, NOT_FOUND
}
