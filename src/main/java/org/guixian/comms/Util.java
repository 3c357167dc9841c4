/*
 * LogInfo writes only while isDebug is set, which is false by default; getStatusOh asks the login
 * host for a status through sendGetToPostVI and turns the answer into 1 or 0.
 */
package org.guixian.comms;

import android.app.Activity;
import android.util.Log;

public class Util {

    public static boolean isDebug = false;

    public static void LogInfo(String msg) {
        if (isDebug) {
            Log.i("Util", msg);
        }
    }

    /** POSTs url's query, signed, to url's path with Action=action; the answer's bytes, or null. */
    public static byte[] sendGetToPostVI(Activity activity, String url, String action, String key) {
        // Splits at the first '?': getStatusOh's "L?Action=oh&u=5" posts "Action=oh&u=5" to
        // "L?Action=oh".
        int q = url.indexOf('?');
        String answer = HttpUtils.submitPostDataWithsign(url.substring(0, q) + "?Action=" + action, url.substring(q + 1), key);
        return answer == null ? null : answer.getBytes();
    }

    public static int getStatusOh(Activity activity, String action, String params, String key) {
        byte[] b = sendGetToPostVI(activity, CommPay.LOGIN_HOST + "?Action=" + action + params, action, key);
        // Only an answer that trims to "1" gives 1; null, an error or any other text gives 0.
        return b != null && "1".equals(new String(b).trim()) ? 1 : 0;
    }
}
