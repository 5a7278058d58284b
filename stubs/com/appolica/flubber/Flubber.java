// Stand-in for Flubber (com.appolica:flubber, not served by the registry): the presets AnimateView's callers
// name (SLIDE_UP, SQUEEZE_UP) as ValueAnimators built here that move, fade and scale the view into place,
// made through Flubber.with().animation(preset).duration(ms).autoStart(b).createFor(view).
package com.appolica.flubber;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public class Flubber
{
    public enum AnimationPreset
    {
        /** Rises from one view-height below into place while fading in. */
        SLIDE_UP,
        /** Rises from one view-height below, squashed flat and wide, and springs back to its own shape. */
        SQUEEZE_UP
    }

    public static Builder with()
    {
        return new Builder();
    }

    public static class Builder
    {
        private AnimationPreset preset = AnimationPreset.SLIDE_UP;
        private long duration = 300;
        private boolean autoStart;

        public Builder animation(AnimationPreset preset)
        {
            this.preset = preset;
            return this;
        }

        public Builder duration(long duration)
        {
            this.duration = duration;
            return this;
        }

        /** true: the animator starts by itself on the view's next frame unless it was started before that. */
        public Builder autoStart(boolean autoStart)
        {
            this.autoStart = autoStart;
            return this;
        }

        public Animator createFor(final View view)
        {
            final AnimationPreset preset = this.preset;
            final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.setInterpolator(interpolatorFor(preset));
            animator.addUpdateListener(animation -> apply(preset, view, (float) animation.getAnimatedValue()));
            if (autoStart)
            {
                final boolean[] started = {false};
                animator.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        started[0] = true;
                    }
                });
                view.post(() -> {
                    if (!started[0])
                    {
                        animator.start();
                    }
                });
            }
            return animator;
        }
    }

    private static TimeInterpolator interpolatorFor(AnimationPreset preset)
    {
        switch (preset)
        {
            case SQUEEZE_UP:
                return new OvershootInterpolator(1.5f);
            case SLIDE_UP:
            default:
                return new DecelerateInterpolator(2f);
        }
    }

    /** progress runs 0 -> 1 (past 1 while overshooting); at 1 the view is back at rest. */
    private static void apply(AnimationPreset preset, View view, float progress)
    {
        float remaining = 1f - progress;
        float distance = view.getHeight() > 0
                ? view.getHeight()
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, view.getResources().getDisplayMetrics());
        switch (preset)
        {
            case SQUEEZE_UP:
                view.setTranslationY(remaining * distance);
                view.setScaleX(1f + 0.5f * remaining);
                view.setScaleY(1f - 0.5f * remaining);
                break;
            case SLIDE_UP:
                view.setTranslationY(remaining * distance);
                view.setAlpha(Math.min(1f, progress));
                break;
        }
    }
}
