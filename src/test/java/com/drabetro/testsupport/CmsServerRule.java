/*
 * A JUnit rule that starts a CmsStubServer on a free loopback port before each test, then stops it
 * afterwards and clears cms.base.url. The helpers act either on the running server or through the
 * app's own request client. signIn turns the server's login JSON into an AccountEntity and stores
 * it with AccountUtils. follow sends one subscribe request per account. failLoadMore briefly moves
 * cms.base.url under /gone. All waiting goes through await, which keeps idling the Robolectric
 * main looper so that posted callbacks run.
 */
package com.drabetro.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cmsstub.CmsStubServer;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the CMS stand-in (stubs/cms-seed.json) on a free loopback port around each test and points
 * cms.base.url at it.
 */
public class CmsServerRule extends ExternalResource {

    /** Follows accounts 101, 102 and 201, has history, comments and notices. */
    public static final String PHONE = "13800000001";
    /** Follows nothing and has no history or comments. */
    public static final String OTHER_PHONE = "13800000002";
    public static final String PASSWORD = "123456";

    /**
     * This field is set in before and read by getServer and signIn, so those give a usable server
     * only while a test is running.
     */
    private CmsStubServer server;

    @Override
    protected void before() throws Throwable {
        server = new CmsStubServer(0);
        server.start();
        System.setProperty("cms.base.url", server.getBaseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("cms.base.url");
    }

    public CmsStubServer getServer() {
        return server;
    }

    /**
     * Calls the server's login directly, without HTTP, using the shared PASSWORD. That call also
     * marks the member as signed in, which the server requires for member-only requests. A phone
     * the seed does not match makes login throw a runtime exception.
     */
    public AccountEntity signIn(Context context, String phone) {
        AccountEntity account = new Gson().fromJson(server.login(phone, PASSWORD), AccountEntity.class);
        AccountUtils.setAccountEntity(context, account);
        return account;
    }

    /** Has the member follow each account through the app's own request. */
    public static void follow(Context context, String memberId, List<String> accountIds) {
        // A one-element array is used because the anonymous callbacks can only capture effectively
        // final locals, yet they still need to change a shared count.
        int[] done = {0};
        for (String id : accountIds) {
            CTMediaCloudRequest.getInstance().subscribeOA(memberId, id, PlatformCommon.class, new CmsSubscriber<PlatformCommon>(context) {
                @Override
                public void onSuccess(PlatformCommon data) {
                    done[0]++;
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
        // For example, three ids need three onSuccess calls. An empty list passes at once.
        await(() -> done[0] == accountIds.size());
    }

    /** Loads more while every request fails, and lets that load end. */
    public static void failLoadMore(SmartRefreshLayout layout) {
        String base = System.getProperty("cms.base.url");
        // While this is set, request paths start with /gone. The CmsStubServer's answer switch
        // does not know such paths and replies 404, and neither its /images/ nor its /avatars/
        // prefix matches them.
        System.setProperty("cms.base.url", base + "/gone");
        layout.autoLoadMore();
        // Advances the main looper's clock by two seconds, running tasks posted with delays up to
        // then, before the state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> layout.getState() != RefreshState.Loading);
        // The address is restored only once the layout has left Loading. If await fails first, the
        // property keeps the /gone address until after clears it.
        System.setProperty("cms.base.url", base);
        // This second idle lets work posted after the load ended run against the restored address.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Checks every 10 ms for up to 10 s, idling the main looper before each check so queued
     * callbacks can change the condition. A condition that is already true returns after one idle.
     * An interrupt during the sleep becomes an AssertionError.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
