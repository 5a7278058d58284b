/*
 * Callbacks fired when the menu opens or closes, carrying no arguments.
 */
package com.tellebex.miniscore.Extras.OreoMenuButton;

public interface OnMenuStatusChangeListener {
    void onMenuOpened();
    void onMenuClosed();
}
