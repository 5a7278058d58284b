/*
 * Turns JavaScript alerts from the hidden page into match notifications. Each alert is matched
 * against four prefixes. A score list is compared with the previous alert's list to find which
 * match index changed. A changed index makes the handler load a script asking the page for that
 * match. The reply comes back as an "AllHome1: " or "AllAway1: " alert and becomes a
 * PrepareNotification task. The score arrays and pending indexes are fields, so comparisons span
 * alerts, and every alert is confirmed.
 */
package com.tellebex.miniscore.Extras.Notification.NotificationUtility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tellebex.miniscore.Extras.Notification.Utility.PrepareNotification;
import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Tools.ScriptInterfacer.CallScriptHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NotificationWebChromeClient {
    private final String urlTogo = "https://t.flashscore.com/#!/football/my-games";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String ImgLink = "http://downloadclipart.org/do-upload/clipart/2016-07/Football_icon_png.png";
    private final Context mContext;
    private final WebView mWebView;
    private final MultiHelperClass mMultiHelperClass;
    private final NotificationHelper mNotificationHelper;
    /**
     * These hold the current alert's home and away scores; the _Temporary arrays keep the previous
     * alert's copies for comparison.
     */
    private String[] ScoreHomeArray, ScoreAwayArray;
    private String TeamHome = "NULL", TeamAway = "NULL";
    private String[] ScoreHomeArray_Temporary, ScoreAwayArray_Temporary;
    private String Notification_Title_Temporary = "NULL";
    /**
     * A value of -1 means no change is pending. The Temp fields keep the index for the
     * notification built when the reply alert arrives.
     */
    int HomeIndex = -1;
    int AwayIndex = -1;
    int HomeIndexTemp;
    int AwayIndexTemp;


    NotificationWebChromeClient(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
        mMultiHelperClass = new MultiHelperClass(mContext);
        mNotificationHelper = new NotificationHelper(mContext);
    }

    void initMessageWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The order matters, because the first prefix contained in the message decides the
                // case.
                String[] triggers = {"GetAllHomeScore: ", "AllHome1: ", "AllAway1: ", "Text: "};

                // Index of the first trigger found in the message; none found falls to default.
                int state = triggers.length;


                for (int i = 0; i < triggers.length; i++) {
                    if (message.contains(triggers[i])) {
                        state = i;
                        break;
                    }
                }

                switch (state) {
                    case 0:
                        Pattern scorePattern = Pattern.compile(triggers[0]);
                        Matcher scoreMatcher = scorePattern.matcher(message);

                        if (scoreMatcher.find()) {
                            int start = scoreMatcher.end();
                            String scoresText = message.substring(start);
                            scoresText = scoresText.trim();
                            // For example, "GetAllHomeScore: 1,0,2=0,0,1" gives home {"1","0","2"}
                            // and away {"0","0","1"}. With fewer than two parts, the arrays keep
                            // their earlier values.
                            String[] parts = scoresText.split("=");

                            if (parts.length >= 2) {
                                ScoreHomeArray = parts[0].split(",");
                                ScoreAwayArray = parts[1].split(",");
                            }
                        }

                        // The first score alert only stores its arrays. A list that changes length
                        // skips detection for that round. When several entries differ, the last
                        // index wins; 1,0,2 followed by 1,1,3 leaves HomeIndex at 2.
                        if (ScoreHomeArray_Temporary != null && ScoreHomeArray_Temporary.length > 0) {
                            if (ScoreHomeArray_Temporary.length == ScoreHomeArray.length) {
                                for (int i = 0; i < ScoreHomeArray_Temporary.length; i++) {
                                    if (!(ScoreHomeArray_Temporary[i].equals(ScoreHomeArray[i]))) {
                                        HomeIndex = i;
                                        System.out.println("Green Light for home value" + ScoreHomeArray[i] + "index" + i);

                                    }
                                }

                            }
                        }
                        if (ScoreAwayArray_Temporary != null && ScoreAwayArray_Temporary.length > 0) {
                            if (ScoreAwayArray_Temporary.length == ScoreAwayArray.length) {
                                for (int i = 0; i < ScoreAwayArray_Temporary.length; i++) {
                                    if (!(ScoreAwayArray_Temporary[i].equals(ScoreAwayArray[i]))) {
                                        AwayIndex = i;
                                        System.out.println("Green Light for away value" + ScoreAwayArray[i] + "index" + i);

                                    }
                                }
                            }
                        }

                        String result_score = message.substring(scoreMatcher.end());
                        System.out.println("ScoreHomeArray " + result_score.trim());
                        break;
                    case 1:
                        Pattern homePattern = Pattern.compile(triggers[1]);
                        Matcher homeMatcher = homePattern.matcher(message);
                        if (homeMatcher.find()) {
                            // assuming triggers[1] is unique.
                            TeamHome = message.substring(homeMatcher.end()).trim();
                            String match_name;
                            if (!(message.substring(homeMatcher.end()).trim().isEmpty())) {
                                System.out.println("Green Light TH-" + message.substring(homeMatcher.end()).trim());
                                // The expected payload "A=2=B=1" gives the name "A-B" and the
                                // score "2-1".
                                String[] matchParts = TeamHome.split("=");
                                match_name = matchParts[0] + "-" + matchParts[2];
                                String match_score = matchParts[1] + "-" + matchParts[3];
                                // The index saved when the request was sent is passed as the
                                // notification's id.
                                new PrepareNotification(mContext, HomeIndexTemp, match_name, match_score, ImgLink, urlTogo, "NotificationGroup").execute();
                            }
                        } else {
                            TeamHome = "NULL";
                        }
                        break;
                    case 2:
                        Pattern awayPattern = Pattern.compile(triggers[2]);
                        Matcher awayMatcher = awayPattern.matcher(message);

                        if (awayMatcher.find()) {
                            TeamAway = message.substring(awayMatcher.end()).trim();
                            if (!(message.substring(awayMatcher.end()).trim().isEmpty())) {
                                String match_name;
                                System.out.println("Green Light TA-" + message.substring(awayMatcher.end()).trim());
                                // This uses the same field layout as the home case, with
                                // AwayIndexTemp passed as the id.
                                String[] matchParts = TeamAway.split("=");
                                match_name = matchParts[0] + "-" + matchParts[2];
                                String match_score = matchParts[1] + "-" + matchParts[3];

                                new PrepareNotification(mContext, AwayIndexTemp, match_name, match_score, ImgLink, urlTogo, "NotificationGroup").execute();
                            }
                        } else {
                            TeamAway = "NULL";
                        }
                        break;
                    case 3:
                        Pattern textPattern = Pattern.compile(triggers[3]);
                        Matcher textMatcher = textPattern.matcher(message);
                        // This alert is only logged; it changes no state.
                        if (textMatcher.find()) {
                            System.out.println("Text js - " + message.substring(textMatcher.end()).trim());
                        }
                        break;
                    default:
                        System.out.println("Do Nothing Nigahh");
                        break;
                }

                if (HomeIndex >= 0) {
                    // When both sides changed at the same index, one home request covers the match
                    // and both indexes reset, so only one notification follows.
                    if (HomeIndex == AwayIndex) {
                        view.loadUrl(new CallScriptHelper().GetHomeTeam(triggers[1], HomeIndex));
                        HomeIndexTemp = HomeIndex;
                        System.out.println("Green Light H==" + HomeIndexTemp);
                        HomeIndex = -1;
                        AwayIndex = -1;
                    } else if (HomeIndex >= 0) {
                        view.loadUrl(new CallScriptHelper().GetHomeTeam(triggers[1], HomeIndex));
                        HomeIndexTemp = HomeIndex;
                        System.out.println("Green Light Home" + HomeIndexTemp);
                        HomeIndex = -1;
                    }
                }

                if (AwayIndex >= 0) {
                    // The request is tagged with the away prefix, so its reply lands in case 2.
                    view.loadUrl(new CallScriptHelper().GetHomeTeam(triggers[2], AwayIndex));
                    AwayIndexTemp = AwayIndex;
                    System.out.println("Green Light Away" + AwayIndexTemp);
                    AwayIndex = -1;

                }


                // The arrays are saved after comparing, so the next score alert compares against
                // this one. Only case 0 changes them.
                ScoreHomeArray_Temporary = ScoreHomeArray;
                ScoreAwayArray_Temporary = ScoreAwayArray;

                // Confirming releases the page's script. Returning true keeps any dialog from
                // showing.
                result.confirm();

                return true;



            }


            @SuppressLint("LongLogTag")
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Forwards to the overload below, which does nothing. Returning true marks the
                // message as handled.
                onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
                return true;
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            }


        });
    }
}
