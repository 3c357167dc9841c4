package com.huawei.hms.iap.entity;

/** Stand-in for HMS IAP's owned purchases query: the stand-in store owns one kind of product. */
public class OwnedPurchasesReq {
    public void setPriceType(int priceType) {
    }
}
