package com.tellebex.miniscore.Utility.Tools.DownloadHelper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Tools.SharingHelper.ShareCenter;

import java.io.File;

/**
 * Downloads a file into the app-name folder on external storage, then opens or shares it.
 */
public class MiniDownloadClass {
    private Boolean ShareDownload = false;
    private long DownloadID = -1;
    private final Context mContext;
    private String ShareType, MainUrl;
    private final ShareCenter mShareCenter;

    public MiniDownloadClass(Context context) {
        mContext = context;
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        mShareCenter = new ShareCenter((AppCompatActivity)mContext);
    }

    /**
     * Get a download link and will download file to device
     * @param download_link - Link to download
     **/
    private void DownloadFunc(String download_link) {
        try {
            // Must match the folder built in LocalFilePath, or existing files are never found.
            String MainDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getString(R.string.app_name);
            /**
             * Create the app folder if it does not exist.
             **/
            File dirPath = new File(MainDir);
            if (!dirPath.exists()) {
                // mkdir creates only the last folder level. Its result is not checked.
                dirPath.mkdir();
            }

            if (download_link.contains("[%]")) {
                download_link = download_link.replace("[%]", "");
            }

            final String[] filename_splitter = download_link.split("/");
            // The file name is the last '/' segment of the link.
            final String filename_spec = filename_splitter[filename_splitter.length - 1];

            final String FileName;

            /**
             * Remove part of link on to the downloaded file name that might cause problems to the file name
             **/
            if (filename_spec.contains("?")) {
                final int pos = filename_spec.lastIndexOf("?");
                FileName = filename_spec.substring(0, pos);
            } else {
                FileName = filename_spec;
            }

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(download_link));
            request.setDescription(mContext.getString(R.string.Downloading));   // Set a description of this download, specifying that you are downloading.
            request.allowScanningByMediaScanner();  // Let the media scanner index the downloaded file.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // notify user when download is completed
            // Same folder and name as LocalFilePath, so a later call finds this file.
            request.setDestinationInExternalPublicDir( "/" + mContext.getString(R.string.app_name), FileName); //The place where the downloaded file will be put

            /**
             * Download the file using DownloadManager.
             **/
            DownloadManager mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            // With no DownloadManager the download is silently skipped.
            if (mDownloadManager != null) {
                DownloadID = mDownloadManager.enqueue(request);
            }
        } catch (Exception e) {
            // Any failure shows one generic toast, including bad links and storage errors.
            Toast.makeText(mContext, mContext.getString(R.string.ErrorMessage), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Start Download Proccess
     * @param MainUrl - Link To download
     * @param type - Type of download
     * @param ShareDownload - Need to share
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void StartDownload(String MainUrl, String type, boolean ShareDownload) {
        this.ShareDownload = ShareDownload;
        ShareType = type;
        this.MainUrl = MainUrl;
        // The completion receiver is registered on every call, before the existence check.
        mContext.registerReceiver(DownloadCompleted, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // An existing local file is reused without downloading again.
        boolean FileExists = new File(LocalFilePath()).exists();
        if(FileExists){
            if (ShareDownload){
                ShareCompletedDownload();
            }
            else {
                OpenDownloadedFile();
            }
        }
        else {
            // A new download is not opened when it finishes; only sharing follows completion.
            DownloadFunc(this.MainUrl);
        }
    }

    /**
     * Returns the local path of the file for MainUrl
     */
    private String LocalFilePath(){
        // This also rewrites the MainUrl field in place.
        if (MainUrl.contains("[%]")) {
            MainUrl = MainUrl.replace("[%]", "");
        }

        final String[] filename_splitter = MainUrl.split("/");
        final String filename_spec = filename_splitter[filename_splitter.length - 1];

        final String FileName;

        /**
         * Remove part of link on to the downloaded file name that might cause problems to the file name
         **/
        if (filename_spec.contains("?")) {
            final int pos = filename_spec.lastIndexOf("?");
            FileName = filename_spec.substring(0, pos);
        } else {
            FileName = filename_spec;
        }

        // Same path as DownloadFunc builds, so both must change together.
        String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getString(R.string.app_name);
        mPath = mPath + "/" + FileName;
        return mPath;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void OpenDownloadedFile(){
        // ShareType is passed to ShareCenter as the type for opening.
        File localFile = new File(LocalFilePath());
        mShareCenter.OpenIntentFile(ShareType, localFile);
    }

    /**
     * The BroadcastReceiver that listens for when the download has finished
     */
    public final BroadcastReceiver DownloadCompleted = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts once, on the completion of this class's own download, while ShareDownload is set.
            if (ShareDownload && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == DownloadID) {
                ShareDownload = false;
                ShareCompletedDownload();
            }
        }
    };

    /**
     * Share Completed Download File
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void ShareCompletedDownload(){
        Uri path = FileProvider.getUriForFile(mContext, "com.tellebex.miniscore.provider", new File(LocalFilePath()));
        mShareCenter.IntentShareFile(ShareType, path);
    }
}
