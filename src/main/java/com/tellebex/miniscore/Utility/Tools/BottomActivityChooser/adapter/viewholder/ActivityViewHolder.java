/*
 * Creates the row views for a chooser grid. newInstance inflates the item layout under the given
 * parent, and the private constructor looks up the icon and label views once, so the adapter binds
 * data through the two public fields.
 */
package com.tellebex.miniscore.Utility.Tools.BottomActivityChooser.adapter.viewholder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellebex.miniscore.R;

public class ActivityViewHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView;
    public final TextView labelView;

    private ActivityViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.mac_item_activity_icon);
        labelView = itemView.findViewById(R.id.mac_item_activity_label);
        labelView.setTextColor(Color.GRAY);
    }

    public static ActivityViewHolder newInstance(ViewGroup parent) {
        // Passing false leaves attaching to the RecyclerView, which adds the view itself when it
        // lays out the row.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_era_activity_chooser_item_layout, parent, false);
        return new ActivityViewHolder(itemView);
    }
}
