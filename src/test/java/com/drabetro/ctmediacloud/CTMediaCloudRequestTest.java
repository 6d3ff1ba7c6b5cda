package com.drabetro.ctmediacloud;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.MyPersonalEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformListEntity;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.testsupport.CmsServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class CTMediaCloudRequestTest {

    @Rule
    public CmsServerRule cms = new CmsServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private final CTMediaCloudRequest request = CTMediaCloudRequest.getInstance();

    /** Holds what reached the subscriber: the data, or the failure message. */
    private static class Answer<T> {
        T data;
        String failure;
        boolean done;
    }

    private <T> Answer<T> call(Consumer<CmsSubscriber<T>> send) {
        Answer<T> answer = new Answer<>();
        send.accept(new CmsSubscriber<T>(context) {
            @Override
            public void onSuccess(T data) {
                answer.data = data;
                answer.done = true;
            }

            @Override
            public void onFailure(String message) {
                answer.failure = message;
                answer.done = true;
            }
        });
        await(() -> answer.done);
        return answer;
    }

    @Test
    public void pagesAreParsedIntoTheCallersClass() {
        MenuListEntity first = this.<MenuListEntity>call(s -> request.requestTvBroadcast(1, 20, 10126002, null, MenuListEntity.class, s)).data;
        MenuListEntity second = this.<MenuListEntity>call(s -> request.requestTvBroadcast(2, 20, 10126002, null, MenuListEntity.class, s)).data;
        assertEquals(20, first.getList().getLists().size());
        assertTrue(first.getList().isNextpage());
        assertEquals("【直播】《百姓大舞台》第1期", first.getList().getLists().get(0).getTitle());
        assertEquals(6, second.getList().getLists().size());
        assertFalse(second.getList().isNextpage());
    }

    @Test
    public void refusedConnectionAndUnknownMemberReachOnFailure() throws Exception {
        Answer<MyPersonalEntity> unknown = call(s -> request.requestUserCenter("99999", MyPersonalEntity.class, s));
        assertEquals("会员不存在", unknown.failure);

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("cms.base.url", "http://127.0.0.1:" + closedPort);
        Answer<MenuListEntity> refused = call(s -> request.requestTvBroadcast(1, 20, 10126002, null, MenuListEntity.class, s));
        assertTrue(refused.failure, refused.failure.startsWith("网络连接失败"));
    }

    @Test
    public void followThenUnfollowChangesTheMembersList() {
        String id = cms.signIn(context, CmsServerRule.OTHER_PHONE).getMemberid();
        assertEquals(0, following(id).getData().size());

        assertEquals(1, this.<PlatformCommon>call(s -> request.subscribeOA(id, "202", PlatformCommon.class, s)).data.getData());
        PlatformListEntity followed = following(id);
        assertEquals("202", followed.getData().get(0).getAccountId());
        assertEquals(1, followed.getData().get(0).getIssubscribed());

        assertEquals(1, this.<PlatformCommon>call(s -> request.unsubscribeOA(id, "202", PlatformCommon.class, s)).data.getData());
        assertEquals(0, following(id).getData().size());
    }

    private PlatformListEntity following(String memberId) {
        return this.<PlatformListEntity>call(s -> request.requestOASubscribeList(memberId, 1, 15, "", "0", "", PlatformListEntity.class, s)).data;
    }
}
