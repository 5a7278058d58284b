/*
 * Constructors that log one debug line whose tag is "ReleasedLog - " plus the given title; the int
 * form logs the number as text.
 */
package com.tellebex.miniscore.Utility.Helper;

import android.util.Log;

public class SpecialConsoleLog {

    /**
     * Custom log text
     * @param logTitle as title
     * @param logtext as text
     */
    public SpecialConsoleLog(String logTitle, String logtext) { Log.d("ReleasedLog - " + logTitle, logtext); }

    public SpecialConsoleLog(String logTitle, int logtext) { Log.d("ReleasedLog - " + logTitle, String.valueOf(logtext)); }
}
