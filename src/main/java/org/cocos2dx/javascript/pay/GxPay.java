/*
 * Connects the Cocos2d-x JavaScript layer to HMS account sign-in, in-app purchase and app update,
 * keeping all state in static fields. DoInit must run first: it stores the activity that every
 * later callback and handler uses, starts the privacy check, queries owned purchases and checks
 * for updates. Login and purchase open system screens; hmsLoginBack and hmsPayBack then parse the
 * returned Intent, contact the backend on worker threads, and report to script by evaluating
 * cc.onUserBack or cc.onPayBack on the GL thread. Membership is checked in order: the local
 * CommPay flag, then the server, then getOhStatus.
 */
package org.cocos2dx.javascript.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dting.comm.GxUtil;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.pp.sdk.MtUInfoActivity;
import com.pp.sdk.PPLogUtil;
import com.pp.sdk.PrivActivity;
import com.pp.sdk.PrivUtil;
import com.pp.sdk.WindPPUtil;
import com.pp.sdk.XieYiActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.guixian.comms.AgreeActivity;
import org.guixian.comms.CommPay;
import org.guixian.comms.HttpUtils;
import org.guixian.comms.Util;
import org.json.JSONException;

public class GxPay {

    /**
     * Set only by the first DoInit call and never replaced afterwards. Every handler, callback and
     * GL-thread dispatch below reads it, so using them before DoInit would dereference null.
     */
    public static AppActivity _activity = null;
    /**
     * Becomes true on the first pass through the tail of DoInit. Because it is static, the
     * purchase query, the update check and the unregister handler setup each happen once.
     */
    public static boolean isInit = false;

    /**
     * Starts at -1 and is set to 1 once hmsLoginBack has obtained an account.
     */
    public static int loginResult = -1;
    /**
     * Object-literal text that hmsLoginBack starts on the calling thread. The login worker thread
     * appends the status entries and the closing brace before passing it to cc.onUserBack.
     */
    public static String playerInfo = "";
    public static String REQUESTID_STR = "REQUESTID_STR";

    private static AccountAuthParams authParams;
    private static AccountAuthService authService;

    public static final String packageName = "com.mizhongtech.gspy";
    /**
     * The single product that startPurchase buys and that hmsPayQury matches when it restores
     * membership from owned purchases.
     */
    private static String productId = "MZ_ETGSPY_HY";

    public static void DoInit(AppActivity activity) {
        try {
            // Only the first call adopts the activity and starts the privacy check. privHandler is
            // bound to the main looper, so messages sent to it are handled on the UI thread.
            if (_activity == null) {
                _activity = activity;
                CommPay.setContext(activity);
                //----隐私协议与权限-----------
                XieYiActivity.getYH_XY_sts(activity);
                PrivUtil.checkPriv(activity, privHandler);

            }
            // These context and mode settings run on every call, even after init. A later activity
            // is therefore handed to CommPay, while _activity keeps the first one.
            XieYiActivity.getYH_XY_sts(activity);
            PrivActivity.PRIV_SDK_TYPE = "HW";
            CommPay.setContext(activity);
            CommPay.setDeviceVersion(CommPay.D_VERSION.DV_DEVICEID);
            //---DEBUG
            Util.isDebug = PPLogUtil.isIsdebug();
            // Everything below runs once. startLogin and startPurchase call DoInit again, and this
            // guard keeps those calls from re-querying purchases or re-checking for updates.
            if (isInit) {
                return;
            }
            isInit = true;
            //创建内购并查询
            hmsPayQury();
            // The update check is asynchronous. Its result arrives in UpdateCallBack.onUpdateInfo,
            // which may show the update dialog.
            AppUpdateClient client = JosApps.getAppUpdateClient(_activity);
            client.checkAppUpdate(_activity, new GxPay.UpdateCallBack(_activity));
            // unregHandler acts only on messages with what == 1, which it answers by calling
            // unRegSucc.
            GxUtil.SetUnregHandler(unregHandler, _activity);

            PPLogUtil.i("GxPay.DoInit .init over>>");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * isOperationAllowed returns true unconditionally, so DoLogin and DoPay go straight to
     * startLogin and startPurchase.
     */
    public static void DoLogin(AppActivity activity) {
        if (isOperationAllowed(AgreeActivity.ENUM_OPER_TYPE.OP_LOGIN.getNumVal())) {
            startLogin(activity);
        }
    }
    public static void DoPay(AppActivity activity) {
        if (isOperationAllowed(AgreeActivity.ENUM_OPER_TYPE.OP_PAY.getNumVal())) {
            startPurchase(activity);
        }
    }

    private static boolean isOperationAllowed(int enum_type) {
        return true;
    }

    /**
     * 调起华为帐号登录
     * @param activity Activity
     */
    private static void startLogin(AppActivity activity) {
        // Makes sure _activity is set before the auth service is built. If an earlier DoInit
        // received a different activity, sign-in starts from that first activity, not from the
        // parameter.
        DoInit(activity);
        // Asks for an ID token, an access token and an email on top of the default sign-in
        // parameters.
        authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .setAccessToken()
                .setEmail()
                .createParams();

        authService = AccountAuthManager.getService(_activity, authParams, 1);

        // The sign-in screen returns its result under CommPay.ACTIVITY_BACK_CODE_LOGIN.
        // hmsLoginBack parses an Intent of this kind.
        _activity.startActivityForResult(authService.getSignInIntent(), CommPay.ACTIVITY_BACK_CODE_LOGIN);
        PPLogUtil.i("login : start");

    }

    /**
     * Builds a single-quoted object literal with a fixed amount. For example, orderID "A1" and
     * requestid "R1" give "{ requestid:'R1' ,deviceid:'…' ,pkg:'…' ,comp:'miz' ,amount:'3000.0'
     * ,orderid:'A1'}". It posts this to LOGIN_HOST with Action=payfini, passing pay_key along.
     */
    private static void reportPayFinish(String orderID, String requestid, AppActivity activity) {
        final String deviceid = CommPay.getDeviceID();
        String payInfo = "{ requestid:'" + requestid +  "'";
        payInfo +=" ,deviceid:'" + deviceid + "'";
        payInfo +=" ,pkg:'" + packageName + "'";
        payInfo +=" ,comp:'" + Constants.comp_name + "'";
        payInfo +=" ,amount:'3000.0'";
        payInfo +=" ,orderid:'" + orderID + "'";
        payInfo +="}";
        final String payInfo_f = payInfo;
        // The post runs on a new thread, and its result is not read. callPayBack(1) below runs at
        // once, without waiting for the post.
        Thread t_rep = new Thread() {
            @Override
            public void run() {
                HttpUtils.submitPostDataWithsign(CommPay.LOGIN_HOST + "?Action=payfini", payInfo_f, Constants.pay_key);
            }
        };
        t_rep.start();
        callPayBack(1, activity);
    }

    /**
     * Script must be called on the Cocos GL thread, so the call string is queued there. Callers
     * pass 1 after a successful purchase and 0 for a cancellation, a failure or missing
     * permission.
     */
    private static void callPayBack(final int status, AppActivity activity) {
        final String jsCallStr = "cc.onPayBack(" + status + ");";
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                PPLogUtil.i("runOnGLThread: jsCallStr == " + jsCallStr);
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
            }
        });
    }

    /**
     * 检查支付权限后，执行待处理的操作
     * @return boolean true：有待处理的操作，false：没有
     */
    public static boolean checkPremissionBack(){
        PPLogUtil.i("gxpay.checkPremissionBack...................AgreeActivity.OPER_TYPE:"+AgreeActivity.OPER_TYPE);
        // AgreeActivity.OPER_TYPE holds one pending operation. It is reset to OP_NULL before
        // acting, so a later callback cannot replay the same operation.
        if (AgreeActivity.ENUM_OPER_TYPE.OP_PAY.getNumVal() == AgreeActivity.OPER_TYPE) {
            AgreeActivity.OPER_TYPE = AgreeActivity.ENUM_OPER_TYPE.OP_NULL.getNumVal();
            // The pay retry runs on a new thread. Without both SDK permission and the agreement
            // flag, script gets payment status 0 instead.
            if (isPermissionGranted()) {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DoPay(_activity);
                    }
                });
                t.start();
            }else{
                callPayBack(0, _activity);
            }
            return true;
        }else if (AgreeActivity.ENUM_OPER_TYPE.OP_LOGIN.getNumVal() == AgreeActivity.OPER_TYPE) {
            AgreeActivity.OPER_TYPE = AgreeActivity.ENUM_OPER_TYPE.OP_NULL.getNumVal();
            // Unlike pay, login is retried on the calling thread. A denial reports "0" to
            // cc.onUserBack.
            if (isPermissionGranted()) {
                DoLogin(_activity);
            }else{
                callUserBack("0");
            }
            return true;
        }
        return false;
    }

    /**
     * Requests price type 1 for productId with a fixed developer payload. On success, the returned
     * Status carries a resolution that opens the payment screen. That screen returns its result
     * under ACTIVITY_BACK_CODE_PAY, which hmsPayBack parses.
     */
    private static void startPurchase(final AppActivity activity) {
        DoInit(activity);
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(1);
        req.setDeveloperPayload("test");
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);

        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // Obtain the payment result.
                Status status = result.getStatus();
                // When there is no resolution, nothing is shown and this path makes no script
                // callback.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(activity, CommPay.ACTIVITY_BACK_CODE_PAY);
                    } catch (IntentSender.SendIntentException exp) {

                    }
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * status is inserted without quotes. Callers pass either "0" or a complete literal such as
     * playerInfo, giving for example cc.onUserBack({ uid:'u1' ,… ,status:'1'}).
     */
    private static void callUserBack(final String status) {
        final String jsCallStr = "cc.onUserBack(" + status + ");";
        _activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                PPLogUtil.i("runOnGLThread: jsCallStr == " + jsCallStr);
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
            }
        });
    }

    /**
     * Returns 1 only when the stored UID is longer than one character and Util.getStatusOh answers
     * 1 for PKG_OH. For example, uid "u7" sends "&comp=miz&pkgs=<PKG_OH>&uid=u7". A null, empty or
     * one-character UID gives 0 without calling Util.getStatusOh.
     */
    public static int getOhStatus() {
        String uid = CommPay.GetUID();
        if (uid == null || uid.length() <= 1) {
            return 0;
        }
        String ohParams = "&comp=" + Constants.comp_name + "&pkgs=" + Constants.PKG_OH + "&uid=" + uid;
        int ohStatus = Util.getStatusOh(_activity, "getstatusOH", ohParams, Constants.pay_key);
        if (ohStatus == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns WindPPUtil.pkgname. When that value is null or empty, it first calls
     * WindPPUtil.getUMengName to fill it. sendUnregRequest repeats the same fallback.
     */
    public static String getPackage() {
        String pkg_win = WindPPUtil.pkgname;
        if (pkg_win == null || pkg_win.length() < 1) {
            WindPPUtil.getUMengName(_activity);
            pkg_win = WindPPUtil.pkgname;
        }
        return pkg_win;
    }
    /**
     * The stored request id is only read and logged. The return value is the device id in every
     * case.
     */
    public static String getUserDevice() {
        PPLogUtil.i(" GxPay.getUserDevice2.");
        String deviceid = CommPay.getDeviceID();
        String requestid_ = CommPay.GetData(_activity, REQUESTID_STR, "");
        PPLogUtil.i(" GxPay.getUserDevice.requestid_=", requestid_);
        if (requestid_.length() > 0) {
            PPLogUtil.i(" GxPay.getUserDevice.requestid_=", requestid_+",need query");
        }
        return deviceid;

    }
	
    /**
     * Checks in order: the local membership flag, then SDK permission (0 when missing), then the
     * server getstatus call, then getOhStatus. Only a response body exactly equal to "1" counts,
     * with no trimming. For example, "1" returns 1, while "0", "1\n" or no response fall through
     * to getOhStatus.
     */
    public static int getUserStatus() {
        int sts = 0;
        String requestid_ = "";
        boolean isHuiyuan_from_years = CommPay.GetIsHuiyuan(_activity, requestid_);
        if (isHuiyuan_from_years) {
            sts = 1;
            return sts;
        }
        boolean checkSdkPermission = CommPay.checkSdkPermission();
        if (checkSdkPermission == false) {
            PPLogUtil.i(" GxPay.getUserStatus.CommPay.checkSdkPermission()=false");
            return sts;
        }

        final String deviceid = CommPay.getDeviceID();
        String pkg_win = getPackage();
        String openId = CommPay.getStorageOpenid();
        // deviceidnew is sent empty, and comp is appended separately in the next call.
        String url = CommPay.WEB_HOST + "miz_login.jsp?Action=getstatus&pkg=" + pkg_win + "&deviceid=" + deviceid + "&openId=" + openId + "&deviceidnew=";
        PPLogUtil.i(" GxPay.getUserStatus.url=", url);
        byte[] b = Util.sendGetToPostVI(_activity, url + "&comp=" + Constants.comp_name, "getstatusVI", Constants.pay_key);

        if (b != null && b.length > 0) {
            String msg = new String(b);
            PPLogUtil.i(" GxPay.getUserStatus.ret=" + msg);
            if ("1".equals(msg)) {
                sts = 1;
                return sts;
            }
        }
        sts = getOhStatus();
        return sts;
    }

    public static void hmsLoginBack(int requestCode, int resultCode, Intent data) {
        AuthAccount authAccount = null;
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);

        // A failed result leaves authAccount null. It is only logged here, and the null check
        // below reports it.
        if (authAccountTask.isSuccessful()) { // Obtain the authorization code from the returned authorization result.
            authAccount = authAccountTask.getResult();
            PPLogUtil.i("serverAuthCode:" + authAccount.getAuthorizationCode());
        } else { // Authorization failed.
            ApiException apiException = (ApiException) authAccountTask.getException();
            PPLogUtil.e("sign in failed:" + apiException.getStatusCode());
        }
        // On any failure, script receives "0" and no profile is stored.
        if (authAccount == null) {
            callUserBack("0");
            return;
        }

        PPLogUtil.i("DoLogin: onResult: playerinfo getOpenId=" + authAccount.getOpenId());
        PPLogUtil.i("DoLogin: onResult: playerinfo getDisplayName =" + authAccount.getDisplayName());

        String nickName = authAccount.getDisplayName();
        String headImg = authAccount.getAvatarUri().toString();
        final String deviceid = CommPay.getDeviceID();

        // The literal is left open on purpose: the worker thread appends the status entries and
        // the closing brace.
        loginResult = 1;
        playerInfo = "{";
        playerInfo +=" uid:'" + authAccount.getUnionId() + "'";
        playerInfo +=" ,deviceid:'" + deviceid + "'";
        playerInfo +=" ,gender:'" + authAccount.getGender() + "'";
        playerInfo +=" ,openId:'" + authAccount.getOpenId() + "'";
        // Backslashes are escaped before single quotes, so the quote escapes are not doubled. For
        // example, O'Ne\il becomes O\'Ne\\il and stays inside its quoted value. A null name
        // becomes the text "null".
        playerInfo +=" ,nickname:'" + String.valueOf(authAccount.getDisplayName()).replace("\\", "\\\\").replace("'", "\\'") + "'";
        playerInfo +=" ,headimg:'" + authAccount.getAvatarUri() + "'";
        playerInfo +=" ,pkg:'" + packageName + "'";
        playerInfo +=" ,usertype:'hw'";
        // The openid stored here is read back by getUserStatus and sendUnregRequest through
        // getStorageOpenid.
        CommPay.saveStorageOpenid(authAccount.getOpenId());
        CommPay.SaveUID(authAccount.getUnionId());
        final String openId = authAccount.getOpenId();

        // Status lookups, the login callback and the final script call run off the calling thread.
        Thread t_login = new Thread() {
            @Override
            public void run() {
                // A status entry added here is part of the payload sent to loginCallBackVI. A
                // second status entry is appended after that call, and in a JavaScript object
                // literal the later duplicate key takes effect.
                if (CommPay.GetIsHuiyuan(_activity, "")) {
                    playerInfo += " ,status:'1'";
                } else {
                    boolean isohvip = getOhStatus() == 1;
                    if (isohvip) {
                        playerInfo += " ,status:'1'";
                    }
                }
                // comp is added only to the copy sent to the server, not to playerInfo. A null
                // reply is treated as an empty string.
                String cstatus = CommPay.loginCallBackVI(playerInfo + " ,comp:'" + Constants.comp_name + "'", openId, packageName, null, Constants.pay_key);
                if (cstatus == null) {
                    cstatus = "";
                }
                PPLogUtil.i("DoLoginBACK: onResult: STATUS ORG=" + cstatus);
                // The local membership flag is read again after the server call, and when set it
                // overrides the server's reply.
                boolean isHuiyuan = CommPay.GetIsHuiyuan(_activity, "");
                if (isHuiyuan) {
                    cstatus = "1";
                }
                PPLogUtil.i("DoLoginBACK: onResult: STATUS 2=" + cstatus);
                // After trimming, "1" yields status '1' and anything else yields '0'. The closing
                // brace then completes the literal for callUserBack.
                if ("1".equals(cstatus.trim())) {
                    playerInfo += " ,status:'1'";
                } else {
                    playerInfo += " ,status:'0'";
                }
                playerInfo += "}";
                callUserBack(playerInfo);


                // The user id is passed as empty. saveUserInfo moves the storage work onto the UI
                // thread.
                String user_id = "";
                GxPay.saveUserInfo(nickName, headImg, deviceid, user_id);
            }
        };
        t_login.start();
    }

    /**
     * Handles privacy-flow messages on the main looper. Message 2000 records acceptance when
     * AgreeActivity.isReceiveXieYi is set, then resumes any pending operation through
     * checkPremissionBack. Message 1002 opens XieYiActivity, 1000 opens PrivActivity, and other
     * codes are ignored.
     */
    private  static Handler privHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PPLogUtil.i("gxpay.privHandler...msg.what:" + msg.what);

            switch (msg.what) {
                case 2000:
                    if (AgreeActivity.isReceiveXieYi) {
                        XieYiActivity.saveYH_Xieyi(_activity, "1");
                        PrivUtil.receiveXieyi(_activity);
                    }
                    checkPremissionBack();
                    break;
                case 1002:
                    Intent intent_xy = new Intent(_activity, XieYiActivity.class);
                    _activity.startActivity(intent_xy);
                    break;
                case 1000:
                    Intent intent = new Intent(_activity, PrivActivity.class);
                    _activity.startActivity(intent);
                    break;
            }

        }

    };

    public static void hmsPayBack(int requestCode, int resultCode, Intent data) {
        // Without an Intent there is nothing to parse. The method only logs and returns, so script
        // gets no callback.
        if (data == null) {
            Log.e("onActivityResult", "data is null");
            return;
        }
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(_activity).parsePurchaseResultInfoFromIntent(data);
        switch (purchaseResultInfo.getReturnCode()) {
            case 0:
                // pay success, and obtain the product information for delivery.
                String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();
                // The fallback ids come from the time in seconds. For example, time 1234 gives
                // "requestid1234" and "orderid1234".
                long time_tmp = System.currentTimeMillis() / 1000;
                String requestid_hms = "requestid" + time_tmp;
                String orderid = "orderid" + time_tmp;
                try {
                    InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                    orderid = inAppPurchaseDataBean.getPayOrderId();
                    String orid_tmp = inAppPurchaseDataBean.getOrderID();
                    // Order ids of 10 characters or fewer keep the timestamp request id. For
                    // example, "ABC" keeps "requestid1234". If parsing throws, any ids not yet
                    // replaced keep their fallbacks.
                    if (orid_tmp.length() > 10) {
                        requestid_hms = orid_tmp;
                    }
                    PPLogUtil.i("inAppPurchaseDataBean.getOrderID() requestid :" + inAppPurchaseDataBean.getOrderID());
                    PPLogUtil.i("inAppPurchaseDataBean.getPayOrderId() orderid:" + inAppPurchaseDataBean.getPayOrderId());
                    PPLogUtil.i("inAppPurchaseDataBean.getOriSubscriptionId():" + inAppPurchaseDataBean.getOriSubscriptionId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Membership is saved locally before the report is sent, so later status checks
                // succeed even if the post fails.
                CommPay.SaveIsHuiyuan(_activity, "");
                reportPayFinish(orderid, requestid_hms, _activity);
                break;
            // Codes -1 and 60051 also mark the user as a member and show a dialog saying the user
            // already has membership. No cc.onPayBack call is made on this path.
            case -1:
            case 60051:
                CommPay.SaveIsHuiyuan(_activity, "");
                CommPay.showResultDialog(_activity, "您已是会员，不能重复支付。返回首页可刷新会员状态。");
                break;
            case 60000:
                //pay cancel
                callPayBack(0, _activity);
                break;
            default:
                //pay failed
                callPayBack(0, _activity);
                break;
        }

    }
    /**
     * Skips the query when the local membership flag is already set. The query is asynchronous, so
     * DoInit returns before any flag is saved.
     */
    public static void hmsPayQury() {
        PPLogUtil.i(">>>>>hmsPayQury begin>>");
        if (CommPay.GetIsHuiyuan(_activity, "")) {
            PPLogUtil.i(">>>>>hmsPayQury status 1 return>>");
            return;
        }
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        int priceType = 1;
        ownedPurchasesReq.setPriceType(priceType);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(_activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Query succeeded.
                PPLogUtil.i(">>>>>hmsPayQury success>>");
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);

                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            PPLogUtil.i(">>>>>"+inAppPurchaseDataBean.getPurchaseState() + "-" + inAppPurchaseDataBean.getPackageName() + "," + inAppPurchaseDataBean.getProductId());
                            // An entry restores membership only when its purchase state is 0 and
                            // both its package name and its product id match. Entries that fail to
                            // parse are skipped.
                            if (inAppPurchaseDataBean.getPurchaseState() == 0
                                    && inAppPurchaseDataBean.getPackageName().equals(packageName)
                                    && productId.equals(inAppPurchaseDataBean.getProductId())) {
                                CommPay.SaveIsHuiyuan(_activity, "");
                                PPLogUtil.i( ">>>>>SAVE USER STATUS 1");
                            }


                        } catch (JSONException e) {

                        }
                    }
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Query failed.
                PPLogUtil.i(">>>>>hmsPayQury fail>>");
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    int returnCode = iapApiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Holds the activity through a weak reference so that a pending update check does not keep it
     * alive. Only onUpdateInfo acts; the other callbacks do nothing.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private WeakReference<AppActivity> activityRef;

        private UpdateCallBack(AppActivity activity) {
            Log.i("update", "-----new UpdateCallBack.");
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            Log.i("update", "-----onUpdateInfo.");
            // The status, failcause and failreason extras are only logged. The dialog is shown
            // only when the extra holds an ApkUpgradeInfo and the activity is still alive.
            if (intent != null) {
                AppActivity mainActivity = null;
                if (activityRef != null && activityRef.get() != null) {
                    mainActivity = activityRef.get();
                }
                int status = intent.getIntExtra("status", 0);
                int rtnCode = intent.getIntExtra("failcause", 0);
                String rtnMessage = intent.getStringExtra("failreason");
                Log.i("update", "-----onUpdateInfo.status=" + status);
                Log.i("update", "-----onUpdateInfo.rtnCode=" + rtnCode);
                Log.i("update", "-----onUpdateInfo.rtnMessage=" + rtnMessage);

                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    if (mainActivity == null) {
                        return;
                    }
                    // The info is stored statically because showUpdatePopup reads it from there
                    // and shows the dialog on _activity, not on the weak reference.
                    upgradeInfo = (ApkUpgradeInfo) info;
                    showUpdatePopup(false);
                }

            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        @Override
        public void onMarketStoreError(int i) {

        }

        @Override
        public void onUpdateStoreError(int i) {
        }
    }

    // 可更新应用版本信息
    private static ApkUpgradeInfo upgradeInfo = null;


    /**
     * Both flags must be true: CommPay's SDK permission and XieYiActivity.receiveXieYi.
     * privHandler checks AgreeActivity.isReceiveXieYi instead, which is a separate flag.
     */
    private static boolean isPermissionGranted() {
        boolean checkSdkPermission = CommPay.checkSdkPermission();
        if (checkSdkPermission && XieYiActivity.receiveXieYi) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * Passing false shows the dialog as an optional update rather than a forced one.
	 */
	private static void showUpdatePopup(boolean forceUpdate) {
        JosApps.getAppUpdateClient(_activity).showUpdateDialog(_activity, upgradeInfo, forceUpdate);
        Log.i("TAG", "checkUpdatePop success");
    }

    /**
     * Exceptions are caught and logged, so an error in unRegSucc does not escape handleMessage on
     * the main looper.
     */
    public static Handler unregHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                PPLogUtil.i("gxpay.unregHandler...msg.what:" + msg.what);
                if (msg.what==1) {

                    unRegSucc();
                }
            } catch (Exception e) {
                PPLogUtil.e("Gxpay.err:" + e.getMessage() );
            }
        }
    };
    /**
     * Sends the server request first. Then, on the GL thread, it clears stored user info before
     * calling cc.onUnregAccBack.
     */
    protected static void unRegSucc() {
        try {
        	sendUnregRequest();
            final String jsCallStr = "cc.onUnregAccBack();";
            Util.LogInfo("GxUtil.unRegSucc..jsCallStr:" + jsCallStr);
            _activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Util.LogInfo("runOnGLThread: jsCallStr == " + jsCallStr);
                    MtUInfoActivity.unRegClear(_activity);
                    Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                }
            });
        } catch (Exception e) {
            Util.LogInfo("GxUtil.err:" + e.getMessage() );
        }
    }
    /**
     * Uses GxUtil.OID when it is non-empty and the stored openid otherwise. A value of "-1" skips
     * the request entirely.
     */
    private static void sendUnregRequest() {
    	String unregOpenID = "";
      	if (GxUtil.OID!=null && GxUtil.OID.length()>=1) {
      		unregOpenID = GxUtil.OID;

      	} else {
      		unregOpenID = CommPay.getStorageOpenid();
      	}
      	if ("-1".equals(unregOpenID)) {
            Util.LogInfo("GxUtil.sendUnRegMsg.OID IS -1:RETURN" );
            return;
        }
      	String ACT_UNREG = "test/unreg/accunregii.jsp";
        
        String pkgUnReg =  CommPay.WEB_HOST + ACT_UNREG;
        String pkg_win = WindPPUtil.pkgname;
        if (pkg_win == null || pkg_win.length() < 1) {
            WindPPUtil.getUMengName(_activity);
            pkg_win = WindPPUtil.pkgname;
        }
        GxUtil.DoUnReg(pkgUnReg, unregOpenID, pkg_win, null, Constants.comp_name,Constants.pay_key);
	}
    /**
     * Reads AppActivity._activity rather than GxPay._activity. A null activity throws inside the
     * try and is only logged.
     */
    public static void nativeLoginout(){
        try{
            final Activity activity = AppActivity._activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MtUInfoActivity.unRegClear(activity);
                }
            });
        }catch(Exception e)
        {
            PPLogUtil.e("Gxpay nativeLoginout.err:" + e.getMessage());
        }
    }
    /**
     * Null arguments become empty strings before the UI-thread call. For example, a null headImg
     * is stored as "". The activity comes from AppActivity._activity.
     */
    public static void saveUserInfo(String nickName, String headImg, String deviceInfo,String user_id) {
        try{
            PPLogUtil.i("gxpay.saveUserInfo(" + nickName +"," +headImg +")");
            final Activity activity = AppActivity._activity;
            if(nickName==null)nickName="";
            if(headImg==null)headImg="";
            if(deviceInfo==null)deviceInfo="";
            if(user_id==null)user_id="";

            final String nameValue = nickName;
            final String avatarValue = headImg;
            final String deviceValue = deviceInfo;
            final String extraValue = user_id;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MtUInfoActivity.saveUserInfo(activity, nameValue, avatarValue, deviceValue, extraValue);
                }
            });
        }catch(Exception e)
        {
            PPLogUtil.e("Gxpay saveUserInfo.err:" + e.getMessage());
        }
    }
}
