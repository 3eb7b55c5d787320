/*
 * Draws a letter index strip along the right edge of a ListView and handles touches on it. While a
 * letter is touched, a bubble showing that letter is drawn in the center of the view. The host
 * must call setSize before drawIndex or onTouchEvent, because both read indexBounds; it must also
 * pass its canvas and touch events in. Labels come from the adapter's SectionIndexer when the
 * adapter has one, and otherwise from a default # plus A to Z list. Touches map sections to rows
 * through that indexer, and state and progress are shared with ScrollFadeHandler, which animates
 * showing and leaving.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class SectionFastScroller {

    /**
     * The fade handler walks these states in a cycle: HIDDEN, SHOWING, VISIBLE, LEAVING. setState
     * ignores any value outside 0 to 3.
     */
    static final int STATE_HIDDEN = 0;
    static final int STATE_SHOWING = 1;
    static final int STATE_VISIBLE = 2;
    static final int STATE_LEAVING = 3;
    private static final int TRACK_ROUND_RADIUS = 10;
    /**
     * While this is true, ScrollFadeHandler ignores its ticks, so the state changes only through
     * setState calls made in this class.
     */
    boolean paused = true;
    int state = STATE_VISIBLE;
    /**
     * Fade amount, from 0 when hidden to 1 when fully shown, stepped by ScrollFadeHandler.
     */
    float progress;
    /*
	 * 绑定的ListView
	 */
    ListView listView = null;
    /*
	 * 如果ListView的adapter实现了SectionIndexer接口，则用它来显示字母索引
	 */
    private SectionIndexer sectionIndexer = null;
    /*
	 * 字母表型
	 */
    private String[] sections = new String[]{
            "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    // 索引条的宽度
    private float columnWidth;
    /**
     * Inset in pixels (5 dp), used around the strip and again above and below the letter column
     * inside it.
     */
    private float padding;
    // 视图的宽高
    private int viewWidth;
    private int viewHeight;
    /**
     * Rectangle of the strip in view coordinates, built by setSize and null until then.
     */
    private RectF indexBounds;

    /**
     * Index of the section under the finger, or -1 when no bubble should be drawn.
     */
    private int selectedIndex = -1;
    private boolean touching = false;
    private Handler fadeHandler = new ScrollFadeHandler(this);
    private float density;
    private float scaledDensity;
    /**
     * Set when a touch scrolls the list, so that drawIndex paints the grey track. onTouchEvent
     * clears it on every call that does not return early.
     */
    private boolean highlighted = false;
    /*
	 * 弹出气泡中的padding
	 */
    private float bubblePadding;

    /**
     * The density values turn dp and sp sizes into pixels. With density 2, for example, the strip
     * is 40 px wide and the insets are 10 px.
     */
    public SectionFastScroller(Context context, ListView listView) {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.listView = listView;
        this.setAdapter(this.listView.getAdapter());

        columnWidth = 20 * density;
        padding = density * 5;
        bubblePadding = density * 5;
    }

    /**
     * 将当前位置映射回section的下标
     */
    private int sectionForY(float y) {
        int index = 0;
        if (sections == null || sections.length == 0) {
            return 0;
        }
        // A touch above the top inset clamps to the first section, and one below the bottom inset
        // clamps to the last. Between them, the inner height is split into equal slots. Example:
        // top 10, height 560, padding 10 and 27 sections give 20 px slots, so y 75 maps to
        // (75-10-10)/20 = 2, which is "B".
        if (y < (indexBounds.top + padding)) {
            index = 0;
        } else if (y >= (indexBounds.top + indexBounds.height() - padding)) {
            index = sections.length - 1;
        } else {
            index = (int) ((y - indexBounds.top - padding) / ((indexBounds.height() - 2 * padding) / sections.length));
        }
        return index;
    }

    void setState(int state) {
        if (state < STATE_HIDDEN || state > STATE_LEAVING)
            return;
        this.state = state;
        // Entering SHOWING restarts progress at 0 and ticks at once. Entering LEAVING sets
        // progress to 1 and delays the first fade tick by 3000 ms. HIDDEN and VISIBLE cancel any
        // pending tick, which is how a touch stops a fade that is in progress.
        switch (this.state) {
            case STATE_HIDDEN:
                fadeHandler.removeMessages(STATE_HIDDEN);
                break;
            case STATE_SHOWING:
                progress = 0;
                this.postStateChange(0);
                break;
            case STATE_VISIBLE:
                fadeHandler.removeMessages(STATE_HIDDEN);
                break;
            case STATE_LEAVING:
                this.progress = 1.0f;
                postStateChange(3000);
                break;
        }
    }

    void postStateChange(long delayMillis) {
        // Message code STATE_HIDDEN (0) serves as the only tick id, and removing pending ones
        // first keeps at most one tick queued.
        fadeHandler.removeMessages(STATE_HIDDEN);
        fadeHandler.sendEmptyMessageAtTime(STATE_HIDDEN,
                SystemClock.uptimeMillis() + delayMillis);
    }

    private boolean isTouchInside(float x, float y) {
        // 判断触摸点是否落在索引条内
        if (y < (indexBounds.top)
                || y > (indexBounds.top + indexBounds.height())
                || x < (indexBounds.left)) {
            return false;
        }
        return true;
    }

    private void scrollToPosition(int pos) {
        // Places the section's first row at the top of the list and marks the track to be
        // highlighted on the next draw.
        highlighted = true;
        listView.setSelectionFromTop(pos, 0);
    }

    public void scheduleHide() {
        // Only a fully visible strip starts to fade; a hidden strip, a showing one or one already
        // leaving is left alone.
        if (state != STATE_VISIBLE) {
            return;
        }
        setState(STATE_LEAVING);
    }

    /**
     * 设置部件大小或者位置变更所在的区域
     */
    public void setSize(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
        // The strip sits padding away from the right, top and bottom edges and is columnWidth
        // wide. Example: with w 480 and density 2, left is 480-10-40 = 430 and right is 470.
        indexBounds = new RectF(w - padding - columnWidth, padding, w - padding, h - padding);
    }

    public void drawIndex(Canvas canvas) {
        if (state == STATE_HIDDEN)
            return;

        // 绘制索引的背景图片
        Paint bkPaint = new Paint();
        bkPaint.setColor(Color.BLACK);
        bkPaint.setAlpha(0x44);
        bkPaint.setAntiAlias(true);
        //绘制拖动滚动条灰色背景
        if (highlighted) {
            bkPaint.setColor(Color.parseColor("#838a98"));
            bkPaint.setAlpha(150);
        } else {
            bkPaint.setAlpha(0);
        }

        // 绘制索引的背景图片--圆角
        canvas.drawRoundRect(indexBounds, TRACK_ROUND_RADIUS * density, TRACK_ROUND_RADIUS * density, bkPaint);
        // 绘制每个字符
        if (sections != null && sections.length > 0) {
            // 当某个索引项被点中时，在视图中央显示提示文本框
            if (selectedIndex >= 0) {
                Paint bubblePaint = new Paint();
                bubblePaint.setColor(Color.BLACK);
                bubblePaint.setAlpha(0x60);
                bubblePaint.setAntiAlias(true);
                bubblePaint.setShadowLayer(3, 0, 0,
                        Color.argb(0x40, 0, 0, 0));

                Paint bubbleTextPaint = new Paint();
                bubbleTextPaint.setColor(Color.WHITE);
                bubbleTextPaint.setAntiAlias(true);
                bubbleTextPaint.setTextSize(50 * scaledDensity);

                float tw = bubbleTextPaint.measureText(sections[selectedIndex]);
                // 弹出气泡整体的高
                float bh = bubblePadding * 2 + bubbleTextPaint.descent()
                        - bubbleTextPaint.ascent();
                // 气泡中文字偏移的error
                float error = 1;
                // The bubble is a square whose side is the text line height plus bubblePadding at
                // both ends, centered in the view.
                RectF bubbleRect = new RectF((viewWidth - bh) / 2, (viewHeight - bh) / 2, (viewWidth - bh) / 2 + bh, (viewHeight - bh) / 2 + bh);

                // 绘制圆角的气泡悬浮框
                canvas.drawRoundRect(bubbleRect, 5 * density, 5 * density, bubblePaint);
                // 绘制文字
                canvas.drawText(
                        sections[selectedIndex],
                        bubbleRect.left + (bh - tw) / 2 - error,
                        bubbleRect.top + bubblePadding
                                - bubbleTextPaint.ascent() + error,
                        bubbleTextPaint);
            }
            Paint sectionPaint = new Paint();
            sectionPaint.setAlpha(100);
            sectionPaint.setAntiAlias(true);
            sectionPaint.setTextSize(11 * scaledDensity);

            // Label slots match the slots in sectionForY. error centers each text line vertically
            // in its slot, and the baseline is the slot top plus that offset minus ascent.
            float itemHeight = (indexBounds.height() - 2 * padding)
                    / sections.length;
            float error = (itemHeight - (sectionPaint.descent() - sectionPaint.ascent())) / 2;
            for (int i = 0; i < sections.length; i++) {
                float tw = sectionPaint.measureText(sections[i]);
                canvas.drawText(
                        sections[i],
                        (columnWidth - tw) / 2 + indexBounds.left,
                        (indexBounds.top + padding + i * itemHeight + error
                                - sectionPaint.ascent()), sectionPaint);
            }
        }
    }

    /**
     * 从实现了SectionIndexer的adapter中读取字母索引，数据变化时可再次调用以重新设置indexer
     */
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            sectionIndexer = (SectionIndexer) adapter;
            // The cast expects getSections to return a String array. A null result keeps the
            // current labels, and an adapter that is not an indexer changes nothing.
            String[] sectionList = (String[]) sectionIndexer.getSections();
            if (sectionList != null) {
                sections = sectionList;
            }
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down press starts a drag only on a strip that is not hidden and only inside
                // it. It stops any fade, jumps to the touched section and consumes the event.
                if (state != STATE_HIDDEN && isTouchInside(ev.getX(), ev.getY())) {
                    setState(STATE_VISIBLE);
                    touching = true;
                    selectedIndex = sectionForY(ev.getY());
                    scrollToPosition(sectionIndexer.getPositionForSection(selectedIndex));
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Once a drag has started, moves are consumed even outside the strip, but only
                // moves inside it change the section.
                if (touching) {
                    if (isTouchInside(ev.getX(), ev.getY())) {
                        selectedIndex = sectionForY(ev.getY());
                        scrollToPosition(sectionIndexer.getPositionForSection(selectedIndex));
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling ends the drag and removes the bubble, and if the strip is
                // fully visible it starts the delayed fade-out.
                if (touching) {
                    touching = false;
                    selectedIndex = -1;
                }
                if (state != STATE_VISIBLE)
                    break;
                setState(STATE_LEAVING);
                break;
        }
        // Reached by every event not consumed above, so the highlight lasts through a drag and is
        // cleared once it ends.
        highlighted = false;

        return false;
    }

}
