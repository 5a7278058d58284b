/*
 * Starts activities with string extras and a custom transition, and sends an app broadcast that
 * carries a position. The context must be an Activity, because both open methods cast it for the
 * transition after startActivity.
 */
package com.tellebex.miniscore.Utility.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SendToActivityHelper {

    private final Context context;

    public SendToActivityHelper(Context mContext) {
        this.context = mContext;
    }

    /**
     * Puts three string pairs in one Bundle; if a key repeats, only the later value is kept. The
     * two animation ids are the enter and exit transitions applied right after the start.
     */
    public void OpenActivitySpecialForMenu(Class<?> activityClass, String keyOne,
                                 String valueOne, String keyTwo, String valueTwo, String keyThree, String valueThree,
                                 int firstAnimation, int secondAnimation) {

        Bundle mBundle = new Bundle();
        mBundle.putString(keyOne, valueOne);
        mBundle.putString(keyTwo, valueTwo);
        mBundle.putString(keyThree, valueThree);
        Intent mIntent = new Intent(context, activityClass);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
        ((Activity) context).overridePendingTransition(firstAnimation, secondAnimation);
    }

    public void OpenActivity(Class<?> activityClass, String key,
                                 String value, int firstAnimation, int secondAnimation) {

        Bundle mBundle = new Bundle();
        mBundle.putString(key, value);
        Intent mIntent = new Intent(context, activityClass);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
        ((Activity) context).overridePendingTransition(firstAnimation, secondAnimation);
    }

    /**
     * Receivers must register for the exact action "BroadCaseMiniMain" and read the int extra
     * "MainID".
     */
    public void SendBroadCastMiniMain(int Position) {

        {
            Intent BroadCastIntent = new Intent();
            BroadCastIntent.setAction("BroadCaseMiniMain");
            Bundle mBundle = new Bundle();
            mBundle.putInt("MainID", Position);
            BroadCastIntent.putExtras(mBundle);
            context.sendBroadcast(BroadCastIntent);
        }
    }

    }
