/*
 * Builds and shows a bottom dialog sheet listing six app actions, opened and closed with circular
 * reveal animations. ShowSettingsPreview calls CreateSettingsPreview, which builds the content
 * through PrepareView, shows the dialog hidden and reveals it once laid out. PrepareView fills the
 * view fields, styles them in DesignElements and wires the list. A click plays the reverse reveal
 * and dismisses the dialog, then after short delays runs the action for that row: more settings,
 * help, rating, sharing, bug report or closing the app.
 */
package com.tellebex.miniscore.Utility.AppSettings;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellebex.miniscore.ContactTeam.EasyFeedback;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Animation.AnimateView;
import com.tellebex.miniscore.Utility.AppSettings.Settings.ActivitySettings.BaseSettings;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;
import com.tellebex.miniscore.Utility.Tools.MiniBottomDialogSheet.MiniDialogSheet;
import com.tellebex.miniscore.Utility.Tools.MiniBottomDialogSheet.ViewHolder;
import com.tellebex.miniscore.Utility.Tools.SharingHelper.MiniSpecialListItemAdapter;
import com.tellebex.miniscore.Utility.Tools.SharingHelper.MiniSpecialShare;

@SuppressWarnings("All")
public class SettingsPreview
{
    private final AppCompatActivity mContext;
    private final String[] Title_Name;
    /**
     * Icons paired by index with Title_Name through the adapter; click positions 0 to 5 in
     * PrepareView follow the same order.
     */
    private final int[] imageId = {
            R.drawable.ic_settings_applications_more_vector,
            R.drawable.ic_help_vector,
            R.drawable.ic_star_rate_vector,
            R.drawable.ic_share_vector,
            R.drawable.ic_bug_report_vector,
            R.drawable.ic_close_vector,
    };
    private ListView mListView;
    private MiniDialogSheet bottom_dialog;
    private TextView Error_TextView_SettingsPreview, SettingsPreview_FirstTitle;
    private ImageView Error_Profile_SettingsPreview;
    private SharedPrefs mSharedPref;
    /**
     * These view fields are assigned by PrepareView, so they are null until ShowSettingsPreview
     * has run and are replaced on each show.
     */
    private LinearLayout MainSettingsPreviewLayout, Error_Layout, FillViewCover;
    /**
     * Bound to the main looper; used only for the delayed System.exit.
     */
    private final Handler mHandler;
    private final SendToActivityHelper mSendToActivityHelper;
    private final MultiHelperClass mMultiHelperClass;
    private final AnimateView mAnimateView;

    public SettingsPreview(AppCompatActivity mContext)
    {
        this.mContext = mContext;
        mSharedPref = new SharedPrefs(mContext);
        mHandler = new Handler(Looper.getMainLooper());
        mSendToActivityHelper = new SendToActivityHelper(mContext);
        mMultiHelperClass = new MultiHelperClass(mContext);
        mAnimateView = new AnimateView(mContext);
        Title_Name = mContext.getResources().getStringArray(R.array.mSettingsPreview_Array);
    }

    //Show SettingsPreview System
    public void ShowSettingsPreview()
    {
        CreateSettingsPreview();
    }

    // Show Settings Preview And Prepare It On The Fly
    private void CreateSettingsPreview()
    {
        mSharedPref = new SharedPrefs(mContext);
        // PrepareView runs here, before show, so MainSettingsPreviewLayout is set by the time the
        // cancel listener and the posted reveal below use it.
        bottom_dialog = MiniDialogSheet.newDialog(mContext)
                .setInAnimation(R.anim.reval_anim_stay)
                .setOutAnimation(R.anim.reval_anim_stay)
                .setContentHeight(new MultiHelperClass(mContext).GetAdaptiveDisplayHeight(1.7))
                .setContentHolder(new ViewHolder(PrepareView()))
                .setOnCancelListener(() ->
                {
                    // With divisors 2 and 1, a layout spanning left 0 to right 1080 and top 0 to
                    // bottom 1200 gets center (540, 1200), the middle of its bottom edge. The
                    // reverse reveal is posted while dismiss runs at once, so the animation starts
                    // only after dismissal has been requested.
                    MainSettingsPreviewLayout.post(() -> new AnimateView(mContext)
                            .Mini_RevealAnimation_Reverse(bottom_dialog.getHolderView(),
                                    MainSettingsPreviewLayout,
                                    300,
                                    2,
                                    1));
                    bottom_dialog.dismiss();
                })
                .create();
        bottom_dialog.show();
        bottom_dialog.RevealAnimationActivateBackButton();
        // Hidden right after show so the dialog isn't seen fully drawn before the reveal;
        // Mini_RevealAnimation sets it back to VISIBLE.
        bottom_dialog.getOutMostView()
                .setVisibility(View.INVISIBLE);
        // Posting defers the reveal until after layout, because its center and radius read the
        // view's edges and size, which are zero before layout.
        MainSettingsPreviewLayout.post(() ->
        {
            //Reveal The Dialog With The Circular Reveal Animation
            new AnimateView(mContext)
                    .Mini_RevealAnimation(bottom_dialog.getOutMostView(), bottom_dialog.getOutMostView(), 500, 2, 1);
        });
    }

    //Final Main Prepare View For All My Different Functionality
    @SuppressLint("SetTextI18n")
    private View PrepareView()
    {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.new_era_settingspreview, null, false);
        MiniSpecialListItemAdapter adapter = new MiniSpecialListItemAdapter(mContext, Title_Name, imageId);
        MainSettingsPreviewLayout = view.findViewById(R.id.MainSettingsPreviewLayout);
        Error_Layout = view.findViewById(R.id.Error_Layout);
        FillViewCover = view.findViewById(R.id.FillViewCover);
        Error_Profile_SettingsPreview = view.findViewById(R.id.Error_Profile_SettingsPreview);
        Error_TextView_SettingsPreview = view.findViewById(R.id.Error_TextView_SettingsPreview);
        Error_TextView_SettingsPreview.setText(mContext.getString(R.string.app_name) + "\n" +
                mContext.getString(R.string.Version_Number));
        mListView = view.findViewById(R.id.mListView);
        SettingsPreview_FirstTitle = view.findViewById(R.id.SettingsPreview_FirstTitle);
        SettingsPreview_FirstTitle.setText(mContext.getString(R.string.Settings_Preview_more_settings));
        // Must follow the findViewById calls above, since DesignElements styles those fields.
        DesignElements();
        //Set Adapter For The ListView
        mListView.setAdapter(adapter);
        //Handle The Selected Item
        mListView.setOnItemClickListener((parent, view1, position, id) ->
        {
            // After 350 ms the reverse reveal is posted and the dialog dismissed, and 150 ms later
            // the row's action runs, so an action starts about 500 ms after the tap. new Handler()
            // binds to the looper of the calling thread, here the main thread.
            new Handler().postDelayed(() ->
            {
                MainSettingsPreviewLayout.post(() -> new AnimateView(mContext)
                        .Mini_RevealAnimation_Reverse(bottom_dialog.getHolderView(),
                                MainSettingsPreviewLayout,
                                300,
                                2,
                                1));
                bottom_dialog.dismiss();
                new Handler().postDelayed(() ->
                {
                    switch (position)
                    {
                        //More Settings
                        case 0:
                            new SendToActivityHelper(mContext)
                                    .OpenActivity(BaseSettings.class,
                                            null,
                                            null,
                                            R.anim.push_in_right_animation,
                                            R.anim.push_out_right_animation);
                            break;
                        //Get Help
                        case 1:
                            // Help and bug report (case 4) differ only in the MultiSourceID passed
                            // to EasyFeedback.
                            new EasyFeedback.Builder(mContext)
                                    .withEmail("feedback@app.example")
                                    .withSystemInfo()
                                    .MultiSourceID("FeedBack")
                                    .build()
                                    .start(mContext);
                            break;
                        //Rate App To PlayStore
                        case 2:
                            mMultiHelperClass
                                    .OpenAppPlayStore(mContext.getString(R.string.AppPackageName));
                            break;
                        //Share With Your Friends
                        case 3:
                            new MiniSpecialShare(mContext,
                                    mContext.getString(R.string.AppLinkUrl))
                                    .ShowBottomDialog();
                            break;
                        //Report A Bug Please
                        case 4:
                            new EasyFeedback.Builder(mContext)
                                    .withEmail("feedback@app.example")
                                    .withSystemInfo()
                                    .MultiSourceID("BugReport")
                                    .build()
                                    .start(mContext);
                            break;
                        //Close The App
                        case 5:
                            // finishAffinity, available from Jelly Bean, finishes this activity
                            // and those below it in the same task; on older versions nothing is
                            // finished here. System.exit follows 500 ms later through mHandler,
                            // giving the finishing a chance to start.
                            System.gc();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            {
                                mContext.finishAffinity();
                            }
                            mHandler.postDelayed(() -> System.exit(0), 500);
                            break;
                    }
                }, 150);
            }, 350);
        });
        return view;
    }

    //MainColor
    private void DesignElements()
    {
        //Important View Background Setting
        MainSettingsPreviewLayout.setBackgroundColor(Color.TRANSPARENT);
        // Content areas get white backgrounds over a transparent outer layout. The error text
        // color is parsed from the MainColorKey preference, and Color.parseColor throws
        // IllegalArgumentException for a value that isn't a color string.
        Error_Layout.setBackgroundColor(Color.WHITE);
        FillViewCover.setBackgroundColor(Color.WHITE);
        mListView.setBackgroundColor(Color.WHITE);
        SettingsPreview_FirstTitle.setTextColor(Color.GRAY);
        //Text Colors
        Error_TextView_SettingsPreview.setTextColor(Color.parseColor(mSharedPref.getMiniPreference("MainColorKey")));
        // A divider height of zero removes the gaps between list rows.
        mListView.setDividerHeight(0);
    }
}
