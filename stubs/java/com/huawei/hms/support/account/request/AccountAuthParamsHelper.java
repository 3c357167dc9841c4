package com.huawei.hms.support.account.request;

/** Stand-in for HMS account's parameter builder: the stand-in sign-in asks for nothing more. */
public class AccountAuthParamsHelper {
    public AccountAuthParamsHelper(AccountAuthParams base) {
    }

    public AccountAuthParamsHelper setIdToken() {
        return this;
    }

    public AccountAuthParamsHelper setAccessToken() {
        return this;
    }

    public AccountAuthParamsHelper setEmail() {
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
