/*
 * Runs the fade animation of a SectionFastScroller. Each message advances its state machine by one
 * step, and while the strip is showing or leaving the handler reposts itself every 10 ms through
 * postStateChange. While the scroller is paused, ticks do nothing.
 */
package com.du.gamesearch.view;

import android.os.Handler;
import android.os.Message;

class ScrollFadeHandler extends Handler {
    final SectionFastScroller scroller;

    ScrollFadeHandler(SectionFastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!scroller.paused) {
            switch (scroller.state) {
                case SectionFastScroller.STATE_HIDDEN:
                    break;
                case SectionFastScroller.STATE_SHOWING:
                    // Each tick moves progress 20% of the remaining gap toward 1: 0, 0.2, 0.36,
                    // 0.488 and so on. Once it passes 0.9 it snaps to 1 and the state becomes
                    // VISIBLE.
                    scroller.progress += (1.0f - scroller.progress) * 0.2;
                    if (scroller.progress > 0.9) {
                        scroller.progress = 1f;
                        scroller.setState(SectionFastScroller.STATE_VISIBLE);
                    }
                    scroller.listView.invalidate();
                    // This repost still happens after the switch to VISIBLE. The next tick
                    // therefore moves VISIBLE to LEAVING, which schedules the fade-out 3000 ms
                    // later.
                    scroller.postStateChange(10);
                    break;
                case SectionFastScroller.STATE_VISIBLE:
                    scroller.setState(SectionFastScroller.STATE_LEAVING);
                    break;
                case SectionFastScroller.STATE_LEAVING:
                    // Each tick shrinks progress by 20%: 1, 0.8, 0.64 and so on. Once it drops
                    // below 0.1 it snaps to 0 and the state becomes HIDDEN, so the reposted tick
                    // does nothing.
                    scroller.progress -= scroller.progress * 0.2;
                    if (scroller.progress < 0.1) {
                        scroller.progress = 0f;
                        scroller.setState(SectionFastScroller.STATE_HIDDEN);
                    }
                    scroller.listView.invalidate();
                    scroller.postStateChange(10);
                    break;
            }
        }
    }
}
