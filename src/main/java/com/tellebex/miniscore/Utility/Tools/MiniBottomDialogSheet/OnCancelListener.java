/*
 * Callback run just before a sheet is dismissed by cancelling.
 */
package com.tellebex.miniscore.Utility.Tools.MiniBottomDialogSheet;

public interface OnCancelListener {
    void onCancel();
}
