/*
 * Shows the user agreement and caches its acceptance in receiveXieYi, which PrivUtil.checkPriv
 * reads. getYH_XY_sts loads it from the "yh_xieyi" preference and must run first, or the flag
 * stays false; saveYH_Xieyi stores it and applies it, and only "1" counts as accepted.
 */
package com.pp.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.guixian.comms.CommPay;

// the user agreement
public class XieYiActivity extends Activity {

    public static boolean receiveXieYi = false;

    public static void getYH_XY_sts(Activity activity) {
        receiveXieYi = "1".equals(CommPay.GetData(activity, "yh_xieyi", "0"));
    }

    public static void saveYH_Xieyi(Activity activity, String sts) {
        CommPay.SaveData(activity, "yh_xieyi", sts);
        receiveXieYi = "1".equals(sts);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("用户协议\n\n本游戏为您提供游戏、会员与账号服务。登录与支付由华为帐号与华为应用内支付完成；"
                + "我们仅为提供会员服务而保存您的设备标识、帐号标识与昵称，您可随时在游戏内注销账号。");
        setContentView(text);
    }
}
