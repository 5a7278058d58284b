/*
 * Downloads a notification's large icon off the main thread, then posts the notification through
 * MiniNotificationManager. The caller builds it with the id, texts, image URL, target URL and
 * group, then calls execute. doInBackground fetches and decodes the image, cropping it to a circle
 * from Lollipop. onPostExecute runs on the main thread: it builds an Intent for SportUrlHandler
 * carrying the target URL and id, wraps it in a PendingIntent and hands everything to
 * ShowNotification. From Lollipop, a missing bitmap falls back to a bundled drawable rather than
 * dropping the notification.
 */
package com.tellebex.miniscore.Extras.Notification.Utility;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.tellebex.miniscore.MainCore.MiniExternal.SportUrlHandler;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * An AsyncTask runs only once, so each notification needs a new instance.
 */
public class PrepareNotification extends AsyncTask<String, Void, Bitmap> {

    @SuppressLint("StaticFieldLeak")
    private final Context mContext;
    private final MultiHelperClass mMultiHelperClass;
    private final MiniNotificationManager mMiniNotificationManager;

    //Vars
    private final String imageUrl;

    private final String title, message;

    private final String url_intent;
    private final int notification_id;

    /**
     * Also serves as the channel id and the preference selector inside MiniNotificationManager.
     */
    private final String Group;

    public PrepareNotification(Context mContext, int notification_id, String title, String message, String imageUrl, String url_intent, String group) {
        this.mContext = mContext;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.url_intent = url_intent;
        this.notification_id = notification_id;
        Group = group;

        mMultiHelperClass = new MultiHelperClass(mContext);
        // The manager is created on the constructing thread and used only in onPostExecute.
        mMiniNotificationManager = new MiniNotificationManager(mContext);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        URL url;
        try {
            // A malformed imageUrl or any network failure lands in the catches below and yields a
            // null result.
            url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();


            // decodeStream returns null when the bytes are not a decodable image; the stream and
            // connection are closed before cropping.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop the helper crops the icon to a circle; a NullPointerException
                    // at this step swaps in the bundled error drawable.
                    return mMultiHelperClass.getCircleBitmap(myBitmap);
                } else {
                    return myBitmap;
                }
            } catch (NullPointerException e) {
                return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_not_working_vector);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after a caught exception, so onPostExecute then receives null.
        return null;
    }

    @SuppressLint("WrongConstant")
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        Bundle bundle = new Bundle();

        // Both groups put the URL under message_url, the key SportUrlHandler opens a page from, and
        // NotificationID is added for every group.
        switch (Group) {
            case "NotificationGroup":
            case "MessagesGroup":
                bundle.putString("message_url", url_intent);
                break;
        }

        bundle.putInt("NotificationID", notification_id);

        //create the intent for the notification
        Intent notificationIntent = new Intent(mContext, SportUrlHandler.class);
        notificationIntent.putExtras(bundle);

        // Lets the activity start when mContext is not an Activity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //create the pending intent and wrap our intent
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notification_id, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        // Both groups post a notification here; any other group ends without one.
        switch (Group) {
            case "NotificationGroup":
            case "MessagesGroup":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Android 5 0

                    try {
                        // Scaled to 256x256 without filtering. A null bitmap from a failed
                        // download throws NullPointerException here, and the catch posts with the
                        // error drawable instead.
                        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
                        //Send notification
                        mMiniNotificationManager.ShowNotification(notification_id, title, message,
                                newBitmap,
                                pendingIntent,
                                Group,
                                R.drawable.ic_score_icon_vector);
                    } catch (NullPointerException e) {
                        mMiniNotificationManager.ShowNotification(notification_id, title, message,
                                BitmapFactory.decodeResource(mContext.getResources(), R.drawable
                                        .ic_not_working_vector),
                                pendingIntent,
                                Group,
                                R.drawable.ic_score_icon_vector);
                    }
                } else {
                    // Below Lollipop the bitmap goes unscaled and uncropped with the non-vector
                    // small icon; the catch mirrors the branch above using the pre-Lollipop error
                    // drawable.
                    try {
                        mMiniNotificationManager.ShowNotification(notification_id, title, message,
                                bitmap,
                                pendingIntent,
                                Group,
                                R.drawable.ic_mini_score_normal_icon);
                    } catch (NullPointerException e) {
                        mMiniNotificationManager.ShowNotification(notification_id, title, message,
                                BitmapFactory.decodeResource(mContext.getResources(), R.drawable
                                        .ic_error_pre_lolipop),
                                pendingIntent,
                                Group,
                                R.drawable.ic_mini_score_normal_icon);
                    }
                }
                break;
        }
    }
}
