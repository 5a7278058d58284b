/*
 * Lets a layout expose the ViewRevealManager that ViewAnimationUtils uses to build reveal
 * animators for its children.
 */
package com.tellebex.miniscore.Utility.Animation.MiniRevalAnimation.Animation;

public interface RevealViewGroup
{

    void setViewRevealManager(ViewRevealManager viewRevealManager);

    ViewRevealManager getViewRevealManager();

}
