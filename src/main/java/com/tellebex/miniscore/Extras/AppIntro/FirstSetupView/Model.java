/*
 * Holds one setup row's selected flag, which starts false like any new boolean field.
 */
package com.tellebex.miniscore.Extras.AppIntro.FirstSetupView;

class Model {

    private boolean isSelected;

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
