/*
 * Shows a floating button from a ViewStub; tapping it hides the button behind a dimmed backdrop
 * and opens a menu of five sub-buttons. Each sub-button opens a screen or a share after a delay.
 * ShowOreoMenu inflates the stub on its first call, finds the three views, tints icons through
 * DesignElements and wires the listeners. The show and hide animations run timed steps through a
 * main-looper Handler. The URL passed to UpdatedUrl is read only when the fourth sub-button fires,
 * so the latest value wins. ShowOreoMenu must run before the getters or the animations, which use
 * the fields it sets.
 */
package com.tellebex.miniscore.Extras.OreoMenuButton;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.appolica.flubber.Flubber;
import com.daimajia.androidanimations.library.Techniques;
import com.github.clans.fab.FloatingActionButton;
import com.tellebex.miniscore.MainCore.MiniExternal.UrlHandlerForOreoButton;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Animation.AnimateView;
import com.tellebex.miniscore.Utility.Helper.ConsoleLog;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Tools.SharingHelper.ShareCenter;

public class ExecuteOreoMenu {

    //Context
    private final AppCompatActivity mContext;

    //Vars
    private final int[] drawables = {R.drawable.ic_plus_vector, R.drawable.ic_plus_vector, R.drawable.ic_close_vector, R.drawable.ic_create_post_vector,
            R.drawable.ic_gallery_vector, R.drawable.ic_location_on_vector, R.drawable.ic_forward_vector, R.drawable.ic_videocam_vector};

    /**
     * Bound to the main looper, so the timed animation steps run on the UI thread whatever thread
     * posts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    //Vector defines
    private final Drawable[] mIcons = new Drawable[this.drawables.length];

    //Animation service
    private final AnimateView mAnimateView;

    //views vars
    private OreoMenu mOreoMenu;
    private FloatingActionButton mOreoFabButton;
    private FrameLayout mOreoFrameLayout;

    /**
     * Starts empty; UpdatedUrl replaces it, and item 4 shares whatever it holds when the delayed
     * action runs.
     */
    private String UpdateUrl = "";

    private final ViewStub mOreoViewStub;
    /**
     * Non-null once the stub has been inflated, which marks the stub as used up.
     */
    private View inflatedView;

    //window height and width
    private int CurrentWidth, CurrentHeight;

    /**
     * Only stores the activity and the stub; nothing is inflated until ShowOreoMenu.
     */
    public ExecuteOreoMenu(AppCompatActivity context, ViewStub viewStub) {
        this.mContext = context;
        this.mOreoViewStub = viewStub;
        this.mAnimateView = new AnimateView(mContext);
    }

    /**
     * Icon 0 goes on the floating button, 1 and 2 on the main menu, and 3 to 7 on the sub-buttons,
     * each tinted white. mOreoFrameLayout and mOreoFabButton must already be found, or this throws
     * NullPointerException.
     */
    private void DesignElements() {
        //Convert all vectors in vectors icons
        for (int i = 0; i < this.drawables.length; i++) {
            this.mIcons[i] = VectorDrawableCompat.create(this.mContext.getResources(), this.drawables[i], null);
            this.mIcons[i] = DrawableCompat.wrap(this.mIcons[i]);
            DrawableCompat.setTint(this.mIcons[i], Color.WHITE);
        }

        //Design elements
        this.mOreoFrameLayout.setBackgroundColor(Color.parseColor("#4B000000"));
        // The backdrop set above is black at alpha 0x4B, about 29% opaque; this ripple is white at
        // alpha 0x5A, about 35%.
        this.mOreoFabButton.setColorNormal(Color.parseColor("#558B2F"));
        this.mOreoFabButton.setColorRipple(Color.parseColor("#5AFFFFFF"));
        this.mOreoFabButton.setColorPressed(Color.parseColor("#2B4618"));
        this.mOreoFabButton.setImageDrawable(this.mIcons[0]);
    }

    /**
     * Each call finds the views again and reapplies icons and listeners. The new Handler() calls
     * here need a thread with a Looper, normally the UI thread.
     */
    public void ShowOreoMenu() {
        try {
            //inflate
            if (inflatedView == null) {
                // Inflating removes the stub from the layout, so it happens only on the first
                // call.
                inflatedView = mOreoViewStub.inflate();
                mOreoViewStub.setVisibility(View.VISIBLE);
            }
            //init objects
            this.mOreoMenu = inflatedView.findViewById(R.id.mOreoMenu);
            this.mOreoFabButton = inflatedView.findViewById(R.id.mOreoFabButton);
            this.mOreoFrameLayout = inflatedView.findViewById(R.id.mOreoBackgroundMenuFrameLayout);

            //Add vectors to elements
            this.DesignElements();

            //show FabButton with animation flubber
            new Handler().postDelayed(() -> new AnimateView(mContext).Flubber_ShowAnimation(mOreoFabButton, Flubber.AnimationPreset.SQUEEZE_UP, 300), 300);

            //set Fab button
            mOreoFabButton.setOnClickListener(v -> ShowOreoMenuAnimation());

            // Icons 1 and 2 go to the main menu, and 3 to 7 become the five sub-buttons in that
            // order, all in the floating button's green.
            mOreoMenu.setMainMenu(Color.parseColor("#558B2F"), mIcons[1], mIcons[2])
                    .addSubMenu(Color.parseColor("#558B2F"), mIcons[3])
                    .addSubMenu(Color.parseColor("#558B2F"), mIcons[4])
                    .addSubMenu(Color.parseColor("#558B2F"), mIcons[5])
                    .addSubMenu(Color.parseColor("#558B2F"), mIcons[6])
                    .addSubMenu(Color.parseColor("#558B2F"), mIcons[7]);

            //menu item selection
            mOreoMenu.setOnMenuSelectedListener(clickedNumber -> {
                // Every selection waits 500 ms, and items 3 and 4 wait another 800 ms, so they
                // fire 1300 ms after the tap.
                new Handler().postDelayed(() -> {
                    // Sub-buttons count from 1: post, photo, location, forward, video (logged only).
                    switch (clickedNumber) {
                        case 1:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            } else {
                            }
                            new SendToActivityHelper(mContext).OpenActivity(UrlHandlerForOreoButton.class, "PostButton", "https://m.facebook.com/", 0, 0);
                            break;
                        case 2:
                            new SendToActivityHelper(mContext).OpenActivity(UrlHandlerForOreoButton.class, "PhotoButton", "https://m.facebook.com/", 0, 0);
                            break;
                        case 3:
                            new Handler().postDelayed(() -> {
                                new SendToActivityHelper(mContext).OpenActivity(UrlHandlerForOreoButton.class, "LocationButton", "https://m.facebook.com/", 0, 0);
                            }, 800);
                            break;
                        case 4:
                            new Handler().postDelayed(() -> {
                                // UpdateUrl is read at firing time, so an UpdatedUrl call within
                                // those 1300 ms changes what is shared.
                                new ShareCenter(mContext).HandelFacebookShare(UpdateUrl);
                            }, 800);
                            break;
                    }
                }, 500);
                // Logging runs at once, before the delayed action.
                new ConsoleLog(clickedNumber);
            });

            mOreoMenu.setOnMenuStatusChangeListener(new OnMenuStatusChangeListener() {
                @Override
                public void onMenuOpened() {

                }

                @Override
                public void onMenuClosed() {
                    // Each close reported by the menu runs the hide animation, which brings the
                    // floating button back.
                    HideOreoMenuAnimation();
                }
            });

        } catch (NullPointerException e) {
            // A stub inflates only once: a second inflate would throw.
            if (inflatedView == null) {
                this.inflatedView = mOreoViewStub.inflate();
            }
        }
    }

    /**
     * Null until ShowOreoMenu has found the view.
     */
    public OreoMenu ReturnOreoMenu() {
        return mOreoMenu;
    }

    /**
     * Null until ShowOreoMenu has found the view.
     */
    public FloatingActionButton ReturnOreoFloatButton() {
        return mOreoFabButton;
    }

    /**
     * Timeline from the tap: the button zooms out and the backdrop fades in at 0 ms, the menu
     * lands at 300 ms, and openMenu runs at 650 ms, after that 300 ms landing.
     */
    private void ShowOreoMenuAnimation() {
        mAnimateView.YoYo_Animation_With_Listener(mOreoFabButton, Techniques.ZoomOutDown, 300, View.GONE);
        mAnimateView.YoYo_ShowAnimation(mOreoFrameLayout, Techniques.FadeIn, 500);

        //create show animation
        mHandler.postDelayed(() -> {
            mAnimateView.YoYo_ShowAnimation(mOreoMenu, Techniques.Landing, 300);
            mHandler.postDelayed(() -> mOreoMenu.openMenu(), 350);
        }, 300);
    }

    /**
     * Reverse timeline: the menu takes off at 0 ms; at 350 ms, after its 300 ms animation, the
     * backdrop fades out and the button zooms back in.
     */
    private void HideOreoMenuAnimation() {
        mAnimateView.YoYo_Animation_With_Listener(mOreoMenu, Techniques.TakingOff, 300, View.GONE);

        mHandler.postDelayed(() -> {
            mAnimateView.YoYo_ShowAnimation(mOreoFrameLayout, Techniques.FadeOut, 500);
            mAnimateView.YoYo_ShowAnimation(mOreoFabButton, Techniques.ZoomInUp, 300);
        }, 350);
    }

    /**
     * Only stores the URL, which is read when sub-button 4 fires.
     */
    public void UpdatedUrl(String url) {
        this.UpdateUrl = url;
    }
}
