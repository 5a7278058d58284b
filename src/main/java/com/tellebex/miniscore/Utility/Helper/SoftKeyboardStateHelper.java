/*
 * Watches layout changes of a root view to tell when the soft keyboard opens or closes. It hides
 * the floating button with an animation on open and, in some cases, shows it again on close.
 * KeyboardListener registers the layout listener, and each layout pass posts a check 200 ms later
 * on the main thread. The KeyboardHidden flag is shared by those posted tasks, so each transition
 * animates once however many layout passes occur.
 */
package com.tellebex.miniscore.Utility.Helper;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.github.clans.fab.FloatingActionButton;
import com.tellebex.miniscore.Utility.Animation.AnimateView;

/**
 * When the keyboard state changes we need to catch it.
 * Depending on the state we change the visibility status of the FAB.
 *
 */

public class SoftKeyboardStateHelper {

    private final View view;
    private final FloatingActionButton mOreoFloatButton;
    private Boolean KeyboardHidden = true;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AnimateView mAnimateView;

    public SoftKeyboardStateHelper(Context context, View feedRoot, FloatingActionButton mFloatingActionButton) {
        this.view = feedRoot;
        this.mOreoFloatButton = mFloatingActionButton;
        this.mAnimateView = new AnimateView(context);
    }

    public void KeyboardListener(String jsCode, boolean InComment) {

        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    Rect rect = new Rect();
                    view.getWindowVisibleDisplayFrame(rect);
                    int screenHeight = view.getRootView().getHeight();

                    // The space between the visible frame's bottom and the root height is taken by
                    // the keyboard. With a 2000 px root and a frame ending at 1200, keypadHeight
                    // is 800, which is above the 300 threshold, so the keyboard counts as shown.
                    int keypadHeight = screenHeight - rect.bottom;

                    // Keyboard counts as shown when it covers more than 15% of the screen
                    if (keypadHeight > screenHeight * 0.15) {
                        mHandler.postDelayed(() -> {
                            // The flag is tested when the task runs, not when it is posted, so
                            // several queued tasks still flip it only once. It flips even if the
                            // button was already hidden.
                            if (KeyboardHidden){
                                if (mOreoFloatButton.getVisibility() == View.VISIBLE) {
                                    mAnimateView.YoYo_Animation_With_Listener(mOreoFloatButton, Techniques.TakingOff, 500, View.GONE);
                                }
                                KeyboardHidden = false;
                            }
                        }, 200);

                    } else {
                        mHandler.postDelayed(() -> {
                            if (!KeyboardHidden){
                                if (mOreoFloatButton.getVisibility() == View.GONE) {
                                    // In comment mode the button always returns. Otherwise it
                                    // returns only when jsCode contains "photo" or "profile_id";
                                    // if not, it stays hidden although the flag resets.
                                    if (InComment){
                                        mAnimateView.YoYo_ShowAnimation(mOreoFloatButton, Techniques.Landing, 500);
                                    } else {
                                        if (jsCode.contains("photo") || jsCode.contains("profile_id")){
                                            mAnimateView.YoYo_ShowAnimation(mOreoFloatButton, Techniques.Landing, 500);
                                        }
                                    }
                                }
                                KeyboardHidden = true;
                            }
                        }, 200);

                    }
                });

    }
}
