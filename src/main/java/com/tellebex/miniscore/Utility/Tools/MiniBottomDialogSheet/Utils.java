/*
 * Picks a sheet's in or out animation resource from its gravity bits.
 */
package com.tellebex.miniscore.Utility.Tools.MiniBottomDialogSheet;

import android.view.Gravity;

import com.tellebex.miniscore.R;

final class Utils {
    private static final int INVALID = -1;

    private Utils() {
    }

    /**
     * TOP is tested first, then BOTTOM, then CENTER: BOTTOM|CENTER_HORIZONTAL (0x51) misses TOP
     * (0x30) and matches BOTTOM (0x50); no match gives -1.
     */
    static int getAnimationResource(int gravity, boolean isInAnimation) {
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            return isInAnimation ? R.anim.slide_in_top : R.anim.slide_out_top;
        }

        if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }

        if ((gravity & Gravity.CENTER) == Gravity.CENTER) {
            return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
        }

        return INVALID;
    }
}
