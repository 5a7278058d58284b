// Stand-in for FinestWebView (com.thefinestartist:finestwebview, not served by the registry): the Builder
// collects the look and web settings MultiHelperClass.OpenExternalBrowser passes, and show(url) opens the
// URL in FinestWebViewActivity, an in-app web view screen of this stand-in (declared in the app manifest).
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FinestWebView
{
    public static class Builder
    {
        private final Context context;
        private final Intent intent;
        private int openEnterAnim;
        private int openExitAnim;

        public Builder(Context context)
        {
            this.context = context;
            this.intent = new Intent(context, FinestWebViewActivity.class);
        }

        public Builder titleDefault(String title)
        {
            intent.putExtra(FinestWebViewActivity.EXTRA_TITLE_DEFAULT, title);
            return this;
        }

        // Parts of the original's look that this plain screen doesn't have (collapsing toolbar, pull-to-refresh,
        // button colours, find menu, app cache): taken and left unused.
        public Builder toolbarScrollFlags(int flags) { return this; }
        public Builder swipeRefreshColor(int color) { return this; }
        public Builder webViewAppCacheEnabled(boolean enabled) { return this; }
        public Builder iconDefaultColor(int color) { return this; }
        public Builder showMenuFind(boolean show) { return this; }
        public Builder iconDisabledColor(int color) { return this; }

        public Builder statusBarColor(int color)
        {
            intent.putExtra(FinestWebViewActivity.EXTRA_STATUS_BAR_COLOR, color);
            return this;
        }

        public Builder toolbarColor(int color)
        {
            intent.putExtra(FinestWebViewActivity.EXTRA_TOOLBAR_COLOR, color);
            return this;
        }

        public Builder urlColor(int color)
        {
            intent.putExtra(FinestWebViewActivity.EXTRA_URL_COLOR, color);
            return this;
        }

        /** One of the WebSettings.LOAD_* cache modes. */
        public Builder webViewCacheMode(int cacheMode)
        {
            intent.putExtra(FinestWebViewActivity.EXTRA_CACHE_MODE, cacheMode);
            return this;
        }

        public Builder webViewSaveFormData(boolean save)
        {
            intent.putExtra(FinestWebViewActivity.EXTRA_SAVE_FORM_DATA, save);
            return this;
        }

        public Builder webViewGeolocationEnabled(boolean enabled)
        {
            intent.putExtra(FinestWebViewActivity.EXTRA_GEOLOCATION, enabled);
            return this;
        }

        public Builder webViewJavaScriptEnabled(boolean enabled)
        {
            intent.putExtra(FinestWebViewActivity.EXTRA_JAVASCRIPT, enabled);
            return this;
        }

        public Builder webViewMediaPlaybackRequiresUserGesture(boolean requires)
        {
            intent.putExtra(FinestWebViewActivity.EXTRA_MEDIA_GESTURE, requires);
            return this;
        }

        public Builder titleColor(int color)
        {
            intent.putExtra(FinestWebViewActivity.EXTRA_TITLE_COLOR, color);
            return this;
        }

        /** When true the page's own title replaces the default title once it is known. */
        public Builder updateTitleFromHtml(boolean update)
        {
            intent.putExtra(FinestWebViewActivity.EXTRA_TITLE_FROM_HTML, update);
            return this;
        }

        public Builder progressBarColor(int color)
        {
            intent.putExtra(FinestWebViewActivity.EXTRA_PROGRESS_COLOR, color);
            return this;
        }

        /** false: Back first steps back through the pages visited; true: Back closes the screen at once. */
        public Builder backPressToClose(boolean close)
        {
            intent.putExtra(FinestWebViewActivity.EXTRA_BACK_TO_CLOSE, close);
            return this;
        }

        /** Window animations: the first pair when the screen opens, the second when it closes. */
        public Builder setCustomAnimations(int openEnter, int openExit, int closeEnter, int closeExit)
        {
            openEnterAnim = openEnter;
            openExitAnim = openExit;
            intent.putExtra(FinestWebViewActivity.EXTRA_CLOSE_ENTER_ANIM, closeEnter);
            intent.putExtra(FinestWebViewActivity.EXTRA_CLOSE_EXIT_ANIM, closeExit);
            return this;
        }

        public void show(String url)
        {
            intent.putExtra(FinestWebViewActivity.EXTRA_URL, url);
            if (!(context instanceof Activity))
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (context instanceof Activity)
            {
                ((Activity) context).overridePendingTransition(openEnterAnim, openExitAnim);
            }
        }
    }
}
