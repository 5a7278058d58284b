/*
 * Builds circular reveal animators for a view whose parent implements RevealViewGroup. The public
 * entry point always requests software rendering, and the private overload chooses between the
 * platform animator and one built by the parent's ViewRevealManager. The manager decides through
 * overrideNativeAnimator whether the platform path is skipped on Lollipop and later; below
 * Lollipop the manager's animator is always used.
 */
package com.tellebex.miniscore.Utility.Animation.MiniRevalAnimation.Animation;

import android.animation.Animator;
import android.os.Build;
import android.view.View;

@SuppressWarnings("All")
public final class ViewAnimationUtils
{

    private static final boolean LOLLIPOP_PLUS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static Animator createCircularReveal(View view,
                                                final int centerX, final int centerY,
                                                final float startRadius, final float endRadius)
    {
        return createCircularReveal(view, centerX, centerY, startRadius, endRadius, View.LAYER_TYPE_SOFTWARE);
    }

    private static Animator createCircularReveal(View view,
                                                 final int centerX, final int centerY,
                                                 final float startRadius, final float endRadius, final int renderType)
    {
        // The parent check runs before the platform branch, so a view outside a RevealViewGroup
        // fails with IllegalArgumentException on every API level.
        if (!(view.getParent() instanceof RevealViewGroup))
        {
            throw new IllegalArgumentException("Parent must be instance of RevealViewGroup");
        }
        final ViewRevealManager manager = ((RevealViewGroup) view.getParent()).getViewRevealManager();
        if (!manager.overrideNativeAnimator() && LOLLIPOP_PLUS)
        {
            return android.view.ViewAnimationUtils.createCircularReveal(
                    view,
                    centerX,
                    centerY,
                    startRadius,
                    endRadius);
        }
        final ViewRevealManager.RevealValues values = new ViewRevealManager.RevealValues(
                view,
                centerX,
                centerY,
                startRadius,
                endRadius);
        final Animator animator = manager.dispatchCreateAnimator(values);
        // The layer type adapter is attached only when the view's current layer type differs from
        // the requested one; a view already on LAYER_TYPE_SOFTWARE gets none.
        if (renderType != view.getLayerType())
        {
            final ViewRevealManager.ChangeViewLayerTypeAdapter layerTypeAdapter = new ViewRevealManager.ChangeViewLayerTypeAdapter(values, renderType);
            animator.addListener(layerTypeAdapter);
        }
        return animator;
    }

}
