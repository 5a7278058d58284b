/*
 * Builds JavaScript snippets that act on a page in a WebView through javascript: URLs. Two methods
 * load the script themselves; every other method returns the URL string for the caller to load.
 * Values read from the page are reported through alert() with a caller-chosen or fixed prefix, so
 * whatever receives the alert can tell the replies apart by that prefix. Arguments are
 * concatenated into the script as they are, most inside single quotes, so they must not contain a
 * single quote.
 */
package com.tellebex.miniscore.Utility.Tools.ScriptInterfacer;

import android.os.Build;
import android.webkit.WebView;

public class CallScriptHelper {


    /**
     * On KitKat (API 19) and later it calls the element's click(). Older versions build an
     * HTMLEvents "click" that bubbles and is cancelable, then dispatch it. If the selector matches
     * nothing, querySelector gives null and the page script throws, and nothing is reported back.
     */
    public void click_item_on_bottom_bar(WebView mWebView, String selector) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            mWebView.loadUrl("javascript:document.querySelector('" + selector + "').click();");
        else
            mWebView.loadUrl("javascript:(function(){" +
                    "l=document.querySelector('" + selector + "');" +
                    "e=document.createEvent('HTMLEvents');" +
                    "e.initEvent('click',true,true);" +
                    "l.dispatchEvent(e);" +
                    "})()");

    }

    /**
     * Collects the text of every home-score and away-score cell and alerts them as two
     * comma-joined lists separated by "=". For example, home ["2","0"] and away ["1","3"] give
     * "GetAllHomeScore: 2,0=1,3". The trailing space in the first class string is ignored, because
     * getElementsByClassName splits its argument on whitespace.
     */
    public void ServiceNotificationScript(WebView mWebView) {

        // Only a request to the runtime to collect garbage; it does not guarantee any memory is
        // freed before the script loads.
        Runtime.getRuntime().gc();

        mWebView.loadUrl("javascript:(function() {" +
                "  elements = document.getElementsByClassName('cell_sc score-home ');" +
                "var score=[];" +
                "for (var i = 0; i < elements.length; i++) {" +
                "   score.push( elements[i].innerText);" +
                " }" +
                "" +
                "elements2 = document.getElementsByClassName('cell_ta score-away');" +
                "var score2=[]; " +
                "for (var i = 0; i < elements2.length; i++) {" +
                " score2.push( elements2[i].innerText);" +
                " }" +
                "alert('GetAllHomeScore: '+score+'='+score2)" +
                " })()");

    }

    //Multi Click
    public String IDScriptClick(String ID) {
        // ID is inserted without quotes, so the caller must pass a quoted literal such as "'menu'"
        // or a JavaScript expression.
        return "javascript:document.getElementById(" + ID + ").click();";
    }

    public String QueryScriptClick(String ID) {
        // As in IDScriptClick, the argument is inserted unquoted and must already be a valid
        // selector expression.
        return "javascript:document.querySelector(" + ID + ").click();";
    }

    public String OreoButtonScript(String selector) {
        // Same script as the KitKat branch of click_item_on_bottom_bar, returned instead of
        // loaded.
        return "javascript:document.querySelector('" + selector + "').click();";

    }

    public String GetAllElementsInnerText(String PrefixString) {
        // Same scraping as ServiceNotificationScript, but the alert starts with PrefixString
        // instead of the fixed label.
        return "javascript:(function() {  elements = document.getElementsByClassName('cell_sc score-home ');" +
                "var score=[];" +
                "for (var i = 0; i < elements.length; i++) {" +
                "   score.push( elements[i].innerText);" +
                " }" +
                "" +
                "elements2 = document.getElementsByClassName('cell_ta score-away');" +
                "var score2=[]; " +
                "for (var i = 0; i < elements2.length; i++) {" +
                " score2.push( elements2[i].innerText);" +
                " }" +
                "alert('" + PrefixString + "'+score+'='+score2)" +
                " })()";
    }

    public String NormalScriptClick(String selector) {
        // Same event-dispatch click as the pre-KitKat branch of click_item_on_bottom_bar, usable
        // on any API level.
        return "javascript:(function(){" +
                "l=document.querySelector('" + selector + "');" +
                "e=document.createEvent('HTMLEvents');" +
                "e.initEvent('click',true,true);" +
                "l.dispatchEvent(e);" +
                "})()";
    }

    public String ScriptOneElementCheckByClassName(String prefix, String className, String ElementProperty) {

        // Reads one property of the first element with the class. For example, prefix "Title: "
        // and property "innerText" alert "Title: " followed by that text; with no match, [0] is
        // undefined and the script throws.
        return "javascript:(function() { alert('" + prefix + "'+ document.getElementsByClassName('" + className + "')[0]." + ElementProperty + ") })()";

    }

    public String GetHomeTeam(String prefix, int index) {

        // The index is written as a quoted key such as ['3'], which an HTMLCollection resolves
        // like the number 3. The alert joins home team, home score, away team and away score with
        // "=", all from the same row position.
        return "javascript:(function() { " +
                "elem=document.getElementsByClassName('cell_ab team-home')['" + index + "'].innerText;" +
                "elem2=document.getElementsByClassName('cell_sc score-home')['" + index + "'].innerText;" +
                "elem3=document.getElementsByClassName('cell_ac team-away')['" + index + "'].innerText;" +
                "elem4=document.getElementsByClassName('cell_ta score-away')['" + index + "'].innerText;" +

                "alert('" + prefix + "'+ elem+'='+elem2+'='+elem3+'='+elem4) })()";

    }

    public String ScriptOneElementCheckByID(String prefix, String elementId, String ElementProperty) {

        return "javascript:(function() { alert('" + prefix + "'+ document.getElementById('" + elementId + "')." + ElementProperty + ") })()";

    }

    public String ScriptMultipleElementCheckByID(String prefix, String ParentID, String ChildClassName, String ElementProperty) {

        return "javascript:(function() { alert('" + prefix + "'+ document.getElementById('" + ParentID + "').getElementsByClassName('" + ChildClassName + "')[0]." + ElementProperty + ") })()";

    }

    public String CheckElementExistByClassName(String className, String Exist, String NotExist) {

        // Not wrapped in a function, so divItem becomes a global variable in the page. Only
        // existence of a first match is tested, and one of the two caller strings is alerted.
        return "javascript: var divItem = document.getElementsByClassName('" + className + "')[0];" +
                "if (divItem) {" +
                "alert('" + Exist + "');" +
                "} else {" +
                "  alert('" + NotExist + "');" +
                "}";

    }

    public String MakeElementHeightByID(String ID) {

        // Zero height keeps the element in the layout; its overflowing content can still show.
        return "javascript:(function() { document.getElementById('" + ID + "').style.height='0px'; })()";

    }

    public String MakeElementVisibiltyByID(String ID) {

        // Hidden visibility keeps the element's space in the layout, unlike display none.
        return "javascript:(function() { document.getElementById('" + ID + "').style.visibility='hidden'; })()";

    }

    public String MakeElementGoneByID(String ID) {

        // display none removes the element from layout but keeps it in the DOM, so it can be shown
        // again.
        return "javascript:(function() { document.getElementById('" + ID + "').style.display='none'; })()";

    }

    public String RemoveElementByID(String ID) {

        // Detaches the element from the DOM entirely; a later script looking it up by ID gets
        // null.
        return "javascript:(function() { document.getElementById('" + ID + "').remove(); })()";

    }

    public String MakeElementGoneByClassName(String className) {

        // Only the first element with the class is hidden; the rest are untouched.
        return "javascript:(function() { document.getElementsByClassName('" + className + "')[0].style.display='none'; })()";

    }

    public String ScriptSpecialFunction(String partOne, String partTwo, String partThree) {

        // The three parts are joined directly after "document." and run as one statement. For
        // example, "getElementById('x')", ".style" and ".display='none'" hide element x.
        return "javascript:(function() { document." + partOne + partTwo + partThree + "; })()";

    }

    public String ScriptListenerByClassName(String className, String prefix) {

        // Each click on the first matching element alerts the prefix; calling this again adds
        // another listener, so one click then alerts once per listener.
        return "javascript: document.getElementsByClassName('" + className + "')[0].addEventListener('click', function (event) {" +
                "            alert('" + prefix + "');" +
                "        });";

    }

    public String HideAllGamblinIcons() {

        // Uses visibility hidden, so every bookmaker logo keeps its space in the layout.
        return "javascript:(function(){" +
                "icons = document.getElementsByClassName('bookmaker-logo');" +
                "for (var i = 0; i < icons.length; i++) {" +
                "icons[i].style.visibility='hidden';" +
                "}" +
                "})()";
    }

    public String HideAllGamblinThings() {

        // The footer removal runs first; if it is absent, querySelector gives null, the call
        // throws and the second removal does not run.
        return "javascript:(function(){" +
                "document.querySelector('#detail-window > footer').remove(); " +
                "document.getElementById('gamble-aware-wrapper').remove();" +
                "})()";
    }

    public String ScrollToBottomScript() {

        // Scrolls to the full body height, which reaches the bottom of the page as currently
        // rendered.
        return "javascript:window.scrollTo(0, document.body.scrollHeight);";

    }


    /**
     * Returns one of three fixed lookup scripts for i from 0 to 2; any other value returns the
     * empty string. Each script first checks that its container class exists and alerts a fixed
     * fallback label otherwise, so a missing element never throws.
     */
    public String SpecialScriptCall(int i) {


        String ScriptString = "";

        switch (i) {

            case 0:
                //SELF PROFILE PIC
                ScriptString = "javascript:(function() { if (document.getElementsByClassName('_42b6').length > 0) " +
                        "{ alert('ProfilePic: '+ document.getElementsByClassName('_42b6')[0].getElementsByClassName('img profpic')[0].style.backgroundImage)}" +
                        " else {alert('ProfilePic: '+ 'Blank Profile') }})()";

                break;
            case 1:
                //SELF COVER PIC
                ScriptString = "javascript:(function() { if (document.getElementsByClassName('_39pi').length > 0) " +
                        "{ alert('CoverPic: '+ document.getElementsByClassName('_39pi')[0].getElementsByClassName('img _403j _4s0y')[0].style.backgroundImage)}" +
                        " else {alert('CoverPic: '+ 'Blank Cover') }})()";
                break;
            case 2:
                //SELF NAME
                ScriptString = "javascript:(function() { if (document.getElementsByClassName('_391s').length > 0) " +
                        "{ alert('ClientName: '+ document.getElementsByClassName('_391s')[0].innerHTML)} else {alert('ClientName: '+ 'Blank Name') }})()";
                break;
            default:
                break;

        }
        return ScriptString;

    }
}
