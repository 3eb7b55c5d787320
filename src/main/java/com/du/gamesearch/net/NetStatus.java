/*
 * Outcomes of a network request or download, including a cancelled one.
 */
package com.du.gamesearch.net;

public enum NetStatus {
	NetSuccess, NetFailure, NetDownloadling, NetDownloadSuccess, NetDownloadFailure, NetCancel
}
