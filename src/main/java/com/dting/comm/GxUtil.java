/*
 * Runs account deletion for the game's script: ShowUnReg needs the activity and handler that
 * SetUnregHandler stores. It shows its confirmation on the UI thread and passes a yes to that
 * handler, while DoUnReg reports a deletion to a server.
 */
package com.dting.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

import org.guixian.comms.HttpUtils;

public class GxUtil {

    public static String OID = null;

    private static Handler unregHandler;
    private static Activity activity;

    public static void SetUnregHandler(Handler handler, Activity act) {
        unregHandler = handler;
        activity = act;
    }

    // for the game's script: on yes, 1 goes to the handler
    public static void ShowUnReg() {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("注销后将清除您的账号信息与会员记录，确定注销账号吗？")
                .setPositiveButton("注销", (dialog, which) -> unregHandler.sendEmptyMessage(1))
                .setNegativeButton("取消", null)
                .show());
    }

    /**
     * The POST blocks, so a new thread runs it and the answer is dropped; openid "o1", pkg "p" and
     * comp "c" give "{ openId:'o1' ,pkg:'p' ,comp:'c'}".
     */
    public static void DoUnReg(String url, String openid, String pkg, String extra, String comp, String key) {
        final String data = "{ openId:'" + openid + "' ,pkg:'" + pkg + "' ,comp:'" + comp + "'}";
        new Thread(() -> HttpUtils.submitPostDataWithsign(url, data, key)).start();
    }
}
