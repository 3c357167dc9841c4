/*
 * Robolectric tests of the login, pay, consent, restore, status and deletion flows, seen from
 * outside GxPay. Each test starts AppActivity and drives it through its static calls and the
 * results of the screens it opens. It then checks the JS calls recorded by
 * Cocos2dxJavascriptJavaBridge, the saved preferences, and WebHost's members and requests.
 */
package org.cocos2dx.javascript;

import static org.guixian.comms.AgreeActivity.ENUM_OPER_TYPE.OP_LOGIN;
import static org.guixian.comms.AgreeActivity.ENUM_OPER_TYPE.OP_NULL;
import static org.guixian.comms.AgreeActivity.ENUM_OPER_TYPE.OP_PAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import com.dting.comm.GxUtil;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.pp.sdk.PrivActivity;
import com.pp.sdk.PrivUtil;
import com.pp.sdk.XieYiActivity;
import java.util.function.BooleanSupplier;
import org.cocos2dx.javascript.pay.Constants;
import org.cocos2dx.javascript.pay.GxPay;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.guixian.comms.AgreeActivity;
import org.guixian.comms.CommPay;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import webhost.WebHost;

@RunWith(RobolectricTestRunner.class)
public class GxPayTest {
    /**
     * Owned-purchase JSON with purchaseState filled in; the restore test changes the product,
     * package or state to show that only this exact product and package with state 0 count as
     * membership.
     */
    private static final String PURCHASE = "{productId:'MZ_ETGSPY_HY',packageName:'com.mizhongtech.gspy',purchaseState:%d}";

    /**
     * Static fields survive between tests in one run, so this clears GxPay's activity and init
     * flag for the next start(). It also empties the recorded calls and owned purchases, drops any
     * offered update, clears the pending operation and restores the right pay key.
     */
    @Before
    public void fresh() throws Exception {
        WebHost.start();
        GxPay._activity = null;
        GxPay.isInit = false;
        Cocos2dxJavascriptJavaBridge.calls.clear();
        IapClient.ownedPurchases.clear();
        AppUpdateClient.offered = null;
        AgreeActivity.OPER_TYPE = OP_NULL.getNumVal();
        Constants.msgPkeyToNative("pay", WebHost.payKey);
    }

    private static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 × 20 ms, 5 s, without running the looper, then idles once and asserts, so a
     * condition that needs main-looper work can still pass at the end.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    private static boolean called(String js) {
        return Cocos2dxJavascriptJavaBridge.calls.contains(js);
    }

    /**
     * Drains screens started for a result and discards those with other request codes until one
     * matches; await retries this because the screen may be started later.
     */
    private static Intent started(Activity a, int requestCode) throws InterruptedException {
        IntentForResult[] screen = new IntentForResult[1];
        await(() -> {
            while (screen[0] == null && shadowOf(a).peekNextStartedActivityForResult() != null) {
                IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
                screen[0] = next.requestCode == requestCode ? next : null;
            }
            return screen[0] != null;
        });
        return screen[0].intent;
    }

    /**
     * The display name holds a quote and a percent sign to check escaping in the script call; the
     * method then waits until a recorded call carries this openId.
     */
    private static void login(AppActivity a, String openId) throws InterruptedException {
        AppActivity.DoLogin();
        Intent account = new Intent().putExtra("openId", openId).putExtra("unionId", "u-" + openId).putExtra("displayName", "小'明 100%");
        shadowOf(a).receiveResult(started(a, CommPay.ACTIVITY_BACK_CODE_LOGIN), Activity.RESULT_OK, account);
        await(() -> Cocos2dxJavascriptJavaBridge.calls.stream().anyMatch(js -> js.contains("openId:'" + openId + "'")));
    }

    private static void pay(AppActivity a, Intent answer) throws InterruptedException {
        AppActivity.DoPay();
        shadowOf(a).receiveResult(started(a, CommPay.ACTIVITY_BACK_CODE_PAY), Activity.RESULT_OK, answer);
    }

    @Test
    public void firstStartAsksPrivacyConsentAndAgreeGivesIt() {
        AppActivity a = start();
        // Without saved consent, the first start opens the privacy screen.
        assertEquals(PrivActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        PrivActivity priv = Robolectric.buildActivity(PrivActivity.class).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) priv.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 is the agreement button: the app opens XieYiActivity, but consent is still not
        // saved.
        screen.getChildAt(1).performClick();
        idle();
        assertEquals(XieYiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CommPay.checkSdkPermission());
        // Child 2 agrees: the screen closes, and both the agreement flag and the SDK consent are
        // set.
        screen.getChildAt(2).performClick();
        idle();
        assertTrue(priv.isFinishing() && XieYiActivity.receiveXieYi && CommPay.checkSdkPermission());

        // With consent saved, a new start opens no screen.
        GxPay._activity = null;
        assertNull(shadowOf(start()).getNextStartedActivity());
    }

    @Test
    public void offeredUpdateReachesTheUpdateDialog() {
        // An update offered at start must reach the update dialog as the same object.
        AppUpdateClient.offered = new ApkUpgradeInfo();
        start();
        assertSame(AppUpdateClient.offered, AppUpdateClient.shown);
    }

    @Test
    public void checkPremissionBackResumesOnlyWithConsent() throws Exception {
        AppActivity a = start();
        // Without consent, no pending operation gives false, while a pending login or pay gives
        // true, reports failure to the script and clears OPER_TYPE.
        assertFalse(GxPay.checkPremissionBack());
        AgreeActivity.OPER_TYPE = OP_LOGIN.getNumVal();
        assertTrue(GxPay.checkPremissionBack());
        AgreeActivity.OPER_TYPE = OP_PAY.getNumVal();
        assertTrue(GxPay.checkPremissionBack());
        assertTrue(called("cc.onUserBack(0);") && called("cc.onPayBack(0);"));
        assertEquals(OP_NULL.getNumVal(), AgreeActivity.OPER_TYPE);

        // Once both consents are saved, a pending pay or login opens its screen instead.
        XieYiActivity.saveYH_Xieyi(a, "1");
        PrivUtil.receiveXieyi(a);
        AgreeActivity.OPER_TYPE = OP_PAY.getNumVal();
        assertTrue(GxPay.checkPremissionBack());
        started(a, CommPay.ACTIVITY_BACK_CODE_PAY);
        AgreeActivity.OPER_TYPE = OP_LOGIN.getNumVal();
        assertTrue(GxPay.checkPremissionBack());
        started(a, CommPay.ACTIVITY_BACK_CODE_LOGIN);
    }

    @Test
    public void loginReportsWebHostStatusAndSavesTheUser() throws Exception {
        AppActivity a = start();
        // For a WebHost member the user call ends with status '1'; the unionId becomes uid, and
        // the quote in the name is escaped.
        WebHost.members.add("oid-login");
        login(a, "oid-login");
        String user = Cocos2dxJavascriptJavaBridge.calls.get(0);
        assertTrue(user.contains("uid:'u-oid-login'") && user.contains("nickname:'小\\'明 100%'") && user.endsWith(" ,status:'1'});"));
        assertEquals("小'明 100%", CommPay.GetData(a, "u_name", null));
        assertEquals("oid-login", CommPay.getStorageOpenid());

        // Logging out clears the saved name and sets the openid back to "-1".
        GxPay.nativeLoginout();
        idle();
        assertNull(CommPay.GetData(a, "u_name", null));
        assertEquals("-1", CommPay.getStorageOpenid());

        AppActivity.DoLogin();
        shadowOf(a).receiveResult(started(a, CommPay.ACTIVITY_BACK_CODE_LOGIN), Activity.RESULT_CANCELED, null);
        assertTrue(called("cc.onUserBack(0);"));
    }

    @Test
    public void payAnswersByReturnCode() throws Exception {
        AppActivity a = start();
        // returnCode 0 with purchase data saves membership under "huiyuan", answers onPayBack(1)
        // and later makes the device a WebHost member.
        pay(a, new Intent().putExtra("returnCode", 0).putExtra("inAppPurchaseData", "{orderId:'o1',payOrderId:'p1'}"));
        assertTrue(CommPay.GetIsHuiyuan(a, "") && called("cc.onPayBack(1);"));
        await(() -> WebHost.members.contains(CommPay.getDeviceID()));

        CommPay.SaveData(a, "huiyuan", null);
        // returnCode -1 also leaves membership saved, and it shows a dialog.
        pay(a, new Intent().putExtra("returnCode", -1));
        assertTrue(CommPay.GetIsHuiyuan(a, "") && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        CommPay.SaveData(a, "huiyuan", null);
        // The calls are cleared so that onPayBack(0) can only come from this answer, which has no
        // returnCode.
        Cocos2dxJavascriptJavaBridge.calls.clear();
        pay(a, new Intent());
        assertFalse(CommPay.GetIsHuiyuan(a, ""));
        assertTrue(called("cc.onPayBack(0);"));
    }

    @Test
    public void restoreSavesOnlyThisPackagesPaidMembership() {
        // A purchase in state 1, one for another product and one for another package all fail to
        // grant membership.
        IapClient.ownedPurchases.add(String.format(PURCHASE, 1));
        IapClient.ownedPurchases.add(String.format(PURCHASE, 0).replace("MZ_ETGSPY_HY", "OTHER"));
        IapClient.ownedPurchases.add(String.format(PURCHASE, 0).replace("com.mizhongtech.gspy", "com.other"));
        AppActivity a = start();
        assertFalse(CommPay.GetIsHuiyuan(a, ""));

        // Adding the matching paid purchase and initializing again restores membership, which is
        // still read through the first activity's preferences.
        IapClient.ownedPurchases.add(String.format(PURCHASE, 0));
        GxPay.isInit = false;
        start();
        assertTrue(CommPay.GetIsHuiyuan(a, ""));
    }

    @Test
    public void userStatusAsksConsentThenWebHostThenOhWithThePayKey() {
        AppActivity a = start();
        String device = GxPay.getUserDevice();
        assertEquals(device, GxPay.getUserDevice());
        assertEquals("huawei", GxPay.getPackage());

        // The device is a member, yet the status stays 0 until the SDK consent is saved, and a
        // wrong pay key turns it back to 0.
        WebHost.members.add(device);
        assertEquals(0, GxPay.getUserStatus());
        PrivUtil.receiveXieyi(a);
        assertEquals(1, GxPay.getUserStatus());
        Constants.msgPkeyToNative("pay", "wrong-key");
        assertEquals(0, GxPay.getUserStatus());
        Constants.msgPkeyToNative("pay", WebHost.payKey);
        WebHost.members.remove(device);

        // With no member device, the status follows the saved UID's membership.
        assertEquals(0, GxPay.getOhStatus());
        CommPay.SaveUID("u-oh");
        assertEquals(0, GxPay.getUserStatus());
        WebHost.members.add("u-oh");
        assertEquals(1, GxPay.getUserStatus());
        WebHost.members.remove("u-oh");

        // Saved local membership gives 1 without any new WebHost request.
        CommPay.SaveIsHuiyuan(a, "");
        int asked = WebHost.requests.size();
        assertEquals(1, GxPay.getUserStatus());
        assertEquals(asked, WebHost.requests.size());
    }

    @Test
    public void accountDeletionSendsOpenIdAndClearsTheUser() throws Exception {
        AppActivity a = start();
        WebHost.members.add("oid-unreg");
        login(a, "oid-unreg");
        // Each round confirms the deletion dialog and expects the callback and a cleared user.
        for (int round = 0; round < 2; round++) {
            int asked = WebHost.requests.size();
            GxUtil.ShowUnReg();
            idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(called("cc.onUnregAccBack();"));
            assertEquals("-1", CommPay.getStorageOpenid());
            assertNull(CommPay.GetData(a, "u_name", null));
            // Round 0 sends one request, which removes the member; round 1, with the openid
            // already "-1", sends none within 200 ms.
            if (round == 0) {
                await(() -> !WebHost.members.contains("oid-unreg") && WebHost.requests.size() == asked + 1);
            } else {
                Thread.sleep(200);
                assertEquals(asked, WebHost.requests.size());
            }
        }
    }
}
