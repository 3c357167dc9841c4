package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for HMS account's entry point: the account is what the sign-in screen's result Intent holds. */
public class AccountAuthManager {
    /** The status code of a sign-in that gave no account. */
    public static final int SIGN_IN_FAILED = 2001;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params, int mode) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("openId") == null) {
            return new Task<>(null, new ApiException(new Status(SIGN_IN_FAILED, null)));
        }
        return new Task<>(new AuthAccount(data), null);
    }
}
