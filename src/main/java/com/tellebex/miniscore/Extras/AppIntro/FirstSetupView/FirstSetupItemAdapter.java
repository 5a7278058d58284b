/*
 * Feeds the setup list. Each row shows the title and icon at its position, tinted from stored
 * color preferences, and the row count comes from the model list. The title and icon arrays are
 * read with the same position, so both must be at least as long as the model list.
 */
package com.tellebex.miniscore.Extras.AppIntro.FirstSetupView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellebex.miniscore.R;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

import java.util.ArrayList;

class FirstSetupItemAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<Model> mModelArray;
    private final String[] mTitle;
    private final int[] mImage;
    private final SharedPrefs mSharedPrefs;
    private final MultiHelperClass mMultiHelperClass;

    FirstSetupItemAdapter(Context context, ArrayList<Model> modelArrayList, String[] mTitle, int[] mImage) {
        // Constructor
        mContext = context;
        this.mImage = mImage;
        this.mTitle = mTitle;
        this.mModelArray = modelArrayList;
        mSharedPrefs = new SharedPrefs(mContext);
        mMultiHelperClass = new MultiHelperClass(mContext);
    }

    @Override
    public int getViewTypeCount() {
        // This pairs with getItemViewType returning the position, which gives each row its own
        // view type. For example, three models give types 0, 1 and 2, with a count of 3.
        return getCount();
    }

    @Override
    public int getCount() {
        // Get the model array size
        return mModelArray.size();
    }

    @Override
    public Object getItem(int i) {
        // get the model item
        return mModelArray.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position of Model array
        return position;
    }

    /**
     * mTitle[position] or mImage[position] throws ArrayIndexOutOfBoundsException if either array
     * is shorter than the model list.
     */
    @SuppressLint({"InflateParams", "ViewHolder", "RestrictedApi"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so nothing carries
        // over from an earlier row.
        convertView = inflater.inflate(R.layout.first_setup_litem_view, null);

        // Get the Views By their ids
        TextView textView = convertView.findViewById(R.id.txtName);
        ImageView imageView = convertView.findViewById(R.id.profileUser_img);


        // The icon is tinted with the stored main color. parseColor throws
        // IllegalArgumentException if that preference is not a color string it accepts.
        imageView.setColorFilter(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")));

        // Handle the text colors depends on the Main color
        if (mMultiHelperClass.isColorDark(Color.parseColor(mSharedPrefs.getMiniPreference("MainColorKey")))) {
            textView.setTextColor(Color.DKGRAY);
        } else {
            textView.setTextColor(Color.WHITE);
        }

        // Checkbox color states (built but not applied)
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        Color.parseColor(mSharedPrefs.getMiniPreference("SecondaryColorKey")),
                        Color.parseColor(mSharedPrefs.getMiniPreference("ColorAccentColorKey"))
                }
        );
        // Set the text to the text views
        textView.setText(mTitle[position]);
        // Set the given image to the image views
        imageView.setImageResource(mImage[position]);

        return convertView;
    }
}
