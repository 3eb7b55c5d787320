/*
 * Handler that scrolls an IndicatorWorkspace horizontally. Message 0 scrolls to its scrollOffset,
 * and message 1 uses its currentPage value as the x offset; any other code causes no scroll.
 */
package com.du.gamesearch.view;

import android.os.Handler;
import android.os.Message;

class WorkspaceScrollHandler extends Handler
{
	final IndicatorWorkspace workspace;

	WorkspaceScrollHandler(IndicatorWorkspace workspace)
	{
		this.workspace = workspace;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			workspace.scrollTo(workspace.scrollOffset, 0);
			break;
		case 1:
			workspace.scrollTo(workspace.currentPage, 0);
			break;
		}

		super.handleMessage(msg);
	}
}
