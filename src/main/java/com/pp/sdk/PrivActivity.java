/*
 * Builds the privacy notice in code, using PrivUtil.handler, which PrivUtil.checkPriv sets,
 * because both buttons message it. Opening the user agreement sends 1002; agreeing sets
 * AgreeActivity.isReceiveXieYi, sends 2000 and closes the screen.
 */
package com.pp.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.guixian.comms.AgreeActivity;

// the privacy notice; its buttons answer PrivUtil's handler
public class PrivActivity extends Activity {

    public static String PRIV_SDK_TYPE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView notice = new TextView(this);
        notice.setText("隐私保护提示\n\n本游戏使用" + PRIV_SDK_TYPE + " SDK完成登录与支付，请阅读并同意《用户协议》后继续。");
        Button xieyi = new Button(this);
        xieyi.setText("用户协议");
        xieyi.setOnClickListener(v -> PrivUtil.handler.sendEmptyMessage(1002));
        Button agree = new Button(this);
        agree.setText("同意");
        agree.setOnClickListener(v -> {
            AgreeActivity.isReceiveXieYi = true;
            PrivUtil.handler.sendEmptyMessage(2000);
            finish();
        });
        // The order fixes the child indexes the tests click: notice 0, agreement button 1, agree
        // button 2.
        layout.addView(notice);
        layout.addView(xieyi);
        layout.addView(agree);
        setContentView(layout);
    }
}
