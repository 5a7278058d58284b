/*
 * Themes a web page shown in a WebView by injecting CSS built from colors stored in shared
 * preferences. ThemeView first reads and normalizes the main and accent colors into this object's
 * fields, then picks a white or black text color from the accent's darkness. Only after that does
 * it build the CSS strings, which read those fields at build time. It then loads a single
 * javascript: URL that appends that CSS as style elements to the page head. The color fields are
 * shared, mutable state, so each ThemeView call overwrites the values left by the previous one.
 */
package com.tellebex.miniscore.Utility.Tools.ScriptInterfacer;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.tellebex.miniscore.Utility.Helper.MultiHelperClass;
import com.tellebex.miniscore.Utility.Helper.SharedPrefs;

public class CallCssHelper {

    /**
     * Used both to open the preferences store on each ThemeView call and to build the color
     * helper.
     */
    private final Context mContext;

    private MultiHelperClass mMultiHelperClass;

    private int IconHTMLColor = 1;
    /**
     * Starts empty and is always assigned in ThemeView before DefaultSportDesing reads it, so the
     * CSS never sees this initial value.
     */
    private String MainColor = "";
    private String SecondaryColor = "#2B4618";
    /**
     * Both ThemeView branches assign this field before it is parsed or used in CSS, so this
     * default is replaced on every call.
     */
    private String AccentColor = "#7C4DFF";
    /**
     * Recomputed in ThemeView from the accent color; used as the text color on the event tabs that
     * have the accent background.
     */
    private String BlackWhiteColor = "#000000";


    public CallCssHelper(Context mContext) {
        this.mContext = mContext;
        // Created once per instance; supplies the isColorDark check that ThemeView uses on the
        // accent color.
        mMultiHelperClass = new MultiHelperClass(mContext);
    }

    //Theme the View: injects the stored colors as CSS into the page
    public void ThemeView(WebView mWebView, boolean DynamicColor) {
        final SharedPrefs mySharedPrefs = new SharedPrefs(mContext);

        // DynamicColor selects which pair of preference keys supplies the main and accent colors;
        // both branches apply the same normalization.
        if (DynamicColor) {
            // A stored value longer than 7 characters loses its first three characters and gets
            // "#" prepended, which turns an alpha-prefixed value into plain #RRGGBB: "#FF1E88E5"
            // (9 chars) becomes "#" + "1E88E5" = "#1E88E5". Values of 7 characters or fewer, such
            // as "#1E88E5", are used unchanged.
            if (mySharedPrefs.getMiniPreference("DynamicColorKey").length() > 7)
                MainColor = "#" + mySharedPrefs.getMiniPreference("DynamicColorKey").substring(3);
            else MainColor = mySharedPrefs.getMiniPreference("DynamicColorKey");

            // The key name is spelled differently from the main-color key and must match the
            // stored key exactly to be found.
            if (mySharedPrefs.getMiniPreference("DynamiColorAccentKey").length() > 7)
                AccentColor = "#" + mySharedPrefs.getMiniPreference("DynamiColorAccentKey").substring(3);
            else AccentColor = mySharedPrefs.getMiniPreference("DynamiColorAccentKey");
        } else {
            if (mySharedPrefs.getMiniPreference("MainColorKey").length() > 7)
                MainColor = "#" + mySharedPrefs.getMiniPreference("MainColorKey").substring(3);
            else MainColor = mySharedPrefs.getMiniPreference("MainColorKey");

            if (mySharedPrefs.getMiniPreference("ColorAccentColorKey").length() > 7)
                AccentColor = "#" + mySharedPrefs.getMiniPreference("ColorAccentColorKey").substring(3);
            else AccentColor = mySharedPrefs.getMiniPreference("ColorAccentColorKey");
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // normalized accent must be a valid color here. A dark accent gets white text ("#ffffff")
        // and a light one gets black, so text stays readable on the accent background.
        if (mMultiHelperClass.isColorDark(Color.parseColor(AccentColor))) BlackWhiteColor = "#ffffff";
        else BlackWhiteColor = "#000000";


        // The CSS strings are inserted between single quotes of a JavaScript literal, so they must
        // contain no single quotes or line breaks; the attribute selectors use double quotes,
        // which fit inside it. ElementTweaker's style is appended before DefaultSportDesing's, so
        // for equally specific rules the later sport design wins.
        String mCall = "javascript:function addStyleString(str) { var node = document.createElement('style'); node.innerHTML = str; document.head.appendChild(node); }" +
                " addStyleString('" + ElementTweaker() + "');" +
                "addStyleString('" + DefaultSportDesing() + "');";

        // A javascript: URL runs in the currently loaded document and needs document.head to
        // exist. Each call appends two new style elements rather than replacing earlier ones, so
        // repeated theming stacks the styles, with the newest last in the cascade.
        mWebView.loadUrl(mCall);
    }

    //SportDesign
    private String DefaultSportDesing() {
        // Reads MainColor, AccentColor and BlackWhiteColor at call time, so it must run after
        // ThemeView has set them. Every gradient runs from MainColor to MainColor, which gives a
        // flat color under each vendor prefix. Most borders are set to 0px, the odds column is
        // hidden, and the active tab gets the accent through !important so it beats the page's own
        // rules.
        String mColorSettings = "" +
                ".table-main .sport-label {  " +
                "height: 30px;  " +
                "background: " + MainColor + ";" +
                "  text-align: center;  text-transform: uppercase;  font-weight: bold;  color: white;  vertical-align: middle;  line-height: 32px;  background-size: 217px 30px;  box-shadow: inset 0 0px 0px 0px #000; }.soccer #header, #detail-window.soccer header, .table-main .sport-label.soccer{background-color: " + MainColor + ";}.events-wrapper .all-events, .events-wrapper .live-events{background-color: " + AccentColor + "; color: " + BlackWhiteColor + ";}" +
                ".statistics-wrap .country-list .country-row {  border-bottom: 0px solid #E5E5E5;}.table-main table tbody tr.portable-banner.portable-banner-border td,.statistics-wrap li.portable-banner.portable-banner-border,.statistics-wrap li.portable-banner-border {  border-bottom: 0px solid #E5E5E5;}.statistics-wrap .stage-list .country-row,.statistics-wrap .standings-header,.standings-draw-wrap .standings-header,.statistics-wrap .tournament-list .country-row,.statistics-wrap .country-list .header-row {  " +
                "border-top: 0px solid #ABABAB;  border-bottom: 0px solid #ABABAB;  color: #ffffff;  " +
                "text-shadow: 0px 0px 0px " + MainColor + ";  " +
                "background-color: " + MainColor + ";  " +
                "background: -webkit-gradient(linear, left top, left bottom, from(" + MainColor + "), to(" + MainColor + "));  background: -webkit-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -moz-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -ms-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -o-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: linear-gradient(top, " + MainColor + ", " + MainColor + ");" +
                "padding: 10px;}#tab-content table th,#detail-window div.league-title {  " +
                "padding: 15px 0 0 10px;" +
                "}.table-main table thead td,#tab-content table th,#detail-window div.league-title {  " +
                "border-top: 0px solid #ABABAB;  border-bottom: 0px solid #ABABAB;  color: #ffffff;  font-weight: bold;" +
                "  text-shadow: 0 0px 0px white;  " +
                "background-color: " + MainColor + ";  " +
                "background: -webkit-gradient(linear, left top, left bottom, from(" + MainColor + "), to(" + MainColor + "));  background: -webkit-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -moz-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -ms-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -o-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: linear-gradient(top, " + MainColor + ", " + MainColor + ");" +
                "padding: 10px;}.table-main table thead tr.primary-top td {" +
                "  background-color: " + MainColor + ";  " +
                "background: -webkit-gradient(linear, left top, left bottom, from(" + MainColor + "), to(" + MainColor + "));  background: -webkit-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -moz-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -ms-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -o-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: linear-gradient(top, " + MainColor + ", " + MainColor + ");  border-color: " + MainColor + ";" +
                "padding: 10px;}.table-main table td,.table-main table th {" +
                "  border-top: 0px solid #E5E5E5;" +
                "  border-bottom: 0px solid #E5E5E5;}.table-main table.extra-table.first td {  border-top: 0px solid #E5E5E5;}.table-main table tbody tr[id^=\"g_\"] td[rowspan=\"2\"] {  border-bottom: 0px solid #E5E5E5;}.table-main table tbody tr.extra-table-link {  border-top: 0px solid #E5E5E5;}.table-main table tbody tr.stage-live .timer > span {  color: " + MainColor + ";}.table-main table tbody td.odds {  display: none;  text-align: center;  border-left: 0px solid #E5E5E5;}#fs[data-odds-enabled=true] .table-main table tbody td.odds > div {  border-top: 0px solid #E5E5E5;}.table-main table tbody tr.portable-banner.portable-banner-border td,.statistics-wrap li.portable-banner.portable-banner-border,.statistics-wrap li.portable-banner-border {  border-bottom: 0px solid #E5E5E5;}.table-main table tbody td.score {  border-left: 0px solid #E5E5E5;}.table-main table tbody td.score > .last-part-home,.table-main table tbody td.score > .last-part-away {  border-left: 0px solid #E5E5E5;}.table-main table tbody td.score > .last-part-home {  border-bottom: 0px dashed #E5E5E5;}.table-main table tbody td.score > .score-home {  border-bottom: 0px dashed #E5E5E5;}.table-main table tbody tr.stage-live td.score > .score-away,.table-main table tbody tr.stage-live td.score > .score-home {  color: #2B4618;}table.tournaments tbody tr td {  border-top: 0px solid #E5E5E5;}div.table-main:last-of-type table.tournaments tbody tr:last-of-type td {  border-bottom: 0px solid #E5E5E5;}table.tournaments tbody tr.tournament-title td {  border-top: 0px solid #ABABAB;  border-bottom: 0px solid #ABABAB;  color: #ffffff;  text-shadow: 0 0px 0px white;  background-color: " + MainColor + ";  background: -webkit-gradient(linear, left top, left bottom, from(" + MainColor + "), to(" + MainColor + "));  background: -webkit-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -moz-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -ms-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -o-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: linear-gradient(top, " + MainColor + ", " + MainColor + ");" +
                "padding: 10px;}table.tournaments tbody tr.tournament-title.popular td {  background-color: " + MainColor + ";  background: -webkit-gradient(linear, left top, left bottom, from(" + MainColor + "), to(" + MainColor + "));  background: -webkit-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -moz-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -ms-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: -o-linear-gradient(top, " + MainColor + ", " + MainColor + ");  background: linear-gradient(top, " + MainColor + ", " + MainColor + ");  border-color: " + MainColor + ";" +
                "padding: 10px;}table.tournaments tbody tr.tournament-title + tr td {  border-top: 0;}table.tournaments tbody tr.portable-banner td {  border-top: none;}table.tournaments tbody tr.portable-banner.portable-banner-border td {  border-bottom: 0;  border-top: 0px solid #E5E5E5;}#header,header {  background: " + MainColor + " ;  box-shadow: 0 0px 0px 0px #555555 inset;}.table-main table tbody tr[id^=\"x_\"] td,.table-main table tbody tr.extra-table-link td {  border-bottom: 0px solid #E5E5E5;}" +
                ".tab-menu-wrapper {  display: block;  width: 100%;  height: auto;  margin-top: -51px;  padding-bottom: 50px;}.tab-menu {  height: 50px;  min-width: 100%;  display: unset;  border-top: none; border-bottom: 0px solid #d40000;  white-space: normal;}.tab-menu > li {  display: inline-block;  margin: 0 4px;   padding: 1px 0 9px 0; }.tab-menu-wrapper.first {  border-top: 0px solid #ee0000;}.shadow-right {  border-bottom: none solid #ABABAB;}.shadow-left::before,.shadow-left::after,.shadow-right::before,.shadow-right::after {  width: 0px;  border-radius: 0px;}#tab-content table.default td {  border-bottom: 0px solid #ABABAB;}#tab-content table tr.part-header td {  border-top: 0px solid #ABABAB;  border-bottom: 0px solid #ABABAB;}#header{margin-top: -40px;}#fsbody{padding: 0px 0 0px 0;}" +
                ".tab-menu > li a.active{background-color: " + AccentColor + " !important;}.tab-menu{display: contents !important;     white-space: pre-wrap;}.tab-menu > li a.active:after,.tab-menu > li a.active:before{visibility: hidden !important;}";
        return mColorSettings;
    }

    //Elements Tweaker
    private String ElementTweaker() {

        // Hides bordered banner elements entirely (display:none removes them from layout),
        // independent of the stored colors.
        String mColorSettings = ".portable-banner.portable-banner-border{display:none;}";

        return mColorSettings;
    }
}
