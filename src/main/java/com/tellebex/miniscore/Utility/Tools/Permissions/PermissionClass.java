/*
 * Checks a fixed list of six runtime permissions against the given activity and asks the system
 * for only those not yet granted, all in one request tagged with REQUEST_ID_MULTIPLE_PERMISSIONS.
 * The activity passed to the constructor is both the context for the checks and the target of the
 * request. The system delivers the answer to that activity's own onRequestPermissionsResult, not
 * to this class's method, unless the activity passes it on.
 */
package com.tellebex.miniscore.Utility.Tools.Permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionClass {

    private final AppCompatActivity mContext;
    /**
     * Package-private so the receiving activity can match this code when results arrive. Its value
     * 1 must differ from any other request code that activity uses.
     */
    static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private final String[] mPermissions =
            {
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };


    public PermissionClass(AppCompatActivity activity) {
        mContext = activity;
    }

    public void CheckPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        // For example, if only the two location permissions are missing, the list holds just those
        // two and the prompt shows only them.
        for (String p : mPermissions) {
            result = ContextCompat.checkSelfPermission(mContext, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        // When every listed permission is already granted, nothing is requested and no result
        // callback follows.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(mContext, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Only the first entry of grantResults decides whether the loop runs, and each
                // per-permission case only breaks out.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (String Permission : permissions) {
                        switch (Permission) {
                            case Manifest.permission.CAMERA:
                                break;
                            case Manifest.permission.RECORD_AUDIO:
                                break;
                            case Manifest.permission.WRITE_CONTACTS:
                                break;
                            case Manifest.permission.READ_PHONE_STATE:
                                break;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                break;
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                break;
                            case Manifest.permission.ACCESS_FINE_LOCATION:
                                break;


                        }
                    }
                }
            }
        }
    }

}
