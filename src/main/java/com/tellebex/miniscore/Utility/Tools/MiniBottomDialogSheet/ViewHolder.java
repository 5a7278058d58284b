/*
 * Lets the sheet use a view that is already built, through the Holder interface. getInflatedView
 * returns that view as it is, while getView returns it inside a new focusable frame.
 * setOnKeyListener may be called before or after getView, because the frame reads the field only
 * when a key arrives.
 */
package com.tellebex.miniscore.Utility.Tools.MiniBottomDialogSheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a ready-made content view. getView wraps it in a focusable frame that carries the key
 * listener: the sheet's requestFocus lands on that frame, so Back reaches the sheet.
 */
public class ViewHolder implements Holder {
    private final View contentView;
    private View.OnKeyListener keyListener;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public View getInflatedView() {
        return contentView;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // The frame uses the inflater's context; parent is not used, and attaching the frame is
        // left to the caller.
        FrameLayout mKeyContainer = new FrameLayout(inflater.getContext());
        mKeyContainer.setFocusable(true);
        mKeyContainer.setFocusableInTouchMode(true);
        // The listener is set on show, after this view is built, so it is looked up on each key.
        mKeyContainer.setOnKeyListener((v, keyCode, event) -> keyListener.onKey(v, keyCode, event));
        mKeyContainer.addView(contentView);
        return mKeyContainer;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        keyListener = onKeyListener;
    }
}
