/*
 * Constructors that write one debug log line under a fixed tag; an instance holds no state, so
 * creating one is the whole call.
 */
package com.tellebex.miniscore.Utility.Helper;

import android.util.Log;

public class ConsoleLog {

    /**
     * General Log.d
     * @param logtext with string param
     */
    public ConsoleLog(String logtext) { Log.d(" - MyAppLog", logtext); }

    /**
     * General Log.d
     * @param logtext with int param
     */
    public ConsoleLog(int logtext) { Log.d(" - MyAppLog", String.valueOf(logtext)); }

}
