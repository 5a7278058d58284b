/*
 * Shows a full-screen card asking for one kind of permission, picked by which extra the launching
 * intent carries, and reports the outcome. On success the screen turns green and closes; on
 * failure it turns red and shakes. onCreate runs initLogic, LoadViews, DesignElements and
 * ElementClick in that order: Income_String must be set before the card is styled and wired, and
 * the views and helpers must exist before either of those uses them. The grant button either opens
 * the system overlay settings screen, which reports back in onActivityResult under request code
 * 16, or has PermissionClass request runtime permissions, which report back in
 * onRequestPermissionsResult. Both paths end in OnPermissionGranted or OnPermissionDenied.
 */
package com.tellebex.miniscore.Utility.Tools.Permissions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Animation.AnimateView;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

public class PermissionController extends AppCompatActivity {


    /**
     * Empty until initLogic runs, and stays empty when the intent has no recognised extra. In that
     * case the card keeps the layout's own icon and texts, and the button takes the
     * runtime-permission path.
     */
    private String Income_String = "";
    private MultiHelperClass mMultiHelperClass;
    private SharedPrefs mSharedPrefs;
    private FrameLayout mPermissionFrameLayout;
    private ImageView mImageViewIcon;
    private TextView mTitleTextView, mDescriptionTextView, mGrantButton;
    private CardView mCardView;
    /**
     * Bound to the main looper, so every delayed step posted through it runs on the UI thread.
     */
    private Handler mHandler;
    private AnimateView mAnimateView;
    private PermissionClass mPermissionClass;

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called after finish so the slide animation applies to this
        // activity's exit. OnPermissionGranted closes the screen the same way.
        finish();
        overridePendingTransition(R.anim.push_in_left_animation, R.anim.push_out_left_animation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The overlay settings screen is only launched on API 23 and up, so older devices never
        // bring code 16 here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 16 is the request code used for the overlay settings screen
            if (requestCode == 16) {
                // The outcome is read through CanDrawOverlays instead of resultCode, and the state
                // change is posted 400 ms later on the main handler rather than applied at once.
                if (mMultiHelperClass.CanDrawOverlays(this)) {
                    mHandler.postDelayed(this::OnPermissionGranted, 400);
                } else {
                    mHandler.postDelayed(this::OnPermissionDenied, 400);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_controller_layout);
        initLogic();
        LoadViews();
        DesignElements();
        ElementClick();
    }

    private void initLogic() {

        final Intent launchIntent = getIntent();
        if (launchIntent != null) {
            if (launchIntent.getExtras() != null) {
                // Extras are tested in a fixed order and the first match wins, so an intent
                // carrying both CAMERA and RECORD_AUDIO is handled as RECORD_AUDIO. Only the key's
                // presence matters, not its value.
                if (launchIntent.hasExtra("DEFAULT_PERMISSION")) {
                    Income_String = "DEFAULT_PERMISSION";
                } else if (launchIntent.hasExtra("RECORD_AUDIO")) {
                    Income_String = "RECORD_AUDIO";
                } else if (launchIntent.hasExtra("WRITE_EXTERNAL_STORAGE")) {
                    Income_String = "WRITE_EXTERNAL_STORAGE";
                } else if (launchIntent.hasExtra("CAMERA")) {
                    Income_String = "CAMERA";
                } else if (launchIntent.hasExtra("ACCESS_FINE_LOCATION")) {
                    Income_String = "ACCESS_FINE_LOCATION";
                } else if (launchIntent.hasExtra("DIALOG_OVERLAY_PERMISSION")) {
                    Income_String = "DIALOG_OVERLAY_PERMISSION";
                }
            }
        }

    }

    /**
     * PermissionClass gets this activity, so the runtime request it starts reports back to this
     * activity's onRequestPermissionsResult.
     */
    private void LoadViews() {
        mMultiHelperClass = new MultiHelperClass(this);
        mSharedPrefs = new SharedPrefs(this);
        mPermissionClass = new PermissionClass(this);
        mAnimateView = new AnimateView(this);
        mHandler = new Handler(Looper.getMainLooper());

        mPermissionFrameLayout = findViewById(R.id.mPermissionFrameLayout);
        mCardView = findViewById(R.id.mCardView);
        mImageViewIcon = findViewById(R.id.mImageViewIcon);
        mTitleTextView = findViewById(R.id.mTitleTextView);
        mDescriptionTextView = findViewById(R.id.mDescriptionTextView);
        mGrantButton = findViewById(R.id.mGrantButton);
    }

    private void DesignElements() {
        // Every colour comes from stored preferences through Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse. Each of these keys must therefore
        // hold a colour string such as "#RRGGBB" before this screen opens.
        mMultiHelperClass.ChangeStatusBarColor(this, Color.TRANSPARENT, Color.parseColor(mSharedPrefs.getMiniPreference("SecondaryColorKey")), false, 0);
        mPermissionFrameLayout.setBackgroundColor(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
        mCardView.setCardBackgroundColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey")));
        mImageViewIcon.setColorFilter(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
        mTitleTextView.setTextColor(Color.parseColor(mSharedPrefs.getMiniPreference("ColorAccentColorKey")));
        mDescriptionTextView.setTextColor(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
        // The button text is white when the helper judges the accent colour dark, and black
        // otherwise.
        if (mMultiHelperClass.isColorDark(Color.parseColor(mSharedPrefs.getMiniPreference("ColorAccentColorKey"))))
            mGrantButton.setTextColor(Color.WHITE);
        else mGrantButton.setTextColor(Color.BLACK);
        mGrantButton.setBackground(mMultiHelperClass.RoundButtonStyle());

        int DesignType = 0;

        // Income_String is first mapped to a number, and the number then picks the icon and texts.
        // An empty or unknown value maps to -1, which has no case below, so the card keeps what
        // the layout defines.
        switch (Income_String) {
            case "DEFAULT_PERMISSION":
                DesignType = 0;

                break;
            case "RECORD_AUDIO":
                DesignType = 1;

                break;
            case "WRITE_EXTERNAL_STORAGE":
                DesignType = 2;

                break;
            case "CAMERA":
                DesignType = 3;

                break;
            case "ACCESS_FINE_LOCATION":
                DesignType = 4;

                break;
            case "DIALOG_OVERLAY_PERMISSION":
                DesignType = 5;
                break;
            default:
                DesignType = -1;
                break;
        }

        switch (DesignType) {

            case 0:
                initElements(
                        R.drawable.ic_extension_vector,
                        getString(R.string.Permission_DEFAULT_PERMISSION_Title_String),
                        getString(R.string.Permission_DEFAULT_PERMISSION_Description_String),
                        getString(R.string.Permission_DEFAULT_PERMISSION_Button_String));
                break;

            case 1:
                initElements(
                        R.drawable.ic_mic_vector,
                        getString(R.string.Permission_RECORD_AUDIO_Title_String),
                        getString(R.string.Permission_RECORD_AUDIO_Description_String),
                        getString(R.string.Permission_RECORD_AUDIO_Button_String));
                break;

            case 2:
                initElements(
                        R.drawable.ic_sd_storage_vector,
                        getString(R.string.Permission_WRITE_EXTERNAL_STORAGE_Title_String),
                        getString(R.string.Permission_WRITE_EXTERNAL_STORAGE_Description_String),
                        getString(R.string.Permission_WRITE_EXTERNAL_STORAGE_Button_String));
                break;

            case 3:
                initElements(
                        R.drawable.ic_camera_vector,
                        getString(R.string.Permission_CAMERA_Title_String),
                        getString(R.string.Permission_CAMERA_Description_String),
                        getString(R.string.Permission_CAMERA_Button_String));
                break;

            case 4:
                initElements(
                        R.drawable.ic_location_on_vector,
                        getString(R.string.Permission_ACCESS_FINE_LOCATION_Title_String),
                        getString(R.string.Permission_ACCESS_FINE_LOCATION_Description_String),
                        getString(R.string.Permission_ACCESS_FINE_LOCATION_Button_String));
                break;

            case 5:
                initElements(
                        R.drawable.ic_bubble_chat_vector,
                        getString(R.string.Permission_DIALOG_OVERLAY_PERMISSION_Title_String),
                        getString(R.string.Permission_DIALOG_OVERLAY_PERMISSION_Description_String),
                        getString(R.string.Permission_DIALOG_OVERLAY_PERMISSION_Button_String));
                break;

        }
    }

    private void ElementClick() {
        mGrantButton.setOnClickListener(view -> {
            if (Income_String.equals("DIALOG_OVERLAY_PERMISSION")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The "package:" URI opens the overlay settings page for this app, and code 16
                    // is what onActivityResult matches on return. Below API 23, a tap on this
                    // branch does nothing.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 16);
                }
            } else {

                // A result of 0 starts the runtime request through PermissionClass. A result of 1
                // goes straight to the granted state without asking. A result of -1, or any other
                // value, leaves the screen as it is.
                switch (mMultiHelperClass.PermissionAllChecker()) {
                    case 0:
                        mPermissionClass.CheckPermissions();
                        break;
                    case 1:
                        OnPermissionGranted();
                        break;
                    case -1:
                        break;
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults is read at the same index as permissions, so the two arrays must be the
        // same length. If both are empty, as when the request is interrupted, the loop is skipped
        // and the screen stays unchanged.
        if (requestCode == PermissionClass.REQUEST_ID_MULTIPLE_PERMISSIONS) {
            for (int i = 0; i < permissions.length; i++) {
                String Permission = permissions[i];
                int grantResult = grantResults[i];
                switch (Income_String) {

                    case "DEFAULT_PERMISSION":
                        switch (requestCode) {
                            case PermissionClass.REQUEST_ID_MULTIPLE_PERMISSIONS:
                                // The default screen decides on the first result alone, whichever
                                // permission that is, and only once for the whole request.
                                if (i > 0) break;
                                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    OnPermissionGranted();
                                } else {
                                    OnPermissionDenied();
                                }
                                break;
                        }
                        break;

                    // Each specific screen reacts only to its own permission's entry and ignores
                    // the rest of the batch. If that permission is not in the returned list,
                    // nothing changes.
                    case "RECORD_AUDIO":
                        if (Permission.equals(Manifest.permission.RECORD_AUDIO)) {
                            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                                OnPermissionGranted();
                            } else {
                                OnPermissionDenied();
                            }
                        }
                        break;
                    case "WRITE_EXTERNAL_STORAGE":
                        if (Permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                                OnPermissionGranted();
                            } else {
                                OnPermissionDenied();
                            }
                        }
                        break;
                    case "CAMERA":
                        if (Permission.equals(Manifest.permission.CAMERA)) {
                            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                                OnPermissionGranted();
                            } else {
                                OnPermissionDenied();
                            }
                        }
                        break;
                    case "ACCESS_FINE_LOCATION":
                        if (Permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                                OnPermissionGranted();
                            } else {
                                OnPermissionDenied();
                            }
                        }
                        break;
                    // The overlay flow reports through onActivityResult instead, so nothing is
                    // done here.
                    case "DIALOG_OVERLAY_PERMISSION":
                        break;

                }
            }
        }
    }

    private void OnPermissionGranted() {

        // The grant button is hidden, so the screen cannot be acted on again before it closes.
        mImageViewIcon.setImageResource(R.drawable.ic_check_vector);
        mTitleTextView.setText(getString(R.string.Permission_Granted_Title_String));
        mDescriptionTextView.setText(getString(R.string.Permission_Granted_Description_String));
        mGrantButton.setVisibility(View.GONE);

        // The status bar and the background both move from the theme colours to shades of green,
        // passing the same 500 that the card animation below receives.
        mMultiHelperClass.ChangeStatusBarColor(this,
                Color.parseColor(mSharedPrefs.getMiniPreference("SecondaryColorKey")),
                Color.parseColor("#2E7D32"), true, 500);

        mMultiHelperClass.ViewColorChanger(mPermissionFrameLayout,
                mSharedPrefs.getMiniPreference("MainColorKey"),
                "#43A047",
                500);

        mAnimateView.YoYo_ShowAnimation(mCardView, Techniques.Landing, 500);
        // The Landing animation and the colour changes are started in the same pass. One second
        // later the activity finishes with the same slide transition as the back key.
        mHandler.postDelayed(() -> {
            finish();
            overridePendingTransition(R.anim.push_in_left_animation, R.anim.push_out_left_animation);
        }, 1000);
    }

    private void OnPermissionDenied() {

        // Unlike the granted path, the button stays visible with retry text, so the user can tap
        // it again and go through ElementClick once more.
        mImageViewIcon.setImageResource(R.drawable.ic_error_vector);
        mTitleTextView.setText(getString(R.string.Permission_Denied_Title_String));
        mDescriptionTextView.setText(getString(R.string.Permission_Denied_Description_String));
        mGrantButton.setText(getString(R.string.Permission_Denied_Button_String));
        mMultiHelperClass.ChangeStatusBarColor(this,
                Color.parseColor(mSharedPrefs.getMiniPreference("SecondaryColorKey")),
                Color.parseColor("#C62828"),
                true, 500);

        mMultiHelperClass.ViewColorChanger(mPermissionFrameLayout,
                mSharedPrefs.getMiniPreference("MainColorKey"),
                "#F44336",
                500 );

        // Landing is started now with 300, and Shake is posted to start 600 ms later on the same
        // card.
        mAnimateView.YoYo_ShowAnimation(mCardView, Techniques.Landing, 300);

        mHandler.postDelayed(() -> mAnimateView.YoYo_ShowAnimation(mCardView, Techniques.Shake, 500), 600);
    }

    /**
     * iconResId is a drawable resource id.
     */
    private void initElements(int iconResId, String title, String description, String button) {
        // Only the icon and the three texts are set here; colours stay as DesignElements applied
        // them.
        mImageViewIcon.setImageResource(iconResId);
        mTitleTextView.setText(title);
        mDescriptionTextView.setText(description);
        mGrantButton.setText(button);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // recreate rebuilds the activity, so onCreate runs again and re-reads the intent and the
        // stored colours. Any granted or denied state on screen at that moment is replaced by the
        // initial card.
        this.recreate();
    }


}
