/*
 * Callback for a menu selection, passing the chosen sub-button's number.
 */
package com.tellebex.miniscore.Extras.OreoMenuButton;

public interface OnMenuSelectedListener {
    void onMenuSelected(int clickedNumber);
}
