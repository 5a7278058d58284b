/*
 * Reports connectivity changes to a listener. Each received broadcast creates a helper, checks
 * internet access, and passes the boolean to the listener given at construction. That listener
 * must be non-null, because onReceive calls it unconditionally.
 */
package com.tellebex.miniscore.Utility.Tools.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;

public class NougatPlusConnectivityReceiver extends BroadcastReceiver {

    private final ConnectivityReceiverListener mConnectivityReceiverListener;

    NougatPlusConnectivityReceiver(ConnectivityReceiverListener connectivityReceiverListener) {
        mConnectivityReceiverListener = connectivityReceiverListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MultiHelperClass mMultiHelperClass = new MultiHelperClass(context);
        // The state comes from a fresh check, not from the broadcast's extras.
        mConnectivityReceiverListener.onNetworkConnectionChanged(mMultiHelperClass.CheckInternet());

    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

}
