/*
 * A horizontal ad pager. Its children sit side by side, a drag scrolls the content with the
 * finger, and on release the view animates to the next, previous or same page. onTouch picks the
 * target, and smoothScrollTo starts a stepped animation. animateScrollLeft and animateScrollRight
 * move 50 px per step and repost themselves through runnables every 5 ms until the target is
 * reached, then send a finish message to the ADsHandler. While animationState is 1, onTouch
 * ignores input. nextPage and previousPage move currentIndex round a ring of itemCount entries.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * @ClassName： ADsWorkspace.java
 * @Description： 广告位容器
 */
public class ADsWorkspace extends ViewGroup implements View.OnTouchListener{
	
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int TOUCH_STATE_REST = 3;
	private static final int TAG_SET_PAGE_FINISH = 1;
	
	int scrollState;
	public int cacheSize;
	private Handler handler;
	// 按下时的屏幕横坐标
	private float startX;
    private int scrollOffset;
    /**
     * Scroll position the animation heads for; during a drag it also follows the finger, so a
     * later animation starts from the dragged spot.
     */
    public int scrollTarget;
    private long releaseDate;
    public int pageWidth;
    public int currentPage;
    public int touchState;
    /**
     * Set to 1 by smoothScrollTo; while it is 1, onTouch consumes every event without acting on
     * it.
     */
    public int animationState;
    WorkspaceListener pageChangeListener;
    private long pressDate;
	private float pressX;
	private float releaseX;
	private float touchX;
	private float downX;
	private boolean moved;
	private int currentIndex;
    int selectedIndex;
    /**
     * Position the stepped animation starts from and advances; smoothScrollTo measures the
     * distance from it, so it must match where the content is drawn before an animation starts.
     */
    int scrollX;
    public ArrayList items;
    public int itemCount;
	
	public ADsWorkspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new ADsHandler(this);
		touchState = TOUCH_STATE_REST;
		cacheSize = 4;
	    animationState = 0;
		this.setOnTouchListener(this);
	}
	
	/**
	 * Steps 50 px left per call until the decremented position is no longer beyond scrollTarget.
	 * It then sends TAG_SET_PAGE_FINISH, whose obj is -1 for a page change and 0 for a snap-back;
	 * a page change also sends an extra empty message first.
	 */
	final void animateScrollLeft(boolean b) {
		scrollX -= 50;
		if (scrollX > scrollTarget) {
			scrollTo(scrollX, 0);
			handler.postDelayed(new ScrollLeftRunnable(this, b), 5);
		} else {
			Message msg = new Message();
			msg.what = TAG_SET_PAGE_FINISH;
			if (b) {
				msg.obj = 0 - 1;
				handler.sendEmptyMessage(0x3ea);
			} else {
				msg.obj = 0;
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * Advances and wraps: with itemCount 3, index 2 becomes 0. Nothing changes while items is
	 * null.
	 */
	final synchronized void nextPage() {
		if (items != null) {
			if (currentIndex == itemCount - 1) {
				currentIndex = 0;
			} else {
				currentIndex = currentIndex + 1;
			}
			selectedIndex = currentIndex;
		}
	}

	/**
	 * Mirror of animateScrollLeft moving right; the finish message carries obj 1 for a page
	 * change.
	 */
	final void animateScrollRight(boolean b) {
		scrollX += 50;
		if (scrollX < scrollTarget) {
			scrollTo(scrollX, 0);
			handler.postDelayed(new ScrollRightRunnable(this, b), 5);
		} else {
			Message msg = new Message();
			msg.what = TAG_SET_PAGE_FINISH;
			if (b) {
				msg.obj = 1;
				handler.sendEmptyMessage(0x3e9);
			} else {
				msg.obj = 0;
			}
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Wraps backwards: index 0 becomes itemCount - 1.
	 */
	final synchronized void previousPage() {
		if (items != null) {
			if (currentIndex == 0) {
				currentIndex = itemCount - 1;
			} else {
				currentIndex = currentIndex - 1;
			}
			selectedIndex = currentIndex;
		}
	}
	
	public void resetState() {
		scrollState = 0;
	}

	@Override
	public void scrollTo(int x, int y) {
		// Every scroll, from drags and from animation steps alike, is shifted left by
		// scrollOffset.
		super.scrollTo(x - scrollOffset, y);
	}

	public void setCurrentPage(int index) {
		// The animation starts from the previous target, so the view is assumed to rest there; the
		// new target is pageWidth * index, e.g. 960 for pageWidth 480 and index 2.
		scrollX = scrollTarget;
        scrollTarget = pageWidth * index - 0;
        smoothScrollTo(scrollTarget, 0, true, true);
	}

	public synchronized void smoothScrollTo(int x, int y, boolean animate, boolean changePage)
	  {
	    // The sign of the distance picks the direction; zero distance does nothing, and animate
	    // false jumps straight to x.
	    int i = x - this.scrollX;
	    if (i != 0)
	    {
	      if (!animate)
	      {
	        scrollTo(x, y);
	        return;
	      }
	      this.animationState = 1;
	      if (i > 0) {
	        animateScrollRight(changePage);
	      } else if (i < 0) {
	        animateScrollLeft(changePage);
	      }
	      // A snap-back clears animationState right after the first step, so touches resume at
	      // once; a page change leaves it at 1 here.
	      if (!changePage) {
	        this.animationState = 0;
	      }
	    }
	  }

	public void setOnPageChangedListener(WorkspaceListener workspaceListener) {
		pageChangeListener = workspaceListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The down event is recorded here as well, so onTouch can measure the swipe even when a
		// child received the down.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchState = TOUCH_STATE_SCROLLING;
            pressX = event.getX();
            downX = event.getX();
            pressDate = System.currentTimeMillis();
            moved = false;
            startX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchState = TOUCH_STATE_REST;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A move seen while at rest is treated as a fresh press.
            if (touchState == TOUCH_STATE_REST) {
                touchState = TOUCH_STATE_SCROLLING;
                pressX = event.getX();
                downX = event.getX();
                pressDate = System.currentTimeMillis();
                moved = false;
                startX = event.getRawX();
            }
            // Past 10 raw pixels of horizontal travel, the gesture is taken from the children and
            // parents may no longer steal it.
            if (Math.abs(startX - event.getRawX()) > 10.0F) {
                requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Lays out visible children left to right at their measured widths; GONE children take no
		// space.
		int count = getChildCount();
		int paddingLeft = 0;
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			int w = v.getMeasuredWidth();
			int h = v.getMeasuredHeight();
			
			if (v.getVisibility() != View.GONE) {
				v.setVisibility(View.VISIBLE);
				v.layout(paddingLeft, 0, paddingLeft + w, h);
				paddingLeft += w;
				continue;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int childCount = getChildCount();
			// Each child is measured with this view's own specs, so with an exact width every page
			// is as wide as the container.
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (this.animationState == 1) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressX = event.getX();
                downX = event.getX();
                pressDate = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                releaseDate = System.currentTimeMillis();
                releaseX = event.getX();
                // Fling test in pixels per millisecond: 120 px in 200 ms gives 0.6, which is over
                // 0.3, so the page turns whatever the distance.
                if (touchState != TOUCH_STATE_REST && (Math.abs(pressX - releaseX)) / (releaseDate - pressDate) > 0.3f) {
                    if (pressX - releaseX > 0) {
                        // currentPage counts from 1, and page n rests at (n-1)*pageWidth. A
                        // leftward swipe aims at n*pageWidth and a rightward one at
                        // (n-2)*pageWidth: with pageWidth 480 and currentPage 2 that gives 960 or
                        // 0, and 480 to stay.
                        scrollTarget = currentPage * pageWidth;
                        moved = true;
                    } else {
                        scrollTarget = pageWidth * (currentPage - 2);
                        moved = true;
                    }
                    smoothScrollTo(scrollTarget, 0, true, moved);
                    touchState = TOUCH_STATE_REST;
                    break;
                }
                if (touchState != TOUCH_STATE_REST) {
                    // A slow drag turns the page only past half a page width (240 px for pageWidth
                    // 480); otherwise it snaps back with moved left false.
                    if (pressX - releaseX > ((pageWidth) >> 1)) {
                        scrollTarget = currentPage * pageWidth;
                        moved = true;
                    } else if (pressX - releaseX < -((pageWidth) >> 1)) {
                        scrollTarget = pageWidth * (currentPage - 2);
                        moved = true;
                    } else {
                        scrollTarget = pageWidth * (currentPage - 1);
                    }
                    smoothScrollTo(scrollTarget, 0, true, moved);
                    touchState = TOUCH_STATE_REST;
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                requestDisallowInterceptTouchEvent(true);
                moved = false;
                if (touchState != TOUCH_STATE_REST) {
                    touchX = event.getX();
                    // Adds the finger's travel since the last event, truncated to int; scrollX
                    // follows so a later animation starts from here.
                    scrollTarget += downX - touchX;
                    downX = touchX;
                    scrollX = scrollTarget;
                    scrollTo(scrollTarget, 0);
                    break;
                }
                break;
        }
		return true;
	}
	
}
