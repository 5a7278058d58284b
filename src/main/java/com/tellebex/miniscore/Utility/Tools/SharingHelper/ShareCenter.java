/*
 * Builds and launches Android intents for sharing text or files, opening a file, and sharing a
 * page on Facebook through an in-app web screen. The UrlChecker list marks general pages (home,
 * friends, messages, notifications, settings) for which HandelTextShare and HandelFacebookShare
 * share a fixed promotional link instead of the given URL. The text, file-share and file-open
 * intents are shown through BottomActivityChooserBuilder, while TestShare uses the system chooser.
 */
package com.tellebex.miniscore.Utility.Tools.SharingHelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import com.tellebex.miniscore.MainCore.MiniExternal.UrlHandlerForOreoButton;
import com.tellebex.miniscore.Utility.Helper.ConsoleLog;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Tools.BottomActivityChooser.BottomActivityChooserBuilder;

import java.io.File;
import java.util.Arrays;

public class ShareCenter {
    private final AppCompatActivity context;

    private final String[] UrlChecker = {
            "https://touch.facebook.com/",
            "https://m.facebook.com/friends/center/suggestions",
            "https://m.facebook.com/messages",
            "https://m.facebook.com/notifications.php",
            "https://m.facebook.com/base_settings",
    };

    public ShareCenter(AppCompatActivity appCompatActivity) {
        this.context = appCompatActivity;
    }

    public void TestShare() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    public void HandelTextShare(String UpdateUrl) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TITLE, "Mini For Facebook");
        if (Arrays.asList(UrlChecker).contains(UpdateUrl)) {
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Have you try it using Facebook " + "with this mega App try it out Mini For Facebook" + "\n\n" + "https://play.google.com/store/apps/details?id=com.example.sampleapp&hl=en");
        } else {
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey Check out this Link -" + "\n\n" + UpdateUrl + "\n\n" + "Shared From Mini From Facebook");
        }
        new BottomActivityChooserBuilder(context).withIntent(sharingIntent).withTitle("Share with:").show();
    }

    public void IntentShareFile(String mimeType, Uri UriPath) {
        Intent ShareFile = new Intent(Intent.ACTION_SEND);
        ShareFile.setType(mimeType);
        ShareFile.putExtra(Intent.EXTRA_STREAM, UriPath);
        new BottomActivityChooserBuilder(context).withIntent(ShareFile).withTitle("Share with:").show();
    }

    public void OpenIntentFile(String mimeType, File UriFile) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        Uri UriPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            UriPath = FileProvider.getUriForFile(context, "com.tellebex.miniscore.provider", UriFile);
        } else {
            UriPath = Uri.fromFile(UriFile);
        }
        viewIntent.setDataAndType(UriPath, mimeType);
        new BottomActivityChooserBuilder(context).withIntent(viewIntent).withTitle("Open with:").show();
    }

    public void HandelFacebookShare(String UpdateUrl) {
        if (Arrays.asList(UrlChecker).contains(UpdateUrl)) {
            new SendToActivityHelper(context).OpenActivity(UrlHandlerForOreoButton.class, "ShareScriptButton", "https://m.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id=com.example.sampleapp&hl=en", 0, 0);
        } else {
            if (UpdateUrl.startsWith("https://touch.facebook.com/")) {
                UpdateUrl = UpdateUrl.replaceAll("https://touch.facebook.com/", "https://m.facebook.com/");
            }
            new ConsoleLog("Updated - " + UpdateUrl);
            // Uri.encode percent-encodes the whole URL so that it travels as a single u parameter:
            // the example above becomes "https%3A%2F%2Fm.facebook.com%2Fstory".
            new SendToActivityHelper(context).OpenActivity(UrlHandlerForOreoButton.class, "ShareScriptButton", "https://m.facebook.com/sharer/sharer.php?u=" + Uri.encode(UpdateUrl), 0, 0);
        }
    }

}
