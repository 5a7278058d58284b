/*
 * Helpers that play view animations through the Flubber and YoYo libraries, plus a circular reveal
 * pair and an animated height change. The Show variants make the view VISIBLE before animating,
 * the Hide variants only play the animation, and the listener variant applies a chosen visibility
 * when the animation ends. The reveal pair goes through the local ViewAnimationUtils, so the
 * animated view's parent must implement RevealViewGroup. The constructor keeps nothing, so
 * instances hold no state.
 */
package com.tellebex.miniscore.Utility.Animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.appolica.flubber.Flubber;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.tellebex.miniscore.Utility.Animation.MiniRevalAnimation.Animation.ViewAnimationUtils;

@SuppressWarnings("All")
public class AnimateView
{
    public AnimateView(Context mContext)
    {
    }

    public void Flubber_ShowAnimation(View view, Flubber.AnimationPreset AnimationPreset, int DURATION)
    {
        view.setVisibility(View.VISIBLE);
        Flubber.with()
                .animation(AnimationPreset)
                .duration(DURATION)
                .autoStart(true)
                .createFor(view)
                .start();
    }

    /**
     * Leaves visibility unchanged; a caller that wants the view gone afterwards must set it or use
     * YoYo_Animation_With_Listener.
     */
    public void Flubber_HideAnimation(View view, Flubber.AnimationPreset AnimationPreset, int DURATION)
    {
        Flubber.with()
                .animation(AnimationPreset)
                .duration(DURATION)
                .autoStart(true)
                .createFor(view)
                .start();
    }

    public void YoYo_ShowAnimation(View view, Techniques Technique, int DURATION)
    {
        view.setVisibility(View.VISIBLE);
        YoYo.with(Technique)
                .duration(DURATION)
                .playOn(view);
    }

    public void YoYo_HideAnimation(View view, Techniques Technique, int DURATION)
    {
        YoYo.with(Technique)
                .duration(DURATION)
                .playOn(view);
    }

    /**
     * ViewVisibility takes a View visibility constant such as View.GONE and is applied only from
     * onAnimationEnd, so the view keeps its current visibility while the animation plays.
     */
    public void YoYo_Animation_With_Listener(View view, Techniques Technique, int DURATION, int ViewVisibility)
    {
        YoYo.with(Technique)
                .withListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        //Set Visibility For The View
                        view.setVisibility(ViewVisibility);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                })
                .duration(DURATION)
                .playOn(view);
    }

    public void Mini_RevealAnimation(View mReveal_MainView, View mReveal_Show, int DURATION, int xDivided, int yDivided)
    {
        // get the center for the clipping circle
        try
        {
            // The outer view is shown before the animator is built, so it stays visible even if
            // creation fails. An IllegalStateException, which the platform reveal raises for a
            // detached view, is swallowed below, while the IllegalArgumentException thrown for a
            // parent that is not a RevealViewGroup still reaches the caller.
            mReveal_MainView.setVisibility(View.VISIBLE);
            // The center is the sum of opposite edges divided by the given factor, and the radius
            // reaches the farthest corner: with left 0, right 400, top 0, bottom 800 and divisors
            // 2 and 1, the center is (200, 800) and the radius is hypot(200, 800), about 824.6.
            int cx = (mReveal_Show.getLeft() + mReveal_Show.getRight()) / xDivided;
            int cy = (mReveal_Show.getTop() + mReveal_Show.getBottom()) / yDivided;

            // get the final radius for the clipping circle
            float finalRadius = (float) Math
                    .hypot(Math.max(cx, mReveal_Show.getWidth() - cx), Math.max(cy, mReveal_Show.getHeight() - cy));

            // create the animator for this view (the start radius is zero)
            Animator anim = ViewAnimationUtils
                    .createCircularReveal(mReveal_Show, cx, cy, 0, finalRadius);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(DURATION);
            // start the animation
            anim.start();
        } catch (IllegalStateException e)
        {
            // Ignored
        }
    }

    public void Mini_RevealAnimation_Reverse(View mReveal_MainView, View mReveal_Show, int DURATION, int xDivided, int yDivided)
    {
        try
        {
            // get the center for the clipping circle
            int cx = (mReveal_Show.getLeft() + mReveal_Show.getRight()) / xDivided;
            int cy = (mReveal_Show.getTop() + mReveal_Show.getBottom()) / yDivided;

            // get the start radius for the clipping circle
            float Start_Radius = (float) Math
                    .hypot(Math.max(cx, mReveal_Show.getWidth() - cx), Math.max(cy, mReveal_Show.getHeight() - cy));
            // Uses the same center and radius as Mini_RevealAnimation but shrinks from the full
            // radius to zero; mReveal_MainView is set to GONE only from onAnimationEnd, so it
            // stays on screen until the circle has closed.
            Animator anim_reverse = ViewAnimationUtils
                    .createCircularReveal(mReveal_Show, cx, cy, Start_Radius,0);
            anim_reverse.setInterpolator(new AccelerateDecelerateInterpolator());
            anim_reverse.setDuration(DURATION);
            anim_reverse.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    mReveal_MainView.setVisibility(View.GONE);
                }
            });
            anim_reverse.start();
        } catch (IllegalStateException e)
        {
            // Ignored
        }
    }

    public void AnimateLayoutHeight(int Start_Height, int End_Height, int DURATION, View view)
    {
        // ofInt yields Integer values, hence the cast; each frame writes the height into the
        // view's existing LayoutParams and requests layout, so the view must already have
        // LayoutParams.
        ValueAnimator Animate_ValueAnimator = ValueAnimator.ofInt(Start_Height, End_Height)
                .setDuration(DURATION);
        Animate_ValueAnimator.addUpdateListener(animation ->
        {
            view.getLayoutParams().height = (int) animation.getAnimatedValue();
            view.requestLayout();
        });
        // The AnimatorSet carries the accelerate-decelerate interpolator: for 0 to 300 the height
        // grows slowly, speeds up midway and eases into 300.
        AnimatorSet Animate_AnimatorSet = new AnimatorSet();
        Animate_AnimatorSet.play(Animate_ValueAnimator);
        Animate_AnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        Animate_AnimatorSet.start();
    }
}
