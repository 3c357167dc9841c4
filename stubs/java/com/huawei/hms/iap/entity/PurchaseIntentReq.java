package com.huawei.hms.iap.entity;

/** Stand-in for HMS IAP's purchase request: the stand-in store has one pay screen, whatever is asked. */
public class PurchaseIntentReq {
    public void setProductId(String productId) {
    }

    public void setPriceType(int priceType) {
    }

    public void setDeveloperPayload(String developerPayload) {
    }
}
