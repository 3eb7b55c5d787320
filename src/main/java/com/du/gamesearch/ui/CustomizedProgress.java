/*
 * Draws a segmented progress bar from bitmaps: six round nodes joined by five bar segments. onDraw
 * first draws the full track with the total bitmaps at maxProgress, then draws the current
 * progress over it with the smaller bitmaps, inset on both sides. drawProgressAt walks the
 * segments from left to right. It draws each node the filled width passes and trims the segment
 * where the width ends. Sizes come from onLayout, so a draw before the first layout works with
 * zero width and height.
 */
package com.du.gamesearch.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.du.gamesearch.R;
import com.du.gamesearch.ResourceIds;

public class CustomizedProgress extends View {
    private int maxProgress;

    private int currentProgress;

    private int paddingLeft;

    private int paddingRight;

    private int paddingTop;

    private int paddingBottom;

    /**
     * Guards onDraw against re-entry; a call made while a draw is in progress draws nothing.
     */
    private volatile boolean drawing;

    private int viewWidth;

    private int viewHeight;

    private Bitmap progressBitmap;

    private Bitmap nodeBitmap;

    private Bitmap progressTotalBitmap;

    private Bitmap nodeTotalBitmap;

    private Paint paint;

    private Rect destRect;

    private Rect srcRect;

    private Rect tempRect;

    public CustomizedProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public CustomizedProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CustomizedProgress(Context context) {
        super(context);
        initAttributes(context, null);
    }

    /**
     * Depth at which a bar of height h enters a round node of radius r, plus one pixel, so the
     * bar's end hides under the curve. Example: r=10, h=12 gives hover 36, sqrt(100-36)=8, inset
     * 10-8+1=3. h*h/4 is integer division, so h=5 gives 6, not 6.25.
     */
    private int calcNodeInset(int r, int h) {
        double rover = r * r * 1.0;
        double hover = h * h / 4;
        return r - (int) Math.sqrt(rover - hover) + 1;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Attribute index 0 is the maximum, 50 by default; index 1 is the current progress, 0 by
        // default.
        final TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.firstIds);

        maxProgress = ta.getInt(0, 50);
        currentProgress = ta.getInt(1, 0);
        ta.recycle();

        paddingLeft = this.getPaddingLeft();
        paddingRight = this.getPaddingRight();
        paddingTop = this.getPaddingTop();
        paddingBottom = this.getPaddingBottom();

        progressBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.progress);
        nodeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.node);
        progressTotalBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.progress_total);
        nodeTotalBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.node_total);

        paint = new Paint();
        paint.setAntiAlias(true);

        tempRect = new Rect();
        destRect = new Rect();
        srcRect = new Rect();
    }

    private void drawProgressAt(Bitmap nodeBitmap, Bitmap progressBitmap, int progress, Canvas canvas, Paint paint,
                                int offsetleft, int offsetright) {
        int cleft = paddingLeft + offsetleft;
        int cright = paddingRight + offsetright;
        int ctop = paddingTop + (viewHeight - nodeBitmap.getHeight()) / 2;
        int insetLeft = calcNodeInset(nodeBitmap.getWidth() / 2, progressBitmap.getHeight());
        int insetTop = (nodeBitmap.getHeight() - progressBitmap.getHeight()) / 2;
        // number of segments after the first node
        int temp = 5;
        boolean lastone = false;
        // maxw is the width left for the five segments once six node widths and the padding are
        // taken out. Each segment is a fifth of that plus one inset at each end, so both ends sit
        // under a node. Example: width 400, node 20, no padding, inset 3 gives maxw 280 and
        // middleleft 6+56=62.
        int maxw = viewWidth - nodeBitmap.getWidth() * 6 - cleft - cright;
        int middleleft = insetLeft * 2 + maxw / 5;

        float percent = progress * 1.0f / maxProgress;
        // Filled width in pixels; progress 25 of 50 on a 400-pixel width gives 200.
        int progressw = (int) (percent * (viewWidth - cleft - cright));

        // Progress 0 draws nothing, not even the first node.
        if (progress != 0) {

            destRect.setEmpty();
            tempRect.setEmpty();
            srcRect.setEmpty();

            destRect.top = ctop;
            destRect.bottom = destRect.top + nodeBitmap.getHeight();
            destRect.left = cleft;
            destRect.right = destRect.left + nodeBitmap.getWidth();

            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = nodeBitmap.getWidth();
            srcRect.bottom = nodeBitmap.getHeight();

            // tempRect was just emptied, so this compares progressw + cleft with zero. Only a
            // negative width drops every segment and leaves the first node drawn alone.
            if (calcRemaining(tempRect.right - cleft, progressw) < 0) {
                temp = 0;
            }

            canvas.drawBitmap(nodeBitmap, srcRect, destRect, paint);

            for (int i = 0; i < temp; i++) {
                // Each segment starts one inset before the previous node's right edge, and the
                // next node starts one inset before the segment's end.
                tempRect.left = destRect.right - insetLeft;
                tempRect.right = tempRect.left + middleleft;
                tempRect.top = ctop + insetTop;
                tempRect.bottom = tempRect.top + progressBitmap.getHeight();

                srcRect.left = 0;
                srcRect.top = 0;

                destRect.left = tempRect.right - insetLeft;
                destRect.right = destRect.left + nodeBitmap.getWidth();
                destRect.top = ctop;
                destRect.bottom = destRect.top + nodeBitmap.getHeight();

                int dright = calcRemaining(tempRect.right - cleft, progressw);

                boolean nextdone = false;
                int remaining = calcRemaining(destRect.right - cleft, progressw);
                // dright is the fill left past the segment's end, and remaining is the fill left
                // past the next node's right edge. If the segment is covered but the node is not,
                // the node is skipped, the segment is shortened by that shortfall and the loop
                // stops.
                if (dright > 0) {

                    if (remaining <= 0) {
                        tempRect.right += remaining;
                        lastone = true;
                    }

                    if (!lastone) {
                        srcRect.right = nodeBitmap.getWidth();
                        srcRect.bottom = nodeBitmap.getHeight();
                        canvas.drawBitmap(nodeBitmap, srcRect, destRect, paint);
                    }
                }

                // The fill ends inside this segment. The segment is cut back to end there, and the
                // source is cropped from the left by the same number of pixels, so the bitmap's
                // right end is kept.
                if (dright <= 0) {
                    tempRect.right += dright;
                    srcRect.left -= dright;
                    srcRect.right = progressBitmap.getWidth();
                    nextdone = true;
                } else {
                    srcRect.right = progressBitmap.getWidth() - 4;
                }
                {
                    srcRect.bottom = progressBitmap.getHeight();
                }
                canvas.drawBitmap(progressBitmap, srcRect, tempRect, paint);
                // The loop goes on only while the fill reaches past both this segment and its
                // node.
                if (!nextdone && !lastone) {
                    continue;
                } else {
                    break;
                }
            }
        }
    }

    private int calcRemaining(int current, int expected) {
        return expected - current;
    }

    private void drawProgress(Bitmap nodeBitmap, Bitmap progressBitmap, int progress, Canvas canvas, Paint paint) {
        drawProgressAt(nodeBitmap, progressBitmap, progress, canvas, paint, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawing) {
            drawing = true;
            super.onDraw(canvas);
            drawProgress(nodeTotalBitmap, progressTotalBitmap, maxProgress, canvas, paint);

            // Half the width difference between the large and small nodes; for example, 30 and 20
            // give 5. This keeps the current bar centred inside the track.
            int offset = (nodeTotalBitmap.getWidth() - nodeBitmap.getWidth()) / 2;

            drawProgressAt(nodeBitmap, progressBitmap, currentProgress, canvas, paint, offset, offset);
            drawing = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
    }

}
