package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Stand-in for HMS update's offered version. */
public class ApkUpgradeInfo implements Serializable {
}
