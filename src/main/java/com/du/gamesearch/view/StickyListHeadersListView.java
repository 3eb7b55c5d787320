/*
 * Turns a StickyHeadersAdapter into section headers in two ways. First, each row becomes a
 * vertical LinearLayout holding the row's header and its item view, with the header shown only on
 * the first row of a section. Second, after the list draws its rows, one more header is painted at
 * the top for the first visible row's section. Both decide section starts through isSectionStart,
 * which compares getItemId2 of neighbouring positions. The pinned view is kept in stickyHeader and
 * handed back to getHeaderView on every draw. An adapter that is not a StickyHeadersAdapter goes
 * to ListView unwrapped, with no headers.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose StickyHeadersAdapter rows show their section's header above the first row of
 * each section; the header of the top row's section stays pinned at the top of the list and is
 * pushed up by the next one.
 */
public class StickyListHeadersListView extends ListView {
    /**
     * Set only when the adapter implements StickyHeadersAdapter; while it is null, setAdapter does
     * not wrap and dispatchDraw paints nothing extra.
     */
    private StickyHeadersAdapter headers;
    /**
     * Never added as a child of the list: dispatchDraw measures, lays out and draws it by hand.
     */
    private View stickyHeader;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Positions keep their meaning: each row is wrapped together with its (maybe hidden) header. */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        headers = adapter instanceof StickyHeadersAdapter ? (StickyHeadersAdapter) adapter : null;
        // Cleared so that a header made for the previous adapter is not passed as convertView to
        // the new one.
        stickyHeader = null;
        super.setAdapter(headers == null ? adapter : new BaseAdapter() {
            public int getCount() {
                return adapter.getCount();
            }

            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            // Observers are registered on the wrapped adapter itself, so its notifyDataSetChanged
            // reaches the list even though the list holds the wrapper.
            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows handed back for reuse are ones this getView built, with child 0 the header
                // and child 1 the item; a new row is made only when there is none.
                LinearLayout row = (LinearLayout) convertView;
                View header = null;
                View item = null;
                if (row == null) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(LinearLayout.VERTICAL);
                } else {
                    header = row.getChildAt(0);
                    item = row.getChildAt(1);
                    // The old children are detached first because addView throws
                    // IllegalStateException for a view that still has a parent.
                    row.removeAllViews();
                }
                header = headers.getHeaderView(position, header, row);
                // GONE rather than INVISIBLE, so a hidden header takes no height in the row.
                header.setVisibility(isSectionStart(position) ? VISIBLE : GONE);
                row.addView(header);
                row.addView(adapter.getView(position, item, row));
                return row;
            }
        });
    }

    private boolean isSectionStart(int position) {
        // Example: with getItemId2 values 5, 5, 7 at positions 0 to 2, positions 0 and 2 start
        // sections and position 1 does not.
        return position == 0 || headers.getItemId2(position) != headers.getItemId2(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        // Stops when nothing is shown, or when the first visible position is no longer inside the
        // adapter's count, as can happen after the data shrinks and before the next layout.
        if (headers == null || getChildCount() == 0 || first >= getAdapter().getCount()) {
            return;
        }
        stickyHeader = headers.getHeaderView(first, stickyHeader, this);
        stickyHeader.setVisibility(VISIBLE);
        // The width is forced to the list's width, and the height is left unspecified so the
        // header takes its natural height.
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(0, 0, getWidth(), stickyHeader.getMeasuredHeight());
        int top = 0;
        // the next section's header pushes the pinned one up
        View next = getChildAt(1);
        // Example: the header is 40 px high and the second visible row starts a new section with
        // its top at 25. Then top becomes 25 - 40 = -15, and the pinned header is drawn 15 px
        // above the list's top edge, just touching the next header.
        if (next != null && isSectionStart(first + 1) && next.getTop() < stickyHeader.getHeight()) {
            top = next.getTop() - stickyHeader.getHeight();
        }
        // save and restore keep the translation from affecting anything drawn on this canvas
        // afterwards.
        canvas.save();
        canvas.translate(0, top);
        stickyHeader.draw(canvas);
        canvas.restore();
    }
}
