/*
 * Draws an arc of fixed length that turns around the middle of the view. onSizeChanged fits a
 * square into the padded area. spin marks the wheel as running and restarts the frame clock. Each
 * onDraw then moves the angle by the elapsed time, draws the arc and posts the next frame. mAngle
 * and mLastFrame are shared between spin and onDraw, so a new speed or colour shows on the next
 * frame.
 */
package com.tellebex.miniscore.Utility.Tools.MiniProgressWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * An indeterminate progress wheel: after spin() an arc turns round the middle of the view. It
 * draws nothing before spin() is called.
 */
public class ProgressWheel extends View {

    /**
     * Length of the arc in degrees, a little under a third of the circle.
     */
    private static final float ARC_SWEEP = 100f;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBounds = new RectF();

    /**
     * Turns per second.
     */
    private float mSpinSpeed = 1f;
    private boolean mSpinning = false;
    private float mAngle = 0f;
    /**
     * Uptime in ms of the last frame drawn; onDraw measures each step from it.
     */
    private long mLastFrame = 0;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        // 4dp bar.
        mBarPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mBarPaint.setColor(Color.parseColor("#AA000000"));
    }

    /**
     * Turns per second; 2 makes the arc go round twice a second.
     */
    public void setSpinSpeed(float spinSpeed) {
        mSpinSpeed = spinSpeed;
    }

    public void setBarColor(int barColor) {
        mBarPaint.setColor(barColor);
        invalidate();
    }

    public void spin() {
        mSpinning = true;
        // The clock restarts here so the time before spinning does not count as one large step on
        // the first frame.
        mLastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A centred square inside the padding, inset by half the bar so the stroke is not cut.
        final float inset = mBarPaint.getStrokeWidth() / 2;
        // Example: a 100x60 view with no padding and a 4px stroke gives inset 2 and size min(100,
        // 60) - 4 = 56, left (100 - 56) / 2 = 22 and top (60 - 56) / 2 = 2. The square then runs
        // from 22 to 78 across and from 2 to 58 down, and the stroke's outer edge reaches exactly
        // 0 and 60.
        final float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) - 2 * inset;
        final float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        final float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        mCircleBounds.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mSpinning) {
            return;
        }
        // The angle moves by the time since the last frame, so the speed does not depend on the
        // frame rate.
        final long now = SystemClock.uptimeMillis();
        // Example: speed 1 and 16 ms since the last frame add 1 * 360 * 16 / 1000 = 5.76 degrees.
        // The modulo keeps the angle below 360 when the speed is positive.
        mAngle = (mAngle + mSpinSpeed * 360f * (now - mLastFrame) / 1000f) % 360f;
        mLastFrame = now;
        // The -90 is there because Canvas angles start at three o'clock, so angle 0 sits at
        // twelve. From there the arc runs clockwise for ARC_SWEEP degrees, without lines to the
        // centre.
        canvas.drawArc(mCircleBounds, mAngle - 90, ARC_SWEEP, false, mBarPaint);
        // Drawing asks for the next frame, so the wheel turns only while it is being drawn.
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
