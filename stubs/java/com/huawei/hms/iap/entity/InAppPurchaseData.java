package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for HMS IAP's purchase data, read from its JSON. */
public class InAppPurchaseData {
    private final JSONObject json;

    /**
     * Reads only these few fields from the JSON, whereas the HMS class also exposes purchase
     * token, price and more.
     */
    public InAppPurchaseData(String data) throws JSONException {
        json = new JSONObject(data);
    }

    public String getOrderID() {
        return json.optString("orderId");
    }

    public String getPayOrderId() {
        return json.optString("payOrderId");
    }

    public String getOriSubscriptionId() {
        return json.optString("oriSubscriptionId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }
}
