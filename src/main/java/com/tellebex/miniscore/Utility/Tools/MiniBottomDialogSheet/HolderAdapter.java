/*
 * A Holder that also accepts the builder's BaseAdapter when one is given.
 */
package com.tellebex.miniscore.Utility.Tools.MiniBottomDialogSheet;

import android.widget.BaseAdapter;

public interface HolderAdapter extends Holder {
    void setAdapter(BaseAdapter adapter);
}
