/*
 * A sticky-header list with a SectionFastScroller index bar drawn over it. The bar receives the
 * adapter and the view size as they change and gets first claim on touches. It is dropped when
 * fast scrolling is disabled, so each use checks it for null. The list itself never intercepts
 * touches from its children.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;

/**
 * @ClassName： IndexableStickyHeaderListView.java
 * @Description： 拥有可以吸顶效果的ListView
 */
public class IndexableStickyHeaderListView extends StickyListHeadersListView{

	/**
	 * Reported by isFastScrollEnabled; it starts false even though the constructors already create
	 * the bar.
	 */
	private boolean fastScrollEnabled = false;
	private SectionFastScroller indexBar = null;
	
	private GestureDetector gestureDetector = null;
	
	public IndexableStickyHeaderListView(Context context) {
		super(context);
		initIndexBar();
	}

	public IndexableStickyHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initIndexBar();
	}

	public IndexableStickyHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initIndexBar();
	}
	
	private void initIndexBar() {
		indexBar = new SectionFastScroller(getContext(), this);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (indexBar != null) {
			ListAdapter adapter = getAdapter();
			// The bar is painted after the list, on top of it, and only when the adapter has rows.
			if (adapter != null && adapter.getCount() > 0) {
				indexBar.drawIndex(canvas);
			}
		}
	}

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }
    
    @Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (indexBar != null) {
			indexBar.setSize(w, h, oldw, oldh);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches the bar consumes never reach the list.
		if (indexBar != null && indexBar.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (indexBar != null) {
			indexBar.setAdapter(adapter);
		}
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		fastScrollEnabled = enabled;

		if (fastScrollEnabled) {
			if (indexBar == null) {
				indexBar = new SectionFastScroller(getContext(), this);
			}
		} else {
			if (indexBar != null) {
				// Disabling asks the bar to hide and then releases it; enabling builds a new bar
				// only if none exists.
				indexBar.scheduleHide();
				indexBar = null;
			}
		}
	}
}
