package com.tellebex.miniscore.MainCore.WebViewHelpers;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/* The WebView of the app, used from the layouts. It reports every scroll change to a single
* callback, which the pages use to show or hide their scroll-to-top button. */
public class WebViewCore extends WebView {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public WebViewCore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(this, scrollX, scrollY, oldScrollY);
        }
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
