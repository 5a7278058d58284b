/*
 * Extends WebView with a scroll listener and nested-scrolling child support. onTouchEvent turns
 * each vertical drag into the NestedScrollingChild calls: start on down, a pre-scroll before the
 * page moves, a scroll with the page's own movement and the rest, and a stop on up or cancel.
 * Every NestedScrollingChild method forwards to one NestedScrollingChildHelper, which holds the
 * enabled flag and the current parent, while onScrollChanged feeds the registered callback on its
 * own.
 */
package com.tellebex.miniscore.MainCore.WebViewHelpers;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/* The WebView of the app, used from the layouts. It reports every scroll change to a single
* callback, which the pages use to show or hide their scroll-to-top button. A vertical drag is
* first offered to the nested-scrolling parents (the pull to refresh, then the toolbar that
* scrolls away); the page scrolls by what they leave, and what the page can't scroll goes back to
* them. setNestedScrollingEnabled(false) stops it. */
public class WebViewCore extends WebView implements NestedScrollingChild {

    private OnScrollChangedCallback mOnScrollChangedCallback;
    private final NestedScrollingChildHelper mNestedScrollingChildHelper;
    /**
     * Reused out-arrays for dispatchNestedPreScroll: index 1 of mScrollConsumed is the y distance
     * the parents took, and index 1 of mScrollOffset is how far this view moved in its window.
     */
    private final int[] mScrollConsumed = new int[2];
    private final int[] mScrollOffset = new int[2];
    /**
     * Raw y of the previous event; on ACTION_DOWN it still holds the last gesture's value, so the
     * delta worked out for a down event is never used.
     */
    private int mLastTouchY;

    public WebViewCore(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Enabled from the start, so the nested parents take part without the layout having to
        // ask.
        setNestedScrollingEnabled(true);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (mOnScrollChangedCallback != null) {
            // oldScrollX is not passed on; the callback gets the new position and only the old
            // vertical one.
            mOnScrollChangedCallback.onScroll(this, scrollX, scrollY, oldScrollY);
        }
    }

    // The drag is measured on the screen, as the parents move this view while it goes on.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A copy goes to WebView so its location can be shifted without changing the caller's
        // event; the copy is recycled right after use.
        MotionEvent pageEvent = MotionEvent.obtain(event);
        int touchY = (int) event.getRawY();
        // deltaY is positive when the finger moves up: last raw y 500 and now 470 gives 30, so the
        // content should scroll 30 px down.
        int deltaY = mLastTouchY - touchY;
        mLastTouchY = touchY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    // If the parents took 20 of those 30 px, 10 are left for the page.
                    deltaY -= mScrollConsumed[1];
                    // The page gets the touch where it lies after the parents moved this view.
                    pageEvent.offsetLocation(0, -mScrollOffset[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
        }
        // The page's scroll is read before and after the super call to learn how far it moved:
        // with 10 px left and the page already at its bottom it scrolls 0, so all 10 px go back to
        // the parents as unconsumed.
        int scrollY = getScrollY();
        boolean handled = super.onTouchEvent(pageEvent);
        pageEvent.recycle();
        // Only moves dispatch a nested scroll; down, up and cancel carry no distance to share.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int scrolled = getScrollY() - scrollY;
            dispatchNestedScroll(0, scrolled, 0, deltaY - scrolled, null);
        }
        // The rest of the drag must come here while a parent scrolls with it.
        return handled || mNestedScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mNestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mNestedScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mNestedScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mNestedScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Only one callback is kept; a new one replaces the previous.
     */
    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        void onScroll(WebView view, int scrollX, int scrollY, int oldScrollY);
    }
}
