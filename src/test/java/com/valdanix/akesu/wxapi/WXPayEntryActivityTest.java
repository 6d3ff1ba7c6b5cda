/*
 * Checks two things: that the manifest declares WXPayEntryActivity as exported, and that starting
 * it with a success-code PayResp in its extras makes it finish with RESULT_CANCELED rather than
 * RESULT_OK.
 */
package com.valdanix.akesu.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void declaredExportedAndTakesAPaidCallbackAsUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, "com.valdanix.akesu.wxapi.WXPayEntryActivity");
        // If the activity is not declared, getActivityInfo throws NameNotFoundException, which
        // fails the test before the export check.
        assertTrue(app.getPackageManager().getActivityInfo(name, 0).exported);

        PayResp resp = new PayResp();
        // In the WeChat SDK, errCode 0 is the success code, so the extras describe a payment that
        // reports success.
        resp.errCode = 0;
        resp.prepayId = "wx20240501123456";
        Bundle extras = new Bundle();
        // toBundle writes the response fields into the bundle, and these become the intent extras
        // the activity receives.
        resp.toBundle(extras);
        Activity activity = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().setComponent(name).putExtras(extras)).setup().get();
        // setup runs create, start and resume, so finishing by this point means the activity ended
        // itself during those callbacks.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
