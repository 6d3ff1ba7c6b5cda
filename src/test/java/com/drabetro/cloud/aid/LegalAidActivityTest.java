/*
 * Robolectric tests of LegalAidActivity, the screen hosting a Flutter engine, run through
 * CmsServerRule. Each test reads, in order, the method calls the activity's engine has sent over
 * its Dart executor, and checks them by method name and argument map through args. The first test
 * opens the screen through LegalAidUtils as a guest, then signs in and out to see the token
 * updates pushed to Flutter. The second test starts with a stored token and a signed-in member. It
 * then checks that a picked address is forwarded and that the back key closes Flutter pages before
 * the activity.
 */
package com.drabetro.cloud.aid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.LoginOutEntity;
import com.drabetro.testsupport.CmsServerRule;
import com.valdanix.akesu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class LegalAidActivityTest {

    @Rule
    public CmsServerRule cms = new CmsServerRule();

    @Test
    public void opensHomeRouteFetchesTokenForInitAndSendsTokensAfterLoginAndLogout() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // openLegalAid only fires an intent, which is read from the caller's shadow to confirm the
        // target class and the home route "/".
        LegalAidUtils.INSTANCE.openLegalAid(caller, LegalAidUtils.HOME_TOP_STYLE_ONE);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(LegalAidActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/", intent.getStringExtra("route"));

        ActivityController<LegalAidActivity> controller = Robolectric.buildActivity(LegalAidActivity.class, intent).setup();
        LegalAidActivity activity = controller.get();
        List<MethodCall> sent = activity.getFlutterEngine().getDartExecutor().getSentCalls();
        // Without a stored token, init is sent only after the token arrives, unlike the
        // stored-token case below, so the first call is awaited.
        CmsServerRule.await(() -> sent.size() == 1);
        Map<String, String> init = args(sent.get(0), "init");
        assertEquals("1", init.get("homePageTopStyle"));
        assertEquals("法律援助", init.get("homePageTopTitle"));
        // As a guest, init carries no phone or member_id, and the guest token it sends is also
        // saved under legal_token.
        assertFalse(init.containsKey("phone") || init.containsKey("member_id"));
        assertTrue(init.get("token").startsWith("guest-"));
        assertEquals(init.get("token"), XmlUtils.getInstance(activity).getKeyStringValue("legal_token", ""));
        assertEquals("media-api.example", init.get("domain"));
        assertEquals("10126", init.get("siteId"));
        assertEquals("true", init.get("enableSSL"));
        assertEquals("#E32416", init.get("themeColor"));

        // A login made on a separate LoginActivity must reach this open screen, which then sends
        // circleFlutterModuleToken with the member's phone, id and server token as its second
        // call.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(CmsServerRule.PHONE);
        ((EditText) login.findViewById(R.id.login_password)).setText(CmsServerRule.PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        CmsServerRule.await(() -> sent.size() == 2);
        Map<String, String> afterLogin = args(sent.get(1), "circleFlutterModuleToken");
        assertEquals(CmsServerRule.PHONE, afterLogin.get("phone"));
        assertEquals("10001", afterLogin.get("member_id"));
        assertEquals("lat-10001-5f3a9c1e", afterLogin.get("token"));

        // Logout is simulated by clearing the stored account and posting LoginOutEntity on the
        // default EventBus; the activity must answer with a third call carrying a fresh guest
        // token and no phone or member id.
        AccountUtils.clearAccount(activity);
        EventBus.getDefault().post(new LoginOutEntity());
        CmsServerRule.await(() -> sent.size() == 3);
        Map<String, String> afterLogout = args(sent.get(2), "circleFlutterModuleToken");
        assertNull(afterLogout.get("phone"));
        assertNull(afterLogout.get("member_id"));
        assertTrue(afterLogout.get("token").startsWith("guest-"));
        // The controller is taken through pause, stop and destroy so the activity's lifecycle ends
        // before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void storedTokenInitsAtOncePickedAddressIsSentAndBackClosesPagesFirst() throws Exception {
        // A token saved under LEGAL_TOKEN before start lets init go out during setup, so
        // sent.get(0) is read with no wait.
        XmlUtils.getInstance(RuntimeEnvironment.getApplication()).saveKey(LegalAidUtils.LEGAL_TOKEN, "saved-token");
        cms.signIn(RuntimeEnvironment.getApplication(), CmsServerRule.PHONE);
        ActivityController<LegalAidActivity> controller = Robolectric.buildActivity(LegalAidActivity.class).setup();
        LegalAidActivity activity = controller.get();
        List<MethodCall> sent = activity.getFlutterEngine().getDartExecutor().getSentCalls();
        Map<String, String> init = args(sent.get(0), "init");
        assertEquals("saved-token", init.get("token"));
        // The activity is built without the intent from openLegalAid, so homePageTopStyle is 0,
        // not the 1 that HOME_TOP_STYLE_ONE gave in the first test.
        assertEquals("0", init.get("homePageTopStyle"));
        assertEquals(CmsServerRule.PHONE, init.get("phone"));
        assertEquals("10001", init.get("member_id"));

        Intent pick = new Intent("com.drabetro.cloud.PICK_ADDRESS");
        // A result for request code 107 with an address extra makes the activity send that string
        // to Flutter as sendLocation, which is checked as the latest call.
        activity.startActivityForResult(pick, 107);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", "阿克苏市人民路1号"));
        MethodCall location = sent.get(sent.size() - 1);
        assertEquals("sendLocation", location.method);
        assertEquals("阿克苏市人民路1号", location.arguments);

        // The plugin field is private, so reflection is used to reach it and set the Flutter page
        // count.
        Field field = LegalAidActivity.class.getDeclaredField("flutterPluginJumpToAct");
        field.setAccessible(true);
        FlutterPluginJumpToAct plugin = (FlutterPluginJumpToAct) field.get(activity);
        // With one Flutter page open, the first back press pops that page (count 1 to 0) and keeps
        // the activity open; the second press, at count 0, finishes the activity.
        plugin.setPageCount(1);
        pressBack(activity);
        assertEquals(0, plugin.getPageCount());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    private static void pressBack(Activity activity) {
        // Sends a full key press, down then up, as the system would deliver it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> args(MethodCall call, String method) {
        assertEquals(method, call.method);
        return (Map<String, String>) call.arguments;
    }
}
