package com.huawei.hms.jos;

import android.app.Activity;

/** Stand-in for HMS JOS's entry point: one update client for the app. */
public class JosApps {
    private static final AppUpdateClient client = new AppUpdateClient();

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return client;
    }
}
