/*
 * Binds a list of ResolveInfo entries into grid cells built by ActivityViewHolder. Each icon and
 * label is loaded through the package manager taken from the context at construction. Taps go back
 * through OnActivityClickListener, so the caller decides what choosing an entry does. The list is
 * kept as passed, and its size is the item count.
 */
package com.tellebex.miniscore.Utility.Tools.BottomActivityChooser.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tellebex.miniscore.Utility.Tools.BottomActivityChooser.adapter.viewholder.ActivityViewHolder;

import java.util.List;

/**
 * One cell per resolved activity: its icon and label. A tap hands the ResolveInfo to the listener.
 */
public class ActivityAdapter extends RecyclerView.Adapter<ActivityViewHolder> {

    /**
     * Called with the same ResolveInfo that was bound to the tapped cell.
     */
    public interface OnActivityClickListener {
        void onActivityClick(ResolveInfo resolveInfo);
    }

    private final PackageManager mPackageManager;
    private final List<ResolveInfo> mActivities;
    private final OnActivityClickListener mListener;

    public ActivityAdapter(Context context, List<ResolveInfo> activities, OnActivityClickListener listener) {
        mPackageManager = context.getPackageManager();
        mActivities = activities;
        mListener = listener;
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ActivityViewHolder.newInstance(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityViewHolder holder, int position) {
        ResolveInfo mResolveInfo = mActivities.get(position);
        // Icon and label are loaded on every bind, recycled holders included, so a reused cell
        // never shows the previous entry.
        holder.iconView.setImageDrawable(mResolveInfo.loadIcon(mPackageManager));
        holder.labelView.setText(mResolveInfo.loadLabel(mPackageManager));
        // A new listener on each bind replaces the old one on a recycled cell; it captures this
        // entry rather than reading the position when tapped.
        holder.itemView.setOnClickListener(v -> mListener.onActivityClick(mResolveInfo));
    }

    @Override
    public int getItemCount() {
        return mActivities.size();
    }
}
