/*
 * Robolectric tests of the login screen, run through CmsServerRule. Each test opens LoginActivity
 * with the intent that ActivityUtils.startLoginActivity fires from a plain caller activity, so the
 * login type arrives the way the app sends it. The test then fills the phone and password fields
 * and taps the button. The success test also listens on the default EventBus for the
 * LoginAccountEntity the screen posts. The failure test checks the toasts and that no account is
 * stored.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.testsupport.CmsServerRule;
import com.valdanix.akesu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final CmsServerRule cms = new CmsServerRule();

    /**
     * Subscriber for the default EventBus: greenrobot EventBus delivers to public onEvent methods
     * by parameter type, so each posted LoginAccountEntity is added to received.
     */
    public static class Events {
        final List<LoginAccountEntity> received = new ArrayList<>();

        public void onEvent(LoginAccountEntity event) {
            received.add(event);
        }
    }

    /**
     * Robolectric does not really start activities, so the intent the caller would have started is
     * read from its shadow and used to build the login activity.
     */
    private LoginActivity start() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startLoginActivity(caller, LoginType.MYCOMMENT);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void submit(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void rightPhoneAndPasswordSignInAndPostTheCallersLoginType() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            LoginActivity activity = start();
            submit(activity, CmsServerRule.PHONE, CmsServerRule.PASSWORD);
            // The screen finishes itself after a successful login, so waiting for that makes the
            // account and event checks below run after the response is handled.
            await(activity::isFinishing);
            Context app = RuntimeEnvironment.getApplication();
            assertTrue(AccountUtils.isLogin(app));
            assertEquals("10001", AccountUtils.getMemberId(app));
            // Exactly one event must arrive, and it must carry the login type the caller passed,
            // MYCOMMENT.
            assertEquals(1, events.received.size());
            assertEquals(LoginType.MYCOMMENT, events.received.get(0).loginType);
            assertTrue(events.received.get(0).isSuccess);
        } finally {
            // Unregistering in finally keeps this subscriber off the process-wide default bus for
            // later tests, even when an assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void emptyFieldOrRefusedLoginShowsAMessageAndStoresNothing() {
        LoginActivity activity = start();
        // The toast is read right after the click with no wait, so the empty-password message must
        // appear synchronously.
        submit(activity, CmsServerRule.PHONE, "");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());

        submit(activity, CmsServerRule.PHONE, "wrong");
        // The refused login needs a server reply, so the test waits for a second toast; the first
        // toast is the empty-field message.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountUtils.isLogin(activity));
        // A refused login leaves the screen open.
        assertFalse(activity.isFinishing());
    }
}
