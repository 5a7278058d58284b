/*
 * Supplies the cells of the About grid. The count comes from the titles array only. Each cell
 * reuses the recycled view or inflates a new one. It is then tinted from colour preferences and
 * filled with the title and icon at its position. getItem and getItemId return fixed placeholders,
 * so callers work from the position alone.
 */
package com.tellebex.miniscore.ContactTeam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

class AboutGirdAdapter extends BaseAdapter {
    private final Context mContext;
    private final int[] mImage;
    private final String[] mTitle;
    private final SharedPrefs mSharedPref;

    /**
     * The titles and images arrays are kept by reference and indexed together. The images array
     * must be at least as long as titles.
     */
    AboutGirdAdapter(Context context, String[] titles, int[] images) {
        mContext = context;
        mImage = images;
        mTitle = titles;
        mSharedPref=new SharedPrefs(mContext);
    }

    @Override
    public int getCount() {
        return mTitle.length;
    }

    @Override
    public Object getItem(int positon) {
        // Always null, so item data can't be fetched through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView mGridTitle;
        ImageView mGridImage;

        LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
                // Inflating with a null parent ignores the layout params of the XML root, and
                // @SuppressLint silences the lint warning about that.
                convertView = mLayoutInflater.inflate(R.layout.new_era_about_gird_view, null);
        }
        // A recycled cell is bound again, so it shows this position's entry.
        mGridTitle = convertView.findViewById(R.id.grid_text);
        mGridImage = convertView.findViewById(R.id.grid_image);

        // Only the exact string "true" turns on theme colouring from TextColorKey. Any other value
        // gives fixed dark-grey icons and grey text.
        if (mSharedPref.getMiniPreference("FullColoringKey").equals("true")) {
            mGridImage.setColorFilter(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));
            mGridTitle.setTextColor(Color.parseColor(mSharedPref.getMiniPreference("TextColorKey")));
        } else {
            mGridImage.setColorFilter(Color.DKGRAY);
            mGridTitle.setTextColor(Color.GRAY);
        }
        mGridTitle.setText(mTitle[position]);
        mGridImage.setImageResource(mImage[position]);
        return convertView;
    }

}
