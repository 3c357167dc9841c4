/*
 * Stores the channel value as a string in pkgname; an absent key gives the text "null", and an
 * exception, such as a missing meta-data bundle, is logged and leaves pkgname as it was, "" at
 * first.
 */
package com.pp.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;

public class WindPPUtil {

    public static String pkgname = "";

    // the channel: the manifest's meta-data UMENG_CHANNEL
    public static void getUMengName(Activity activity) {
        try {
            pkgname = String.valueOf(activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL"));
        } catch (Exception e) {
            PPLogUtil.e("WindPPUtil.getUMengName.err:" + e.getMessage());
        }
    }
}
