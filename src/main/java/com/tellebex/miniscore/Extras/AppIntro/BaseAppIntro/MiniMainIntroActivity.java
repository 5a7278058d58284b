/*
 * Hosts a paged introduction. onCreate binds the views and wires the arrow, finish and page-change
 * listeners, and the subclass then supplies colours, pages and button style through the public
 * setters. The page listener and every setter lead into UpdateControls, which derives the arrow,
 * finish-button and dot state from the position, mPageCount and mShowNavigation. mColorList is
 * read by index on every page change. Tapping finish only calls the subclass's
 * onFinishButtonPressed.
 */
package com.tellebex.miniscore.Extras.AppIntro.BaseAppIntro;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellebex.miniscore.R;

import java.util.List;

/**
 * Intro screen base: a pager of cards over a background colour per page, dots, previous/next
 * arrows and a finish button shown on the last page. Subclasses call the setters after
 * super.onCreate, setPages last.
 */
public abstract class MiniMainIntroActivity extends AppCompatActivity {

    private RelativeLayout mIntroRootLayout;
    private ViewPager mIntroViewPager;
    private LinearLayout mIntroDotsLayout;
    private ImageButton mIntroPrevButton, mIntroNextButton;
    private Button mIntroFinishButton;
    /**
     * Page background colours indexed by pager position. The caller's list itself is kept, not
     * copied.
     */
    private List<Integer> mColorList;
    /**
     * Starts false, so the arrows stay hidden until showNavigationControls(true) is called.
     */
    private boolean mShowNavigation;
    /**
     * Page count used to find the last page. Only setPages sets it; until then it is 0.
     */
    private int mPageCount;

    /**
     * Called only from the finish button's click listener.
     */
    public abstract void onFinishButtonPressed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_intro_activity_layout);
        mIntroRootLayout = findViewById(R.id.mIntroRootLayout);
        mIntroViewPager = findViewById(R.id.mIntroViewPager);
        mIntroDotsLayout = findViewById(R.id.mIntroDotsLayout);
        mIntroPrevButton = findViewById(R.id.mIntroPrevButton);
        mIntroNextButton = findViewById(R.id.mIntroNextButton);
        mIntroFinishButton = findViewById(R.id.mIntroFinishButton);

        // The arrows move one page relative to the current item. ViewPager clamps an item that is
        // out of range, and UpdateControls hides any arrow that would go past an end.
        mIntroPrevButton.setOnClickListener(v -> mIntroViewPager.setCurrentItem(mIntroViewPager.getCurrentItem() - 1));
        mIntroNextButton.setOnClickListener(v -> mIntroViewPager.setCurrentItem(mIntroViewPager.getCurrentItem() + 1));
        mIntroFinishButton.setOnClickListener(v -> onFinishButtonPressed());
        mIntroViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The background switches at once when a page is selected; it is not blended
                // during the scroll.
                mIntroRootLayout.setBackgroundColor(mColorList.get(position));
                UpdateControls(position);
            }
        });
    }

    public void setFinishButtonTitle(String title) {
        mIntroFinishButton.setText(title);
    }

    public void setFinishButtonDrawableStyle(Drawable drawable) {
        ViewCompat.setBackground(mIntroFinishButton, drawable);
    }

    public void showNavigationControls(boolean show) {
        mShowNavigation = show;
        // Applies the new visibility right away, so the call works before or after setPages.
        UpdateControls(mIntroViewPager.getCurrentItem());
    }

    // One colour per page, in page order.
    public void setColorBackground(List<Integer> colors) {
        mColorList = colors;
        // Colours the current page immediately, since onPageSelected fires only on later changes.
        mIntroRootLayout.setBackgroundColor(colors.get(mIntroViewPager.getCurrentItem()));
    }

    /**
     * Installs an adapter that inflates each card on demand and removes it when the pager drops
     * it. It then rebuilds the dot row with one dot per page and refreshes the controls for the
     * current page.
     */
    public void setPages(List<MiniMainIntroCard> pages) {
        mPageCount = pages.size();
        mIntroViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // CreateView inflates the card without attaching it, so it is added here and
                // removed again in destroyItem.
                View view = pages.get(position).CreateView(container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // 8dp converted to pixels: on a density 3 screen this gives 24px dots with 12px margins on
        // each side.
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        // Clears the dots from any earlier setPages call so that the row matches the new count.
        mIntroDotsLayout.removeAllViews();
        for (int i = 0; i < mPageCount; i++) {
            GradientDrawable mDot = new GradientDrawable();
            mDot.setShape(GradientDrawable.OVAL);
            mDot.setColor(Color.WHITE);
            View mDotView = new View(this);
            ViewCompat.setBackground(mDotView, mDot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            mIntroDotsLayout.addView(mDotView, params);
        }
        UpdateControls(mIntroViewPager.getCurrentItem());
    }

    // Arrows only where there is a page to go to; the finish button only on the last page.
    private void UpdateControls(int position) {
        // Example with 3 pages: position 0 shows only next, position 1 both arrows, and position 2
        // only previous plus finish. With no pages, mPageCount - 1 is -1, so no position counts as
        // last.
        boolean mLastPage = position == mPageCount - 1;
        mIntroPrevButton.setVisibility(mShowNavigation && position > 0 ? View.VISIBLE : View.INVISIBLE);
        mIntroNextButton.setVisibility(mShowNavigation && !mLastPage ? View.VISIBLE : View.INVISIBLE);
        // GONE frees the finish button's space, while the arrows use INVISIBLE and keep theirs.
        mIntroFinishButton.setVisibility(mLastPage ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mIntroDotsLayout.getChildCount(); i++) {
            // The current dot is fully opaque and the others are drawn at 40% alpha.
            mIntroDotsLayout.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }
}
