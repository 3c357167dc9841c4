/*
 * Logs under the tag PPLog; the two-argument i joins both strings with no separator, and isIsdebug
 * returns a flag this class never changes from true.
 */
package com.pp.sdk;

import android.util.Log;

public class PPLogUtil {

    private static final String TAG = "PPLog";
    private static boolean isdebug = true;

    public static boolean isIsdebug() {
        return isdebug;
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String msg, String more) {
        Log.i(TAG, msg + more);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
