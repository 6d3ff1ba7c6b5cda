/*
 * Checks that the fragment hosts a cached Flutter engine chosen by its menu id and sends it
 * account data as method calls: an init call when shown, then a token call for each login, logout
 * or account-cancel event posted on the default EventBus. Calls are read back from the list
 * recorded by the engine's executor, so each step waits for the list to reach the expected size
 * before reading the newest entry. A second fragment with no menu id checks the fallback engine
 * and that its init token equals the stored preference.
 */
package com.drabetro.cloud.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.CancelAccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.LoginOutEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.testsupport.CmsServerRule;
import com.valdanix.akesu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class LocalFlutterFragmentTest {

    @Rule
    public CmsServerRule cms = new CmsServerRule();

    @Test
    public void showsMenuEngineSendsInitAndTokensOnLoginLogoutAndCancel() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        // Signing in before the fragment is shown makes the init call carry that account's phone,
        // member id and token.
        cms.signIn(host, CmsServerRule.PHONE);
        LocalFlutterFragment fragment = show(host, 1003);
        List<MethodCall> sent = engineShown(fragment, "drabetro_two").getDartExecutor().getSentCalls();
        // Exactly one call, init, is sent once the fragment settles.
        CmsServerRule.await(() -> sent.size() == 1);
        Map<String, String> init = args(sent.get(0), "init");
        assertEquals("0", init.get("homePageTopStyle"));
        assertEquals(CmsServerRule.PHONE, init.get("phone"));
        assertEquals("10001", init.get("member_id"));
        assertEquals("lat-10001-5f3a9c1e", init.get("token"));
        assertEquals("#E32416", init.get("themeColor"));

        // The handler answers a login event with a circleFlutterModuleToken call carrying the
        // signed-in account.
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
        CmsServerRule.await(() -> sent.size() == 2);
        Map<String, String> afterLogin = args(sent.get(1), "circleFlutterModuleToken");
        assertEquals(CmsServerRule.PHONE, afterLogin.get("phone"));
        assertEquals("10001", afterLogin.get("member_id"));

        // The account is cleared before both events, so the two calls that follow carry no phone
        // or member id and a token starting with guest-.
        AccountUtils.clearAccount(host);
        EventBus.getDefault().post(new LoginOutEntity());
        EventBus.getDefault().post(new CancelAccountEntity());
        // One call per event, so sent grows from 2 to 4.
        CmsServerRule.await(() -> sent.size() == 4);
        for (MethodCall call : sent.subList(2, 4)) {
            Map<String, String> token = args(call, "circleFlutterModuleToken");
            assertNull(token.get("phone"));
            assertNull(token.get("member_id"));
            assertTrue(token.get("token").startsWith("guest-"));
        }

        // A menu with no engine of its own uses the default one; with a token stored, init follows shortly.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        LocalFlutterFragment other = show(host, 0);
        List<MethodCall> sentOther = engineShown(other, "drabetro_one").getDartExecutor().getSentCalls();
        // The init call here comes after a short delay, so the clock is moved 100ms before the
        // first call is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(XmlUtils.getInstance(host).getKeyStringValue("legal_token", ""), args(sentOther.get(0), "init").get("token"));
        // Runs the host through the rest of its lifecycle so the fragments are torn down before
        // the test ends.
        controller.pause().stop().destroy();
    }

    private static LocalFlutterFragment show(FragmentActivity host, int menuId) {
        LocalFlutterFragment fragment = new LocalFlutterFragment();
        Bundle args = new Bundle();
        // Menu id 0 puts no argument at all, which is how the fallback engine case is reached.
        if (menuId != 0) {
            args.putInt("menuId", menuId);
        }
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling runs work posted while attaching, so the child Flutter fragment is in place when
        // engineShown looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static FlutterEngine engineShown(LocalFlutterFragment fragment, String engineId) {
        FlutterFragment flutter = (FlutterFragment) fragment.getChildFragmentManager().findFragmentById(R.id.flutter_container);
        FlutterEngine engine = FlutterEngineCache.getInstance().get(engineId);
        // The shown Flutter fragment must use the very engine held in FlutterEngineCache under the
        // id, not a new one.
        assertSame(engine, flutter.getFlutterEngine());
        // Its view must sit directly inside the container, so the Flutter UI is really placed in
        // the fragment's layout.
        assertSame(fragment.getView().findViewById(R.id.flutter_container), flutter.getView().getParent());
        return engine;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> args(MethodCall call, String method) {
        assertEquals(method, call.method);
        // Call arguments arrive as an untyped object; the test treats them as a string map, which
        // holds for the values checked here.
        return (Map<String, String>) call.arguments;
    }
}
