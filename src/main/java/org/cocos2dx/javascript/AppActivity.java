/*
 * Game activity that hands login and pay to GxPay: onCreate keeps itself in _activity and runs
 * GxPay.DoInit. The static DoLogin and DoPay use that activity, so they need onCreate to have run.
 * onActivityResult sends each screen's result to GxPay by its CommPay request code; any other code
 * goes only to the superclass.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.javascript.pay.GxPay;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.guixian.comms.CommPay;

public class AppActivity extends Cocos2dxActivity {

    public static AppActivity _activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        GxPay.DoInit(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CommPay.ACTIVITY_BACK_CODE_LOGIN) {
            GxPay.hmsLoginBack(requestCode, resultCode, data);
        } else if (requestCode == CommPay.ACTIVITY_BACK_CODE_PAY) {
            GxPay.hmsPayBack(requestCode, resultCode, data);
        }
    }

    // the game's script can pass no activity
    public static void DoLogin() {
        GxPay.DoLogin(_activity);
    }

    public static void DoPay() {
        GxPay.DoPay(_activity);
    }
}
