/*
 * Each getter reads the held Intent when called; a missing gender gives -1 and a missing avatar
 * gives Uri.EMPTY.
 */
package com.huawei.hms.support.account.result;

import android.content.Intent;
import android.net.Uri;

/** Stand-in for HMS account's signed-in account, read from the sign-in screen's result extras. */
public class AuthAccount {
    private final Intent data;

    public AuthAccount(Intent data) {
        this.data = data;
    }

    public String getOpenId() {
        return data.getStringExtra("openId");
    }

    public String getUnionId() {
        return data.getStringExtra("unionId");
    }

    public String getDisplayName() {
        return data.getStringExtra("displayName");
    }

    public String getAuthorizationCode() {
        return data.getStringExtra("authorizationCode");
    }

    public int getGender() {
        return data.getIntExtra("gender", -1);
    }

    public Uri getAvatarUri() {
        String avatar = data.getStringExtra("avatarUri");
        return avatar == null ? Uri.EMPTY : Uri.parse(avatar);
    }
}
