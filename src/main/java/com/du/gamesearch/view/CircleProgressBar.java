/*
 * An ImageView that draws a circular progress ring in place of its image: a full track circle and,
 * when progress is 0 or more, an arc in a second color starting at the top and sized by a 0-100
 * progress value.
 */
package com.du.gamesearch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.du.gamesearch.tools.AppInfoUtils;

/**
 * @ClassName： CircleProgressBar.java
 * @Description： 绘制一个圆弧
 */
public class CircleProgressBar extends ImageView {

    private Paint trackPaint;
    private Paint progressPaint;
    private RectF bounds;
    /**
     * Below 0, only the track is drawn.
     */
    private int progress = -1;
    private int progressColor;
    private int trackColor;
    private boolean useCustomDraw = true;
    private int strokeWidth;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        trackPaint = new Paint();
        progressPaint = new Paint();

        trackColor = Color.parseColor("#cecece");
        progressColor = Color.parseColor("#41b8f8");
        // The stroke width is 1.4 dip converted to pixels and is applied to both paints through
        // setupPaint.
        strokeWidth = AppInfoUtils.dipToPx(getContext(), 1.4f);

        setupPaint(trackColor, trackPaint);
        setupPaint(progressColor, progressPaint);
    }

    private void setupPaint(int color, Paint paint) {
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void drawRing(Canvas canvas) {
        // Bounds are computed once, from the size at the first draw, and inset by half the stroke
        // so the stroke stays inside the view.
        if (bounds == null) {
            bounds = new RectF();
            int adjust = strokeWidth >> 1;
            bounds.left = adjust;
            bounds.right = getWidth() - adjust;
            bounds.bottom = getHeight() - adjust;
            bounds.top = adjust;
        }

        float startAngle = -90;
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        if (progress >= 0) {
            // The sweep uses integer math: progress 25 gives 90 degrees and 33 gives 118; -90
            // starts the arc at the top.
            canvas.drawArc(bounds, startAngle, progress * 360 / 100, false, progressPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (useCustomDraw) {
            drawRing(canvas);
        } else {
            super.onDraw(canvas);
        }
    }
}
