/*
 * These tests cover MiniPhotoViewer and PicassoImageController, with Picasso's singleton serving
 * images from an in-process handler and DownloadManager shadowed. The viewer opens from a
 * NormalPhoto or GifPhoto extra. Its save and share menu items queue one request whose destination
 * is MiniScore/photo.png under external storage; the test writes that file itself and broadcasts
 * completion. It then checks the open-with or share chooser through the SharingTest helpers. When
 * the file already exists, the menu items act at once with no new request, which is why every test
 * expects exactly one request.
 */
package com.tellebex.miniscore;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Personalization.ImageHelper.MiniPhotoViewer;
import com.tellebex.miniscore.Utility.Personalization.ImageHelper.PicassoImageController;
import com.tellebex.miniscore.Utility.Personalization.MiniRoundCircleImageView.CircularImageView;
import com.tellebex.miniscore.Utility.Personalization.MiniRoundCircleImageView.RoundedImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo viewer, downloads (with the file share and open-with), image helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoDownloadTest.LegacyStorageRequest.class)
public class PhotoDownloadTest {
    /** A photo address as a page hands it over; the fake image host below answers it, nothing goes to the network. */
    private static final String PHOTO = "https://scontent.xx.fbcdn.net/v/photo.png?oh=1";
    /**
     * The application is taken again for each test instance, so every test sees Robolectric's
     * fresh application and storage.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fakeImageHost() {
        // Default prefs are seeded first, as the viewer and image helpers read them.
        new SharedPrefs(app).initAllSharedPref();
        // FileProvider keeps the roots it read in a static map; each test here has its own external storage folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        try {
            // setSingletonInstance throws IllegalStateException once a singleton exists; the catch
            // below keeps later tests from failing on that.
            Picasso.setSingletonInstance(new Picasso.Builder(app).addRequestHandler(new RequestHandler() {
                @Override
                public boolean canHandleRequest(Request data) {
                    // Only https requests come here; file loads such as
                    // LoadCircleImageViewFromMemory fall through to Picasso's built-in handlers.
                    return "https".equals(data.uri.getScheme());
                }

                @Override
                public Result load(Request request, int networkPolicy) throws IOException {
                    // Any other path fails. This is how the rounded image's load of gone.png
                    // reaches its error drawable.
                    if (!request.uri.getPath().endsWith("/photo.png")) throw new IOException("404");
                    // Tests check for width 40 to confirm that this handler served the image.
                    return new Result(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
                }
            }).build());
        } catch (IllegalStateException setByAnEarlierTest) {
            // Picasso's singleton outlives a test; the first test's host serves the rest.
        }
    }

    /**
     * Android's branch for an app of targetSdk 28 (legacy external storage): the folder is made under the external
     * storage root. Robolectric's shadow takes the API 29+ scoped-storage branch (standard folders only) and resolves
     * the "/"-led folder against the file system root.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request, returned so that calls can still be chained.
         */
        @RealObject private DownloadManager.Request request;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // new File(root, dirType) places even a "/"-led folder under the root, so the
            // destination becomes <external storage>/MiniScore/photo.png, matching saved().
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            // Creates the folder before the destination is recorded under it.
            dir.mkdirs();
            // Records the file under dir as the destination the shadow reports, which is checked
            // against saved() below.
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    /** Lets Picasso's own threads work (their delays run on the host's clock), running what they hand to the main thread, until the check holds. */
    private static void awaitPicasso(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of a 10 ms real sleep plus 10 ms of idle, about 10 s in all. If the
        // check still fails after that, the assert below fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            StartTest.idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private MiniPhotoViewer viewer(String link) throws InterruptedException {
        // "NormalPhoto" chooses the image path; the GIF test uses "GifPhoto" instead.
        Intent intent = new Intent(app, MiniPhotoViewer.class).putExtra("NormalPhoto", link);
        MiniPhotoViewer viewer = Robolectric.buildActivity(MiniPhotoViewer.class, intent).setup().get();
        ImageView photo = viewer.findViewById(R.id.PhotoViewImageView);
        // The drawable appears once Picasso's result has been run on the main thread.
        awaitPicasso(() -> photo.getDrawable() != null);
        // The extra second lets the viewer's later UI steps finish, such as hiding the progress
        // bar checked by the tests.
        StartTest.idle(1000);
        return viewer;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, with no meta state. Each call sends a single
        // action.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The event is recycled after dispatch, so views must not keep it.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static boolean fullScreen(Activity activity) {
        // Full screen is read only from the window's FLAG_FULLSCREEN bit.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void photoViewerShowsPhotoTapTogglesFullScreenSwipeCloses() throws Exception {
        MiniPhotoViewer viewer = viewer(PHOTO);
        ImageView photo = viewer.findViewById(R.id.PhotoViewImageView);
        assertEquals(40, photo.getDrawable().getIntrinsicWidth());
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.PhotoViewProgressbar).getVisibility());

        // Each down and up at the same point is a tap. The first tap turns full screen on and the
        // second turns it off, with an idle after each so the tap is handled.
        for (boolean expected : new boolean[]{true, false}) {
            touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
            touch(photo, MotionEvent.ACTION_UP, 100, 100);
            StartTest.idle(400);
            assertEquals(expected, fullScreen(viewer));
        }

        View swipe = viewer.findViewById(R.id.swipeBackLayout);
        // The drag starts at x=1, the left edge, at a fixed y of 200.
        touch(swipe, MotionEvent.ACTION_DOWN, 1, 200);
        // Moves to x = 20, 60, …, 300: eight steps of 40.
        for (int x = 20; x <= 300; x += 40) {
            touch(swipe, MotionEvent.ACTION_MOVE, x, 200);
        }
        touch(swipe, MotionEvent.ACTION_UP, 300, 200);
        // Idling lets the close finish, so the viewer is finishing.
        StartTest.idle(1000);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void gifShowsInTransparentWebViewWhenPageFinishes() {
        String gif = "https://media.example.com/goal.gif";
        // A GIF address goes to a web view instead of Picasso.
        Intent intent = new Intent(app, MiniPhotoViewer.class).putExtra("GifPhoto", gif);
        MiniPhotoViewer viewer = Robolectric.buildActivity(MiniPhotoViewer.class, intent).setup().get();
        WebView page = viewer.findViewById(R.id.PhotoViewWebView);
        assertEquals(gif, shadowOf(page).getLastLoadedUrl());
        // The shadow finishes no load by itself. Only after onPageFinished is the page shown and
        // the progress bar hidden.
        shadowOf(page).getWebViewClient().onPageFinished(page, gif);
        StartTest.idle(1000);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.PhotoViewProgressbar).getVisibility());
    }

    private static File saved() {
        // This path must match the destination LegacyStorageRequest records.
        return new File(Environment.getExternalStorageDirectory(), "MiniScore/photo.png");
    }

    private static void finishDownload() throws IOException {
        // The shadowed DownloadManager writes no file, so the test writes a 40×30 PNG at the
        // destination itself.
        saved().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private DownloadManager.Request lastRequest() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request must have been queued across the whole test.
        assertEquals(1, downloads.getRequestCount());
        return downloads.getRequest(0);
    }

    @Test
    public void saveDownloadsNewPhotoAndOpensOneAlreadyThere() throws Exception {
        // Registers one app that opens images, so the chooser has exactly one entry.
        ComponentName gallery = SharingTest.fakeApp("gallery", SharingTest.filter(Intent.ACTION_VIEW, "image/*"));
        // The link's "[%]" marker is dropped; its percent-encoding stays.
        MiniPhotoViewer viewer = viewer(PHOTO + "%2C2[%]");
        shadowOf(viewer).clickMenuItem(R.id.save_photo_menu);
        DownloadManager.Request request = lastRequest();
        // The request keeps "%2C" encoded and drops the marker.
        assertEquals(Uri.parse(PHOTO + "%2C2"), shadowOf(request).getUri());
        assertEquals(Uri.fromFile(saved()), shadowOf(request).getDestination());
        assertEquals(viewer.getString(R.string.Downloading), shadowOf(request).getDescription());

        finishDownload();
        // The broadcast carries no download id.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        StartTest.idle(100);
        // After a save-only download completes, nothing is opened.
        assertEquals(null, shadowOf(viewer).getNextStartedActivity());

        // The file now exists, so this press queues nothing and goes straight to "Open with:".
        shadowOf(viewer).clickMenuItem(R.id.save_photo_menu);
        Intent opened = SharingTest.pickFirstApp(viewer, "Open with:", 1);
        assertEquals(gallery, opened.getComponent());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("image/*", opened.getType());
        // The file is shared as a content URI from the app's FileProvider authority, with read
        // permission granted, not as a file path.
        assertEquals("content", opened.getData().getScheme());
        assertEquals("com.tellebex.miniscore.provider", opened.getData().getAuthority());
        assertTrue((opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Still one request: the second press did not download again.
        assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void shareSharesPhotoWhenItsDownloadCompletesOrAtOnceWhenThere() throws Exception {
        // Registers one app that receives image sends.
        ComponentName chat = SharingTest.fakeApp("chat", SharingTest.filter(Intent.ACTION_SEND, "image/*"));
        MiniPhotoViewer viewer = viewer(PHOTO);
        shadowOf(viewer).clickMenuItem(R.id.share_photo_menu);
        finishDownload();
        // The completion broadcast carries this request's id. Only after it arrives does the share
        // chooser appear.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(lastRequest()).getId()));
        StartTest.idle(100);
        Intent shared = SharingTest.pickFirstApp(viewer, "Share with:", 1);
        assertEquals(chat, shared.getComponent());
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());

        // A new viewer with the same photo: the file is already on disk.
        MiniPhotoViewer again = viewer(PHOTO);
        shadowOf(again).clickMenuItem(R.id.share_photo_menu);
        shared = SharingTest.pickFirstApp(again, "Share with:", 1);
        // The share goes out at once with the same content URI as the first.
        assertEquals(stream, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void imageHelpersLoadCircleRoundedAndPlainTintErrorsAndSaveFile() throws Exception {
        PicassoImageController images = new PicassoImageController(app);
        CircularImageView circle = new CircularImageView(app);
        // The circle starts hidden; a successful load makes it visible.
        circle.setVisibility(View.GONE);
        RoundedImage rounded = new RoundedImage(app);
        ImageView plain = new ImageView(app);
        images.LoadCircleImageViewFromHost(PHOTO, circle);
        images.LoadImageViewFromHost(PHOTO, plain);
        // This path fails on the fake host, so the error handling gives a white SRC_ATOP tint and
        // the ic_error_vector drawable.
        images.LoadRoundImageViewFromHost("https://scontent.xx.fbcdn.net/v/gone.png", rounded);
        // The colour filter is part of the wait because it is set only on the error path.
        awaitPicasso(() -> circle.getDrawable() != null && plain.getDrawable() != null && rounded.getColorFilter() != null);
        assertEquals(View.VISIBLE, circle.getVisibility());
        assertEquals(40, plain.getDrawable().getIntrinsicWidth());
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), rounded.getColorFilter());
        assertEquals(R.drawable.ic_error_vector, shadowOf(rounded.getDrawable()).getCreatedFromResId());

        // SaveImageInternally names the file after the id, here 42.jpeg, in the app's private
        // MiniImageDir.
        File copy = new File(app.getDir("MiniImageDir", Context.MODE_PRIVATE), "42.jpeg");
        images.SaveImageInternally("42", PHOTO);
        // Waiting until the file is no longer empty means the saved copy has been written.
        awaitPicasso(() -> copy.length() > 0);
        CircularImageView saved = new CircularImageView(app);
        // Loading from the file goes through Picasso's file handling, not the fake host.
        images.LoadCircleImageViewFromMemory(copy, saved);
        awaitPicasso(() -> saved.getDrawable() != null);
        // Width 40 shows the file holds the fetched image.
        assertEquals(40, saved.getDrawable().getIntrinsicWidth());

        // Rechecking an id fetches its photo again over the old copy.
        try (FileOutputStream out = new FileOutputStream(copy)) {
            // Leaves a one-byte copy, so any length above 1 means the file was written again.
            out.write(1);
        }
        images.RecheckImage("42", PHOTO);
        awaitPicasso(() -> copy.length() > 1);
    }
}
