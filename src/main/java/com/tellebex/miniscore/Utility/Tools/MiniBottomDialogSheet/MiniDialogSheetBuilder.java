/*
 * Holds the settings that MiniDialogSheet reads through package-private getters once create passes
 * this builder to its constructor. Only the animations, the content height, the content holder and
 * a cancel listener can be set. The other getters return fixed values: cancelable, an outer frame
 * filling the parent, a dark overlay, no back-press listener, no adapter, and zero padding and
 * margin. The setters return the builder, so a chain ends in create.
 */
package com.tellebex.miniscore.Utility.Tools.MiniBottomDialogSheet;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Collects the sheet's settings for MiniDialogSheet's constructor. The content sits at the
 * bottom, full width, as tall as it needs unless setContentHeight says otherwise.
 */
public class MiniDialogSheetBuilder {
    /**
     * Marks an animation that was not set, so the getters fall back to the default for the
     * gravity.
     */
    private static final int INVALID = -1;

    private final Context context;
    /**
     * One params object is kept and returned by getContentParams, so setContentHeight changes it
     * in place. Gravity stays BOTTOM, and the default animations are picked from that gravity.
     */
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    private Holder holder;
    private OnCancelListener onCancelListener;
    private int inAnimation = INVALID;
    private int outAnimation = INVALID;

    public MiniDialogSheetBuilder(Context context) {
        this.context = context;
    }

    public MiniDialogSheetBuilder setInAnimation(int inAnimResource) {
        inAnimation = inAnimResource;
        return this;
    }

    public MiniDialogSheetBuilder setOutAnimation(int outAnimResource) {
        outAnimation = outAnimResource;
        return this;
    }

    /**
     * Pixels or a LayoutParams constant such as MATCH_PARENT; width stays MATCH_PARENT either way.
     */
    public MiniDialogSheetBuilder setContentHeight(int height) {
        params.height = height;
        return this;
    }

    public MiniDialogSheetBuilder setContentHolder(Holder holder) {
        this.holder = holder;
        return this;
    }

    public MiniDialogSheetBuilder setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public MiniDialogSheet create() {
        return new MiniDialogSheet(this);
    }

    Context getContext() {
        return context;
    }

    Holder getHolder() {
        return holder;
    }

    OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    // No caller sets one.
    OnBackPressListener getOnBackPressListener() {
        return null;
    }

    boolean isCancelable() {
        return true;
    }

    FrameLayout.LayoutParams getOutmostLayoutParams() {
        // A new object on each call, filling the parent in both directions.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // Half-transparent black behind the sheet.
    int getOverlayBackgroundResource() {
        return android.R.drawable.screen_background_dark_transparent;
    }

    FrameLayout.LayoutParams getContentParams() {
        return params;
    }

    // Without an animation set, the one for the bottom gravity is used.
    Animation getInAnimation() {
        return AnimationUtils.loadAnimation(context,
                inAnimation == INVALID ? Utils.getAnimationResource(params.gravity, true) : inAnimation);
    }

    Animation getOutAnimation() {
        return AnimationUtils.loadAnimation(context,
                outAnimation == INVALID ? Utils.getAnimationResource(params.gravity, false) : outAnimation);
    }

    // No caller sets an adapter.
    BaseAdapter getAdapter() {
        return null;
    }

    // Left, top, right, bottom.
    int[] getContentPadding() {
        // New zeroed arrays on each call, so a caller that changes one does not affect later
        // calls.
        return new int[4];
    }

    int[] getContentMargin() {
        return new int[4];
    }
}
