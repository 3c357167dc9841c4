/*
 * Shared login, pay and storage helpers. setContext keeps an activity and reads the server hosts
 * from the manifest. getDeviceID and the UID, openid and SDK-consent helpers use that kept
 * activity, so setContext must run before them. Every value is kept as a string in one private
 * SharedPreferences file.
 */
package org.guixian.comms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.pp.sdk.PPLogUtil;

import java.util.UUID;

public class CommPay {

    public enum D_VERSION { DV_DEVICEID }

    /**
     * AppActivity.onActivityResult matches these request codes to route a screen's result to
     * GxPay.
     */
    public static final int ACTIVITY_BACK_CODE_LOGIN = 6001;
    public static final int ACTIVITY_BACK_CODE_PAY = 6002;

    public static String WEB_HOST = "";
    public static String LOGIN_HOST = "";

    private static Activity context;
    private static D_VERSION deviceVersion = D_VERSION.DV_DEVICEID;

    public static void setContext(Activity activity) {
        context = activity;
        try {
            WEB_HOST = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("WEB_HOST");
            // No separator is added, so a WEB_HOST of "x/" gives "x/miz_login.jsp"; on an
            // exception both hosts keep their values, which start as "".
            LOGIN_HOST = WEB_HOST + "miz_login.jsp";
        } catch (Exception e) {
            PPLogUtil.e("CommPay.setContext.err:" + e.getMessage());
        }
    }

    public static void setDeviceVersion(D_VERSION version) {
        deviceVersion = version;
    }

    /**
     * When ANDROID_ID is null or empty, the ID falls back to a stored "deviceid", or else to a
     * random UUID saved at once, so later calls return the same ID.
     */
    public static String getDeviceID() {
        String deviceid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceid == null || deviceid.length() < 1) {
            deviceid = GetData(context, "deviceid", "");
            if (deviceid.length() < 1) {
                deviceid = UUID.randomUUID().toString();
                SaveData(context, "deviceid", deviceid);
            }
        }
        return deviceid;
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("comm_pay", Activity.MODE_PRIVATE);
    }

    public static String GetData(Activity activity, String key, String def) {
        return prefs(activity).getString(key, def);
    }

    /** A null value removes the key. */
    public static void SaveData(Activity activity, String key, String value) {
        // commit writes to disk before returning, and its boolean result is not read.
        prefs(activity).edit().putString(key, value).commit();
    }

    public static String GetUID() {
        return GetData(context, "uid", "");
    }

    public static void SaveUID(String uid) {
        SaveData(context, "uid", uid);
    }

    /**
     * A missing openid reads as "-1", as it does after MtUInfoActivity.unRegClear.
     */
    public static String getStorageOpenid() {
        return GetData(context, "openid", "-1");
    }

    public static void saveStorageOpenid(String openid) {
        SaveData(context, "openid", openid);
    }

    /**
     * The key is "huiyuan" plus requestid, so a requestid of "" uses "huiyuan"; only a stored "1"
     * means member.
     */
    public static boolean GetIsHuiyuan(Activity activity, String requestid) {
        return "1".equals(GetData(activity, "huiyuan" + requestid, "0"));
    }

    public static void SaveIsHuiyuan(Activity activity, String requestid) {
        SaveData(activity, "huiyuan" + requestid, "1");
    }

    // the SDK consent that PrivUtil.receiveXieyi saves
    public static boolean checkSdkPermission() {
        return "1".equals(GetData(context, "sdk_priv", "0"));
    }

    /**
     * Blocking POST of info to LOGIN_HOST, with Action, openId and pkg in the query; it returns
     * the answer, or null on error.
     */
    public static String loginCallBackVI(String info, String openId, String pkg, String extra, String key) {
        return HttpUtils.submitPostDataWithsign(LOGIN_HOST + "?Action=login&openId=" + openId + "&pkg=" + pkg, info, key);
    }

    public static void showResultDialog(Activity activity, String msg) {
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
    }
}
