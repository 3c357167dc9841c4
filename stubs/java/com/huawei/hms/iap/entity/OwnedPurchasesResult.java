package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for HMS IAP's owned purchases: each purchase's JSON, with an empty signature beside it. */
public class OwnedPurchasesResult {
    private final List<String> data;

    public OwnedPurchasesResult(List<String> data) {
        this.data = new ArrayList<>(data);
    }

    public List<String> getInAppPurchaseDataList() {
        return data;
    }

    public List<String> getInAppSignature() {
        return Collections.nCopies(data.size(), "");
    }
}
