/*
 * Runs the app end to end under Robolectric. It starts WebHost and the game activity, agrees on
 * the privacy screen and sets the pay key. It then logs in and pays by answering each screen GxPay
 * starts, printing what each step returns. It asserts nothing, so its printed lines are its only
 * output.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import com.pp.sdk.PrivActivity;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.pay.Constants;
import org.cocos2dx.javascript.pay.GxPay;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.guixian.comms.CommPay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import webhost.WebHost;

/** The start (README): the app under Robolectric, doing what the game's script and the user would. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        WebHost.start();
        // setup() runs onCreate through onResume, so GxPay.DoInit has run; the printed intent is
        // the screen that start opened, or null.
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("started: " + shadowOf(app).getNextStartedActivity());

        // the user agrees on the privacy screen
        PrivActivity priv = Robolectric.buildActivity(PrivActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) priv.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Constants.msgPkeyToNative("pay", WebHost.payKey);
        System.out.println("getUserDevice -> " + GxPay.getUserDevice() + ", getPackage -> " + GxPay.getPackage());

        AppActivity.DoLogin();
        Intent account = new Intent().putExtra("openId", "openid-demo").putExtra("unionId", "union-demo")
                .putExtra("displayName", "玩家");
        shadowOf(app).receiveResult(screen(app, CommPay.ACTIVITY_BACK_CODE_LOGIN), Activity.RESULT_OK, account);
        // The script callback may arrive after receiveResult returns, so this polls for up to 100
        // × 50 ms, 5 s, and goes on either way.
        for (int i = 0; i < 100 && Cocos2dxJavascriptJavaBridge.calls.isEmpty(); i++) {
            Thread.sleep(50);
        }

        // the stand-in store's pay screen answers unpaid
        AppActivity.DoPay();
        shadowOf(app).receiveResult(screen(app, CommPay.ACTIVITY_BACK_CODE_PAY), Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("getUserStatus -> " + GxPay.getUserStatus());
    }

    /**
     * Takes the next screen started for a result; requestCode only labels the print and is not
     * checked.
     */
    private static Intent screen(Activity app, int requestCode) {
        IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        System.out.println("screen " + requestCode + ": " + started.intent);
        return started.intent;
    }
}
