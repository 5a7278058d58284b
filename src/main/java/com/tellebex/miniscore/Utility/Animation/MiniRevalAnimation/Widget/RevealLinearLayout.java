/*
 * A LinearLayout that passes each child's drawing through a ViewRevealManager, so reveal animators
 * from ViewAnimationUtils can act on its children. A default manager exists from construction;
 * setViewRevealManager swaps it and rejects null.
 */
package com.tellebex.miniscore.Utility.Animation.MiniRevalAnimation.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tellebex.miniscore.Utility.Animation.MiniRevalAnimation.Animation.RevealViewGroup;
import com.tellebex.miniscore.Utility.Animation.MiniRevalAnimation.Animation.ViewRevealManager;

public class RevealLinearLayout extends LinearLayout implements RevealViewGroup
{

    private ViewRevealManager manager = new ViewRevealManager();

    public RevealLinearLayout(Context context)
    {
        this(context, null);
    }

    public RevealLinearLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RevealLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime)
    {
        try
        {
            canvas.save();
            // Unlike RevealFrameLayout, the boolean from transform is dropped and only
            // super.drawChild's result is returned; save and restore still bracket each child so
            // transforms don't leak between children.
            manager.transform(canvas, child);
            return super.drawChild(canvas, child, drawingTime);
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
