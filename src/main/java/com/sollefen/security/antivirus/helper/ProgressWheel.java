/*
 * Custom view that draws a 90-degree white arc and, while spinning, turns it by posting itself to
 * the view's message queue. startSpinning and stopSpinning toggle a flag that run checks, and each
 * run step redraws and schedules the next.
 */
package com.sollefen.security.antivirus.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an arc that turns from startSpinning until stopSpinning.
 */
public class ProgressWheel extends View implements Runnable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean spinning = false;
    private int angle = 0;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setColor(Color.WHITE);
    }

    public void startSpinning() {
        // The guard stops a second post, which would run two callback chains and double the
        // turning speed.
        if (!spinning) {
            spinning = true;
            post(this);
        }
    }

    public void stopSpinning() {
        spinning = false;
        // Removing the pending callback, besides clearing the flag, stops the chain without
        // waiting for one more step.
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (spinning) {
            // Steps 10 degrees a frame and wraps at 360, so 350 becomes 0; a full turn takes 36
            // steps.
            angle = (angle + 10) % 360;
            invalidate();
            postDelayed(this, 16);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by 6 px, half the 12 px stroke, so the stroke is not clipped at the view
        // edges.
        oval.set(6, 6, getWidth() - 6, getHeight() - 6);
        canvas.drawArc(oval, angle, 90, false, paint);
    }
}
