/*
 * Shows the first-run intro screen. It tints the layout from stored color strings and fills a list
 * with one row per entry of the FirstSetupArrayList resource. On Start it stores "false" under the
 * FirstSetupClass preference key, opens MainActivity and closes itself. onCreate runs LoadViews
 * before DesignElements, because LoadViews creates the helpers and finds the views that
 * DesignElements then colors and fills. The Start work is posted on a main-looper Handler, and
 * onBackPressed clears that Handler, so a pending Start is dropped when the user leaves.
 */
package com.tellebex.miniscore.Extras.AppIntro.FirstSetupView;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellebex.miniscore.MainCore.MainPackage.Activities.MainActivity;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SendToActivityHelper;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

import java.util.ArrayList;

public class FirstSetupClass extends AppCompatActivity {

    private CardView mCardView;
    private ImageView mImageViewIcon;
    private TextView mTitleTextView, mDescriptionTextView;
    private ListView mFirstSetupListView;
    private Button mStartButton;
    private FrameLayout mFirstSetupLayout;
    private ArrayList<Model> mModelArray;
    private MultiHelperClass mMultiHelperClass;
    private SharedPrefs mSharedPrefs;
    private SendToActivityHelper mSendToActivityHelper;
    private Handler mHandler;
    /**
     * Row icons by position. The adapter reads this array with each row position, so it needs at
     * least as many entries as FirstSetupArrayList has titles.
     */
    private final int[] imageId = {
            R.drawable.ic_palette_vector, // Theme
            R.drawable.ic_notifications_vector, // notifications
            R.drawable.ic_bubble_chat_vector // Emoji
    };
    private int AppThemeMainPosition = -1;

    @Override
    public void onBackPressed() {
        // Close the setup instead of going back; a Start tapped just before opens nothing.
        mHandler.removeCallbacksAndMessages(null);
        finish();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ignore the sensor for the orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.first_setup_class_layout);
        // This order is required: DesignElements uses mMultiHelperClass, mSharedPrefs and the
        // views that LoadViews assigns, and would hit null fields if it ran first.
        LoadViews();
        DesignElements();

        // The work runs 300 ms after the tap, through the handler bound to the main looper, so it
        // runs on the UI thread. The button takes one tap, so the main screen opens once.
        mStartButton.setOnClickListener(view -> {
            view.setEnabled(false);
            mHandler.postDelayed(() -> {
                // Set false to the shared preference
                mSharedPrefs.setMiniPreference("FirstSetupClass", "false");
                mSendToActivityHelper.OpenActivity(MainActivity.class, "", "",
                        R.anim.push_in_up_animation, R.anim.push_out_up_animation);
                // Finishing takes this screen off the back stack, so pressing Back in MainActivity
                // does not return to setup.
                FirstSetupClass.this.finish();
            }, 300L);
        });
    }

    // Load all the views by their ids
    private void LoadViews() {
        mMultiHelperClass = new MultiHelperClass(this);
        mSharedPrefs = new SharedPrefs(this);
        mHandler = new Handler(Looper.getMainLooper());
        mSendToActivityHelper = new SendToActivityHelper(this);

        mFirstSetupLayout = findViewById(R.id.mFirstSetupLayout);
        mCardView = findViewById(R.id.mCardView);
        mImageViewIcon = findViewById(R.id.mImageViewIcon);
        mTitleTextView = findViewById(R.id.mTitleTextView);
        mDescriptionTextView = findViewById(R.id.mDescriptionTextView);
        mFirstSetupListView = findViewById(R.id.mFirstSetupListView);
        mStartButton = findViewById(R.id.mStartButton);
        // Check the sdk version and make the button round
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStartButton.setBackground(mMultiHelperClass.RoundButtonStyleCostumeColor("#7C4DFF"));
        } else {
            mStartButton.setBackground(mMultiHelperClass.ColorNormalDrawable(R.drawable.rounded_button, Color.parseColor("#7C4DFF")));
        }
    }

    @SuppressLint("SetTextI18n")
    private void DesignElements() {
        // Change the status bar colors
        mMultiHelperClass.ChangeStatusBarColor(this, Color.TRANSPARENT, Color.parseColor(mSharedPrefs.getMiniPreference("SecondaryColorKey")), false, 0);

        // Set the colors to different views
        mFirstSetupLayout.setBackgroundColor(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
        // The card takes the stored text color while the title takes the main color, so the title
        // reads in the layout's own color against the card.
        mCardView.setCardBackgroundColor(Color.parseColor(mSharedPrefs.getMiniPreference("TextColorKey")));
        mTitleTextView.setTextColor(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));
        mDescriptionTextView.setTextColor(Color.GRAY);
        mImageViewIcon.setImageResource(R.drawable.ic_score_icon);

        // Set Text to the all the views
        mStartButton.setText(getString(R.string.Start) + " " +
                getString(R.string.app_name) + " " +
                mMultiHelperClass.getEmojiByUnicode(0x1F60B));
        mTitleTextView.setText(getString(R.string.app_name) + " " + mMultiHelperClass.getEmojiByUnicode(0x1F60B));
        mDescriptionTextView.setText(getString(R.string.credits_down_footer));

        // The model list is sized from the same string array that the adapter gets as titles, so
        // getCount and the title lookups line up row for row.
        mModelArray = getModel();
        FirstSetupItemAdapter mCustomAdapter = new FirstSetupItemAdapter(FirstSetupClass.this, mModelArray,
                getResources().getStringArray(R.array.FirstSetupArrayList),
                imageId);
        mFirstSetupListView.setAdapter(mCustomAdapter);
        // A divider height of zero leaves no gap between rows.
        mFirstSetupListView.setDividerHeight(0);
    }

    // This will populate the model and set boolean as false
    private ArrayList<Model> getModel() {
        ArrayList<Model> list = new ArrayList<>();
        // There is one model per title, so three titles give three models with indexes 0, 1 and 2.
        // The resource array is read again on every loop check.
        for (int i = 0; i < getResources().getStringArray(R.array.FirstSetupArrayList).length; i++) {
            Model model = new Model();
            // Every branch sets false, which a new Model already holds, so each row starts
            // unselected. An index past 2 skips the switch and keeps that default.
            switch (i) {
                case 0: // Theme
                    model.setSelected(false);
                    break;
                case 1:  // notifications
                    model.setSelected(false);
                    break;
                case 2: // Emoji
                    model.setSelected(false);
                    break;
            }
            list.add(model);
        }
        return list;
    }

    // Handles the orientation changes
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When this callback is reached, recreate() rebuilds the activity, so onCreate runs again
        // and reapplies the layout, colors and list for the new configuration.
        recreate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
