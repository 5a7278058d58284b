/*
 * Supplies a MiniDialogSheet's content view, inflated under a parent, and takes the sheet's
 * back-key listener.
 */
package com.tellebex.miniscore.Utility.Tools.MiniBottomDialogSheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Holder {
    View getInflatedView();

    View getView(LayoutInflater inflater, ViewGroup parent);

    void setOnKeyListener(View.OnKeyListener onKeyListener);
}
