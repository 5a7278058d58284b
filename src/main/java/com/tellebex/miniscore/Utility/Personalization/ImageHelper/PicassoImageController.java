/*
 * Wraps Picasso for two jobs: loading remote or local images into views with a 250 ms fade-in, and
 * keeping per-id copies of images as files in the app-private "MiniImageDir" directory. PhotoPath
 * maps an id to its file. SaveImageInternally writes a file only when none exists,
 * DeleteSavedImage drops Picasso's cached entry and deletes the file, and RecheckImage replaces an
 * existing file by deleting it and then saving again. When circular or rounded views fail to load,
 * they show an error icon tinted with the "TextColorKey" preference.
 */
package com.tellebex.miniscore.Utility.Personalization.ImageHelper;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Personalization.MiniRoundCircleImageView.CircularImageView;
import com.tellebex.miniscore.Utility.Personalization.MiniRoundCircleImageView.RoundedImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicassoImageController {
    private final Context context;
    private final SharedPrefs mSharedPref;
    /**
     * Holds the target of the most recent SaveImageInternally call; each new call replaces it.
     */
    private Target mSaveTarget;

    public PicassoImageController(Context mContext) {
        context = mContext;
        new MultiHelperClass(this.context);
        mSharedPref = new SharedPrefs(context);
    }

    /**
     * For example, JoinID "42" maps to MiniImageDir/42.jpeg; getDir creates the directory if it
     * does not exist yet.
     */
    private File PhotoPath(String JoinID) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("MiniImageDir", Context.MODE_PRIVATE);
        return new File(directory, JoinID + ".jpeg");
    }

    public void LoadCircleImageViewFromHost(String imagePath, CircularImageView circularImageView) {
        Picasso.get().load(imagePath).into(circularImageView, new Callback() {
            @Override
            public void onSuccess() {
                // Only this loader makes a hidden view visible again before fading it in; the
                // other loaders leave visibility unchanged.
                if (circularImageView.getVisibility() != View.VISIBLE) {
                    circularImageView.setVisibility(View.VISIBLE);
                }
                YoYo.with(Techniques.FadeIn).duration(250).playOn(circularImageView);
            }

            @Override
            public void onError(Exception e) {
                onErrorPicassoLoad(circularImageView);
            }
        });
    }


    public void LoadRoundImageViewFromHost(String imagePath, RoundedImage RoundImageView) {
        Picasso.get().load(imagePath).into(RoundImageView, new Callback() {
            @Override
            public void onSuccess() {
                YoYo.with(Techniques.FadeIn).duration(250).playOn(RoundImageView);
            }

            @Override
            public void onError(Exception e) {
                onErrorPicassoLoadRoundImage(RoundImageView);
            }
        });
    }

    /**
     * Loads from a local file, such as one written by SaveImageInternally, and falls back to the
     * same tinted error icon as the host loader.
     */
    public void LoadCircleImageViewFromMemory(File Path, CircularImageView circularImageView) {
        Picasso.get().load(Path).into(circularImageView, new Callback() {
            @Override
            public void onSuccess() {
                YoYo.with(Techniques.FadeIn).duration(250).playOn(circularImageView);
            }

            @Override
            public void onError(Exception e) {
                onErrorPicassoLoad(circularImageView);
            }
        });
    }

    public void LoadImageViewFromHost(String imagePath, ImageView imageView) {
        Picasso.get().load(imagePath).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                YoYo.with(Techniques.FadeIn).duration(250).playOn(imageView);
            }

            // Failures are ignored here, so a plain ImageView gets no error icon.
            @Override
            public void onError(Exception e) {

            }
        });
    }


    public void SaveImageInternally(String imageReference, String imagePath) {
        File path = PhotoPath(imageReference);
        if (!path.exists()) {
            // The name must match PhotoPath (same directory, id + ".jpeg") so that the exists()
            // checks find the written file.
            // Picasso holds its target weakly, so it is kept here while it loads.
            mSaveTarget = picassoImageTarget(context, imageReference + ".jpeg");
            // Nothing is written when the file already exists, so a changed image needs
            // RecheckImage to be refreshed.
            Picasso.get().load(imagePath).into(mSaveTarget);
        }
    }

    public void DeleteSavedImage(String JoinID) {
        File path = PhotoPath(JoinID);
        // invalidate drops Picasso's in-memory cache entry for this file, and the file is deleted.
        Picasso.get().invalidate(path);
        path.delete();
    }

    /**
     * Only refreshes an id that already has a file; an id with no file stays unsaved.
     */
    public void RecheckImage(String JoinID, String imagePath) {
        File path = PhotoPath(JoinID);
        if (path.exists()) {
            DeleteSavedImage(JoinID);
            SaveImageInternally(JoinID, imagePath);
        }
    }

    private Target picassoImageTarget(Context context, final String imageName) {
        final ContextWrapper cw = new ContextWrapper(context);
        final File directory = cw.getDir("MiniImageDir", Context.MODE_PRIVATE);
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The file is written on a new thread, so compressing and disk I/O stay off the
                // thread that delivers the bitmap.
                new Thread(() -> {
                    final File myImageFile = new File(directory, imageName);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(myImageFile);
                        // The bytes are PNG-encoded even though the name ends in .jpeg; the
                        // quality value of 100 has no effect for PNG.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } catch (IOException | NullPointerException ignored) {
                    } finally {
                        // If opening the stream failed, fos is still null; the
                        // NullPointerException from close is caught, so a failed write leaves no
                        // file and raises nothing.
                        try {
                            fos.close();
                        } catch (IOException | NullPointerException ignored) {
                        }
                    }
                }).start();
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }

    private void onErrorPicassoLoad(CircularImageView circularImageView) {
        // The error icon is tinted with the color stored under "TextColorKey"; the rounded variant
        // below does the same.
        circularImageView.setColorFilter(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));
        circularImageView.setImageResource(R.drawable.ic_error_vector);
    }

    private void onErrorPicassoLoadRoundImage(RoundedImage roundImage) {
        roundImage.setColorFilter(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));
        roundImage.setImageResource(R.drawable.ic_error_vector);
    }
}
