/*
 * A FrameLayout that passes each child's drawing through a ViewRevealManager, so reveal animators
 * from ViewAnimationUtils can act on its children. A default manager exists from construction;
 * setViewRevealManager swaps it and rejects null.
 */
package com.tellebex.miniscore.Utility.Animation.MiniRevalAnimation.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tellebex.miniscore.Utility.Animation.MiniRevalAnimation.Animation.RevealViewGroup;
import com.tellebex.miniscore.Utility.Animation.MiniRevalAnimation.Animation.ViewRevealManager;

public class RevealFrameLayout extends FrameLayout implements RevealViewGroup
{

    private ViewRevealManager manager = new ViewRevealManager();

    public RevealFrameLayout(Context context)
    {
        this(context, null);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime)
    {
        try
        {
            // Saving before the manager transforms the canvas and restoring in finally keeps one
            // child's clip or transform from carrying over to the next child, even if drawing
            // throws.
            canvas.save();
            final boolean status = manager.transform(canvas, child);

            // The non-short-circuit & still runs super.drawChild when transform returns false; the
            // result is true only when both are true.
            return super.drawChild(canvas, child, drawingTime) & status;
        } finally
        {
            canvas.restore();
        }
    }

    @Override
    public void setViewRevealManager(ViewRevealManager manager)
    {
        if (manager == null)
        {
            throw new NullPointerException("ViewRevealManager is null");
        }
        this.manager = manager;
    }

    @Override
    public ViewRevealManager getViewRevealManager()
    {
        return manager;
    }

}
