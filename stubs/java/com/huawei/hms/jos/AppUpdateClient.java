package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/** Stand-in for HMS's app update client: the store offers only what a test's own call sets in offered. */
public class AppUpdateClient {
    public static ApkUpgradeInfo offered;
    /** What showUpdateDialog was last asked to show. */
    public static ApkUpgradeInfo shown;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent info = new Intent();
        if (offered != null) info.putExtra("updatesdk_update_info", offered);
        callBack.onUpdateInfo(info);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        shown = info;
    }
}
