/*
 * Builds circular-reveal animators and clips children while they run. dispatchCreateAnimator
 * returns an ObjectAnimator that moves the radius of a RevealValues from start to end through the
 * REVEAL property, and its listener adds the child to targets on start and removes it on end. Each
 * radius change invalidates the parent, whose drawChild calls transform to clip the child.
 * ChangeViewLayerTypeAdapter is an extra listener that can be added for the same values.
 */
package com.tellebex.miniscore.Utility.Animation.MiniRevalAnimation.Animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.Property;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the reveal state of the children of one RevealViewGroup. While a child's reveal runs, the
 * parent's drawChild clips that child to a circle of the animated radius.
 */
public class ViewRevealManager
{

    /**
     * Drives RevealValues.radius, so the animator needs no reflection on a setter name.
     */
    private static final Property<RevealValues, Float> REVEAL = new Property<RevealValues, Float>(Float.class, "radius")
    {
        @Override
        public Float get(RevealValues values)
        {
            return values.radius;
        }

        @Override
        public void set(RevealValues values, Float radius)
        {
            values.radius = radius;
            // The clip is applied in the parent's drawChild, so the parent has to redraw.
            ((View) values.target.getParent()).invalidate();
        }
    };

    /**
     * Only children whose reveal is running are in here.
     */
    private final Map<View, RevealValues> targets = new HashMap<>();

    /**
     * One Path is reused by every transform call, so drawing a child allocates nothing; it is
     * reset before each use.
     */
    private final Path path = new Path();

    public ViewRevealManager()
    {
    }

    /**
     * True: this manager builds the animator on every version, so the reveal runs (and ends) the
     * same way everywhere, the platform's render-thread reveal included.
     */
    public boolean overrideNativeAnimator()
    {
        return true;
    }

    public Animator dispatchCreateAnimator(final RevealValues data)
    {
        // Example: start 0 and end 300 move the radius from 0 to 300 px, and each frame's value
        // goes through REVEAL.set.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(data, REVEAL, data.startRadius, data.endRadius);
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // Entries are keyed by the target view: a second reveal of the same view replaces
                // the entry, and whichever reveal ends first removes it.
                targets.put(data.target, data);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Once the reveal ends the child draws whole again.
                targets.remove(data.target);
                ((View) data.target.getParent()).invalidate();
            }
        });
        return animator;
    }

    /**
     * Called with the canvas already saved by the parent. Returns true when the child was clipped.
     */
    public boolean transform(Canvas canvas, View child)
    {
        // A child with no running reveal gets no clip, and false tells the caller that nothing was
        // applied.
        final RevealValues values = targets.get(child);
        if (values == null)
        {
            return false;
        }
        // As with the platform reveal, the centre is relative to the child; the canvas is the
        // parent's.
        path.reset();
        // Example: a child at left 100 and top 50 with centre 40,40 and radius 30 gives a circle
        // at 140,90 of radius 30 in parent coordinates.
        path.addCircle(child.getLeft() + values.centerX, child.getTop() + values.centerY, values.radius, Path.Direction.CW);
        canvas.clipPath(path);
        return true;
    }

    public static class RevealValues
    {
        final View target;
        final int centerX;
        final int centerY;
        final float startRadius;
        final float endRadius;
        /**
         * Only REVEAL.set changes it; it starts at startRadius so transform clips correctly before
         * the first frame.
         */
        float radius;

        public RevealValues(View target, int centerX, int centerY, float startRadius, float endRadius)
        {
            this.target = target;
            this.centerX = centerX;
            this.centerY = centerY;
            this.startRadius = startRadius;
            this.endRadius = endRadius;
            this.radius = startRadius;
        }
    }

    /**
     * Puts the revealed view on the given layer type for the length of the animation, then back on
     * the one it had.
     */
    public static class ChangeViewLayerTypeAdapter extends AnimatorListenerAdapter
    {
        private final RevealValues values;
        private final int layerType;
        /**
         * Read in onAnimationStart, so onAnimationEnd restores the type the view had just before
         * the reveal.
         */
        private int originalLayerType;

        public ChangeViewLayerTypeAdapter(RevealValues values, int layerType)
        {
            this.values = values;
            this.layerType = layerType;
        }

        @Override
        public void onAnimationStart(Animator animation)
        {
            originalLayerType = values.target.getLayerType();
            values.target.setLayerType(layerType, null);
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            values.target.setLayerType(originalLayerType, null);
        }
    }

}
