/*
 * A TextView that always reports itself as focused, so TextView's marquee scrolling, which runs
 * only for focused views, keeps running without real focus.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @ClassName： AlwaysMarqueeTextView.java
 * @Description： 总是自动滚动的TextView
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
