/*
 * Checks the two launch helpers of the MiniProgram singleton: openMiniProgram shows a toast and
 * starts nothing when the required app is absent, and openAlipay starts a chooser only once some
 * activity can handle a view of the URL.
 */
package com.drabetro.cloud.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramTest {

    private static final String ALIPAY_URL = "alipays://platformapi/startapp?appId=20000067";

    @Test
    public void withoutWechatShowsToastAndAlipayOpensOnlyWhenAnAppCanView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniProgram.INSTANCE.openMiniProgram(activity, "gh_3c8a1f2b7d90", "pages/index/index");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // The toast is the only effect; no screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        MiniProgram.INSTANCE.openAlipay(activity, ALIPAY_URL);
        // With no activity resolving the URL, openAlipay starts nothing and raises no error.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.eg.android.AlipayGphone.AlipayLogin";
        // Registers a resolver for exactly the VIEW intent of this URL, so such an intent now
        // resolves on this package manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ALIPAY_URL)), alipay);
        MiniProgram.INSTANCE.openAlipay(activity, ALIPAY_URL);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the VIEW intent itself, carrying the URL unchanged.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ALIPAY_URL, view.getDataString());
    }
}
