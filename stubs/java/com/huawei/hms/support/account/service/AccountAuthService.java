package com.huawei.hms.support.account.service;

import android.content.Intent;

/** Stand-in for HMS account's sign-in service: the sign-in screen, answered through the result Intent. */
public class AccountAuthService {
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }
}
