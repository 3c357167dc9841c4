package com.huawei.hms.iap.entity;

import android.content.Intent;

/** Stand-in for HMS IAP's pay screen answer, read from its result extras: 60000 (cancelled) without a code. */
public class PurchaseResultInfo {
    private final Intent data;

    public PurchaseResultInfo(Intent data) {
        this.data = data;
    }

    public int getReturnCode() {
        return data.getIntExtra("returnCode", 60000);
    }

    public String getInAppPurchaseData() {
        return data.getStringExtra("inAppPurchaseData");
    }

    public String getInAppDataSignature() {
        return data.getStringExtra("inAppDataSignature");
    }
}
