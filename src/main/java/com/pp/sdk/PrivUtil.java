package com.pp.sdk;

import android.app.Activity;
import android.os.Handler;

import org.guixian.comms.CommPay;

public class PrivUtil {

    // what the privacy screens send to
    static Handler handler;

    // the SDK consent, read by CommPay.checkSdkPermission
    public static void receiveXieyi(Activity activity) {
        CommPay.SaveData(activity, "sdk_priv", "1");
    }

    public static void checkPriv(Activity activity, Handler privHandler) {
        handler = privHandler;
        if (!XieYiActivity.receiveXieYi) {
            handler.sendEmptyMessage(1000);
        }
    }
}
