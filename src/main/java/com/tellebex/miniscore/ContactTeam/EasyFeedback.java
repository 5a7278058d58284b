/*
 * Collects an email address, a source id and a system-info flag through a builder. start then
 * packs them as the extras "email", "with_info" and "mMultiSource" into an Intent for
 * FeedbackActivity. It launches that activity with an upward push animation. The two start
 * overloads differ only in what starts the Intent: the builder's context for AppCompatActivity, or
 * the PreferenceActivity itself.
 */
package com.tellebex.miniscore.ContactTeam;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatActivity;

import com.tellebex.miniscore.R;

public class EasyFeedback {

    private final Context context;

    private final String emailId;

    private final String MultiSource;
    private final boolean withSystemInfo;

    private EasyFeedback(Builder builder) {
        emailId = builder.emailId;
        context = builder.context;
        MultiSource = builder.MultiSource;
        withSystemInfo = builder.withSystemInfo;
    }

    /**
     * The Intent is started from the builder's context, while the transition is applied to the
     * passed activity.
     */
    public void start(final AppCompatActivity activity) {
        final Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("email", emailId);
        intent.putExtra("with_info", withSystemInfo);
        intent.putExtra("mMultiSource", MultiSource);
        context.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_in_up_animation, R.anim.push_out_up_animation);
    }

    public void start(final PreferenceActivity activity) {
        final Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("email", emailId);
        intent.putExtra("with_info", withSystemInfo);
        intent.putExtra("mMultiSource", MultiSource);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_in_up_animation, R.anim.push_out_up_animation);
    }

    public static class Builder {

        private final Context context;

        /**
         * Stays null unless withEmail is called, and start then puts a null "email" extra.
         */
        private String emailId;

        private String MultiSource;

        private boolean withSystemInfo;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withEmail(String emailId) {
            this.emailId = emailId;
            return this;
        }

        /**
         * There is no way to clear the flag, so it is false unless this is called.
         */
        public Builder withSystemInfo() {
            this.withSystemInfo = true;
            return this;
        }

        public Builder MultiSourceID(String MultiSourceId) {
            MultiSource = MultiSourceId;
            return this;
        }

        public EasyFeedback build() {
            return new EasyFeedback(this);
        }

    }

}
