package com.tellebex.miniscore.Utility.Tools.MiniDialogClass;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appolica.flubber.Flubber;
import com.daimajia.androidanimations.library.Techniques;
import com.tellebex.miniscore.Extras.MiniSwipeBack.SwipeBackLayout;
import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Animation.AnimateView;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

import java.util.ArrayList;
import java.util.Arrays;

/**
 *  Custom Dialog using ListView with ArrayAdapter
 */

public class ListDialogClass extends AppCompatActivity {
    /*
 * Local state
 */
    private String ListKey = "";
    /**
     * Posts run on the main thread, so the delayed callbacks can touch views and call finish().
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /*
     * Helper Class Objects
     */
    private MultiHelperClass multiHelperClass;
    /*
     * Design (Views XML)
     */
    private CoordinatorLayout mMainLayoutDialog;
    private LinearLayout mContentLayout;
    private FrameLayout DialogHeadView;
    private ListView mListView;
    private TextView mTitleTextView;
    private ImageView mImageView;
    /*
     * Animation Part
     */
    private AnimateView mAnimateView;
    /*
 * Shared Preferences Object - Storing Tools / Utility / Preference
 */
    private SharedPrefs mSharedPref;

    /*
 * Customized Menu for Led Notification Color
 */
    private final String[] ColorLed = {"None", "Default", "Blue", "Green", "Red", "Yellow", "Cyan", "Purple", "Magenta", "White", "Black"};

    // Empty until initFunc fills it: a key without a list shows an empty list.
    private String[] mListItems = {};

    @Override
    public void onBackPressed() {
        // Back runs the hide animation instead of finishing at once.
        CloseActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                CloseActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * onCreate must keep this order. InitLogic sets ListKey, which initFunc switches on. initFunc
     * fills mListItems, whose length DesignWidgetElements reads to size the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_dialog_class);
        LoadViews();
        InitLogic();
        initFunc();
        DesignWidgetElements();
        AnimateLoading();
    }

    private void LoadViews() {
        multiHelperClass = new MultiHelperClass(this);
        mSharedPref = new SharedPrefs(this);
        mAnimateView = new AnimateView(this);
        /*
        Swipe back support for closing the dialog
 */
        SwipeBackLayout swipeBackLayout = findViewById(R.id.swipeBackLayout);
        multiHelperClass.setSwipeBackForActivity(swipeBackLayout, 1, false);

        mMainLayoutDialog = findViewById(R.id.mMainLayoutDialog);
        mContentLayout = findViewById(R.id.mContentLayout);
        DialogHeadView = findViewById(R.id.DialogHeadView);
        mListView = findViewById(R.id.mListView);
        mTitleTextView = findViewById(R.id.mTitleTextView);
        mImageView = findViewById(R.id.mImageView);
    }

    private void InitLogic() {
        /*
        here we check if list items coming from last activity intent
        if there is not, ListKey stays empty and the switch falls to default
         */
        Intent mCurrentActivityIntent = getIntent();
        if (mCurrentActivityIntent != null && mCurrentActivityIntent.getExtras() != null) {
            if (mCurrentActivityIntent.hasExtra("NormalListItem")) {
                try {
                    ListKey = mCurrentActivityIntent.getExtras().getString("NormalListItem");
                } catch (NullPointerException e) {
                    // Do nothing
                    // Don't Put any code here
                }
            }
        }
    }

    private void AnimateLoading() {
        // The entry animation starts 100 ms after onCreate and slides the content up over 500 ms.
        mHandler.postDelayed(() -> mAnimateView.Flubber_ShowAnimation(mContentLayout, Flubber.AnimationPreset.SLIDE_UP, 500), 100);
    }

    private void DesignWidgetElements() {
        // needed first for preference theme design
        multiHelperClass.ChangeStatusBarColor(this, Color.TRANSPARENT, Color.parseColor(mSharedPref.getMiniPreference("SecondaryColorKey")), false, 0);

        /*
        Width is the screen width / 1.3; height is half the screen height
        only if the array string list items size is more than 4,
        otherwise height is wrap_content
         */
        CoordinatorLayout.LayoutParams params;
        // With more than 4 items the box is capped at half the screen height and the list scrolls
        // inside it. With 4 or fewer, the height wraps the rows.
        if (mListItems.length > 4) {
            // The casts truncate. A width of 1080 gives 1080 / 1.3 = 830.77, so 830. A height of
            // 1920 gives 960.
            params = new CoordinatorLayout.LayoutParams(
                    (int) (multiHelperClass.getDisplayScreenSize(false) / 1.3),
                    (int) (multiHelperClass.getDisplayScreenSize(true) / 2.0));
        } else {
            params = new CoordinatorLayout.LayoutParams(
                    (int) (multiHelperClass.getDisplayScreenSize(false) / 1.3),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        /*
        Center the content in the Layout
         */
        params.gravity = Gravity.CENTER;
        mContentLayout.setLayoutParams(params);

        /*
        setting up clicking features for head view with unclickable behaviour
         */
        DialogHeadView.setBackground(multiHelperClass.ColorNormalDrawable(R.drawable.top_round_corner_background, Color.parseColor(mSharedPref.getMiniPreference("ColorAccentColorKey"))));
        // setOnClickListener marks the view clickable even with a null listener. Taps on the
        // header are consumed there and do not reach the outer layout's close listener.
        DialogHeadView.setOnClickListener(null);
        mTitleTextView.setBackgroundColor(Color.parseColor(mSharedPref.getMiniPreference("MainColorKey")));
        mTitleTextView.setTextColor(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));
        // As with the header, this makes the title consume its taps so they do not close the
        // dialog.
        mTitleTextView.setOnClickListener(null);
        // The icon is tinted white on a dark accent and black on a light one, so it stays readable
        // on the header.
        if (multiHelperClass.isColorDark(Color.parseColor(mSharedPref.getMiniPreference("ColorAccentColorKey"))))
            mImageView.setColorFilter(Color.WHITE);
        else mImageView.setColorFilter(Color.BLACK);
        mContentLayout.setBackground(multiHelperClass.ColorNormalDrawable(R.drawable.round_corner_background, Color.parseColor(mSharedPref.getMiniPreference("MainColorKey"))));

    }

    private void initFunc() {
        switch (ListKey) {
            case "LookFeelPreference": {
                mTitleTextView.setText(getString(R.string.LookFeelKey_Title));
                mImageView.setImageResource(R.drawable.ic_palette_vector);
                mListItems = getResources().getStringArray(R.array.LookFeelPreferenceMenuArray);
                break;
            }
            case "DesignPreference": {
                mTitleTextView.setText(getString(R.string.DesignKey_Title));
                mImageView.setImageResource(R.drawable.ic_palette_vector);
                mListItems = getResources().getStringArray(R.array.DesignPreferenceMenuArray);
                break;
            }
            case "NotificationColorLed": {
                mTitleTextView.setText(getString(R.string.Led_Color_Title));
                mImageView.setImageResource(R.drawable.ic_palette_vector);
                // LED colors fixed set
                mListItems = ColorLed;
                break;
            }
            case "MessagesColorLed": {
                mTitleTextView.setText(getString(R.string.Led_Color_Title));
                mImageView.setImageResource(R.drawable.ic_palette_vector);
                // LED colors fixed set
                mListItems = ColorLed;
                break;
            }
            case "BrowserPreference": {
                mTitleTextView.setText(getString(R.string.BrowserKey_Title));
                mImageView.setImageResource(R.drawable.ic_browser_vector);
                mListItems = getResources().getStringArray(R.array.BrowserPreferenceMenuArray);
                break;
            }
            case "MessageOpenPreference": {
                mTitleTextView.setText(getString(R.string.MessageOpenKey_Title));
                mImageView.setImageResource(R.drawable.ic_message_vector);
                mListItems = getResources().getStringArray(R.array.MessageOpenPreferenceMenuArray);
                break;
            }
            case "TextSizeInsidePreference": {
                mTitleTextView.setText(getString(R.string.TextSizeInsideKey_Title));
                mImageView.setImageResource(R.drawable.ic_format_size_vector);
                mListItems = getResources().getStringArray(R.array.TextSizeInsidePreferenceMenuArray);
                break;
            }
            case "LogOutOneKey": {

                break;
            }
            default: {
                // Default Nothing Defined
                // Don't Put any code here
            }
        }
        // import list to a collector array
        ArrayList<String> mStringArrayCollector = new ArrayList<>(Arrays.asList(mListItems));
        // array adapter that applies the theme text color to each item
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mStringArrayCollector) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // getting view and changing text color
                TextView item = view.findViewById(android.R.id.text1);
                // The colour is parsed again on every row bind. super.getView may return a
                // recycled row, so the colour must be set each time.
                item.setTextColor(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));
                return view;
            }
        };
        // Assign adapter to ListView
        mListView.setAdapter(adapter);
        mListView.setDivider(null);
        /*
         * Setting OnItemClickListener to perform click event on item in list
         */
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Store the chosen item under the preference key for the current list type
            switch (ListKey) {
                case "LookFeelPreference" -> mSharedPref.setMiniPreference("LookFeelPreference", mListItems[position]);
                case "DesignPreference" -> mSharedPref.setMiniPreference("DesignPreference", mListItems[position]);
                case "NotificationColorLed" -> mSharedPref.setMiniPreference("NotificationColorLed", mListItems[position]);
                case "MessagesColorLed" -> mSharedPref.setMiniPreference("MessagesColorLed", mListItems[position]);
                // This key differs from ListKey. Browser, message-open and text-size choices are
                // saved under their own names.
                case "BrowserPreference" -> mSharedPref.setMiniPreference("BrowserKey", mListItems[position]);
                case "MessageOpenPreference" -> mSharedPref.setMiniPreference("MessageOpenKey", mListItems[position]);
                case "TextSizeInsidePreference" -> mSharedPref.setMiniPreference("TextSizeInsideKey", mListItems[position]);
                case "LogOutOneKey" -> {

                }
                default -> {
                }
            }
            // Finish activity with delay
            mHandler.postDelayed(this::CloseActivity, 300);
        });

        // A tap on the outer layout that no child consumes closes the dialog.
        mMainLayoutDialog.setOnClickListener(view -> CloseActivity());

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
    /* Close Activity Function
     */
    private void CloseActivity() {
        // play the hide animation on the content
        mAnimateView.YoYo_HideAnimation(mContentLayout, Techniques.TakingOff, 300);
            /*
             *  Finish the activity without transition once the
             *  hide animation has played
             */
        mHandler.postDelayed(() -> {
            // This is posted at 310 ms, just after the 300 ms hide animation, so the content is
            // already off screen when the activity ends.
            finish();
            // It is called straight after finish(), and the zero resources suppress the default
            // exit transition so only the custom animation is seen.
            overridePendingTransition(0, 0);
            Runtime.getRuntime().gc();
        }, 310);
    }

}
