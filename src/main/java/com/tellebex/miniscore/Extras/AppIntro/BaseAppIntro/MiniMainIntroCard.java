/*
 * Holds the content and colours of one intro page and builds its view when the pager asks for it.
 * The constructor fixes the text and the icon, and the setters change the card, title and
 * description colours. CreateView reads all of these when it runs, so a colour change affects only
 * views created after it.
 */
package com.tellebex.miniscore.Extras.AppIntro.BaseAppIntro;

import android.graphics.Color;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellebex.miniscore.R;

/**
 * One intro page: a card with an icon, a title and a description. IsVector tells whether the icon
 * is a vector drawable, which is loaded through VectorDrawableCompat.
 */
public class MiniMainIntroCard {
    private final String mTitle;
    private final String mDescription;
    private final int mIconRes;
    private final boolean mIsVector;
    /**
     * Defaults are a white card, a black title and a grey description; they apply when no setter
     * is called.
     */
    private int mBackgroundColor = Color.WHITE;
    private int mTitleColor = Color.BLACK;
    private int mDescriptionColor = Color.GRAY;

    public MiniMainIntroCard(String title, String description, int iconRes, boolean IsVector) {
        mTitle = title;
        mDescription = description;
        mIconRes = iconRes;
        mIsVector = IsVector;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    public void setDescriptionColor(int color) {
        mDescriptionColor = color;
    }

    // Inflates the card page into the pager; the caller adds it to the container.
    View CreateView(ViewGroup container) {
        // With attachToRoot false, the container only supplies layout params and the view is not
        // added to it.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.mini_intro_card_layout, container, false);
        CardView mCardView = view.findViewById(R.id.mIntroCardView);
        ImageView mIconView = view.findViewById(R.id.mIntroCardIcon);
        TextView mTitleView = view.findViewById(R.id.mIntroCardTitle);
        TextView mDescriptionView = view.findViewById(R.id.mIntroCardDescription);
        mCardView.setCardBackgroundColor(mBackgroundColor);
        // The container's theme is passed so that theme attributes referenced inside a vector
        // resolve.
        mIconView.setImageDrawable(mIsVector
                ? VectorDrawableCompat.create(container.getResources(), mIconRes, container.getContext().getTheme())
                : ContextCompat.getDrawable(container.getContext(), mIconRes));
        mTitleView.setText(mTitle);
        mTitleView.setTextColor(mTitleColor);
        mDescriptionView.setText(mDescription);
        mDescriptionView.setTextColor(mDescriptionColor);
        return view;
    }
}
