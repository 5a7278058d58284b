/*
 * Builds the rows of a list where each row pairs a title with an icon from two parallel arrays at
 * the same index, coloured from stored preferences on every bind.
 */
package com.tellebex.miniscore.Utility.Tools.SharingHelper;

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

public class MiniSpecialListItemAdapter extends BaseAdapter {
    private final Context mContext;
    private final String[] mTitle;
    private final int[] mImage;

    public MiniSpecialListItemAdapter(Context context, String[] titles, int[] images) {
        this.mContext = context;
        this.mImage = images;
        this.mTitle = titles;
    }
    @Override
    public int getCount() {
        // The row count comes from the titles alone, so the images array must hold at least as
        // many entries, or reading the image for an extra position throws
        // ArrayIndexOutOfBoundsException.
        return mTitle.length;
    }
    @Override
    @SuppressLint({"InflateParams", "ViewHolder"})

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is never reused, so each bind also
        // reads the colour preferences again.
        @SuppressLint("ViewHolder") View rowView = layoutInflater.inflate(R.layout.new_era_special_bottom_list_item, null);
        TextView textView = rowView.findViewById(R.id.txtName);
        ImageView imageView = rowView.findViewById(R.id.profileUser_img);
        // Use the saved text colour when full coloring is enabled
        if (new SharedPrefs(mContext).getMiniPreference("FullColoringKey").equals("true")){
            // The stored value goes through Color.parseColor, which throws
            // IllegalArgumentException unless it is a colour string such as "#FF0000"; the same
            // value tints both the icon and the text.
            imageView.setColorFilter(Color.parseColor(new SharedPrefs(mContext).getMiniPreference("TextColorKey")));
            textView.setTextColor(Color.parseColor(new SharedPrefs(mContext).getMiniPreference("TextColorKey")));
        }else {
            imageView.setColorFilter(Color.DKGRAY);
            textView.setTextColor(Color.BLACK);
        }
        textView.setText(mTitle[position]);
        imageView.setImageResource(mImage[position]);
        return rowView;
    }
    @Override
    public Object getItem(int i) {
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
}
