/*
 * Callback told of a back key-up on a shown sheet, before any cancel.
 */
package com.tellebex.miniscore.Utility.Tools.MiniBottomDialogSheet;

public interface OnBackPressListener {
    void onBackPressed(MiniDialogSheet miniDialogSheet);
}
