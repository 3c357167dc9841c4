package com.huawei.hms.support.account.request;

/** Stand-in for HMS account's sign-in parameters. */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();
}
