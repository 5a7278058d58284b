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

    public void OpenActivitySpecialForMenu(Class<?> demoActivityClass, String paramOne,
                                 String paramTwo, String paramThree, String paramFour, String paramFive, String paramSix,
                                 int firstAnimation, int secondAnimation) {

        Bundle mBundle = new Bundle();
        mBundle.putString(paramOne, paramTwo);
        mBundle.putString(paramThree, paramFour);
        mBundle.putString(paramFive, paramSix);
        Intent mIntent = new Intent(context, demoActivityClass);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
        ((Activity) context).overridePendingTransition(firstAnimation, secondAnimation);
    }

    public void OpenActivity(Class<?> demoActivityClass, String paramOne,
                                 String paramTwo, int firstAnimation, int secondAnimation) {

        Bundle mBundle = new Bundle();
        mBundle.putString(paramOne, paramTwo);
        Intent mIntent = new Intent(context, demoActivityClass);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
        ((Activity) context).overridePendingTransition(firstAnimation, secondAnimation);
    }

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
