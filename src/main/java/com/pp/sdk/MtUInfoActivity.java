/*
 * Stores and clears the signed-in user's details in CommPay's preferences, pairing KEYS and values
 * by index, so both arrays must keep the same order.
 */
package com.pp.sdk;

import android.app.Activity;

import org.guixian.comms.CommPay;

// the signed-in user's info
public class MtUInfoActivity {

    private static final String[] KEYS = {"u_name", "u_avatar", "u_device", "u_extra"};

    public static void saveUserInfo(Activity activity, String name, String avatar, String device, String extra) {
        String[] values = {name, avatar, device, extra};
        for (int i = 0; i < KEYS.length; i++) {
            CommPay.SaveData(activity, KEYS[i], values[i]);
        }
    }

    /**
     * Null removes each key, and clearing the openid makes CommPay.getStorageOpenid fall back to
     * "-1".
     */
    public static void unRegClear(Activity activity) {
        for (String key : KEYS) {
            CommPay.SaveData(activity, key, null);
        }
        CommPay.saveStorageOpenid(null);
    }
}
