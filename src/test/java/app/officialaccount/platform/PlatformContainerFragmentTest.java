/*
 * Robolectric tests of how PlatformContainerFragment picks the child fragment it shows in
 * R.id.fl_content, driven by which stub-server member is signed in and by events posted on the
 * default EventBus. A member who follows nothing starts on PlatformNewsFragment, a posted
 * PlatformDetailEntity swaps in SubscribedPlatformFragment, KeyConcernEvent goes back to the feed,
 * and NewItem replaces the feed with a new instance. A member who follows accounts starts on
 * SubscribedPlatformFragment, and the tests check how a row's follow button reacts to an unfollow
 * and its reply. Each test calls show first, which sets the controller and container that tearDown
 * and the helpers read.
 */
package app.officialaccount.platform;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.SubscribedPlatformFragment;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.common.KeyConcernEvent;
import com.drabetro.testsupport.CmsServerRule;
import com.google.gson.Gson;
import com.valdanix.akesu.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformContainerFragmentTest {
    /**
     * Supplies the stub CMS server and the signIn call that show makes before the activity is
     * built.
     */
    @Rule
    public final CmsServerRule server = new CmsServerRule();
    /**
     * Set by show; tearDown drives this host activity to destroyed after each test.
     */
    private ActivityController<FragmentActivity> controller;
    private PlatformContainerFragment container;

    @After
    public void tearDown() {
        // Takes the host through pause, stop and destroy, so each test starts with a new activity
        // and fragments.
        controller.pause().stop().destroy();
    }

    @Test
    public void memberWhoFollowsNothingSeesTheFeedOrAPostedAccount() {
        // Signs in the member this test treats as following no accounts, so the first child is the
        // news feed.
        show(CmsServerRule.OTHER_PHONE);
        await(() -> child() instanceof PlatformNewsFragment);

        // Gson fills only the account id and name; posting the entity makes the container show
        // that one account in the subscribed list.
        EventBus.getDefault().post(new Gson().fromJson("{\"accountId\":\"103\",\"accountName\":\"教育在线\"}", PlatformDetailEntity.class));
        await(() -> child() instanceof SubscribedPlatformFragment);
        // names idles the main looper first, so the list has bound its rows before they are read.
        assertEquals(Arrays.asList("教育在线"), names());

        EventBus.getDefault().post(new KeyConcernEvent());
        await(() -> child() instanceof PlatformNewsFragment);
        // Keeps the current feed so the next wait can tell a new instance from this one.
        Fragment news = child();
        EventBus.getDefault().post(new NewItem());
        // Checking identity as well as type proves NewItem built a new feed and did not just keep
        // the old one.
        await(() -> child() instanceof PlatformNewsFragment && child() != news);
    }

    @Test
    public void memberWhoFollowsAccountsSeesThemAndEachRowUnfollows() {
        show(CmsServerRule.PHONE);
        await(() -> child() instanceof SubscribedPlatformFragment);
        // This member's followed accounts, in the order the server returns them.
        assertEquals(Arrays.asList("市融媒体中心", "平安城市", "红旗镇发布"), names());
        RecyclerView list = (RecyclerView) child().getView();
        TextView button = list.getChildAt(0).findViewById(R.id.tv_attention);
        assertEquals("已关注", button.getText().toString());
        // Tapping the first row's button sends the unfollow request.
        button.performClick();
        // The row shows the next account before the reply comes, which then leaves it alone.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(0));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, 1);
        // The toast text marks the unfollow reply as handled.
        await(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        // The holder now shows position 1, whose account is still followed, so the late reply did
        // not change this button.
        assertEquals("已关注", button.getText().toString());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, 0);
        // Rebinding position 0 shows the follow prompt, so the unfollow is kept in the adapter's
        // data and not only on the view.
        assertEquals("+ 关注", button.getText().toString());

        // A posted account is not shown while the member follows accounts.
        Fragment shown = child();
        // An empty entity is enough here; idling runs any work it posted, and assertSame shows the
        // child was not replaced.
        EventBus.getDefault().post(new PlatformDetailEntity());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, child());

        // A list as long as the one shown, with another account in it, is shown.
        CmsServerRule.follow(RuntimeEnvironment.getApplication(), AccountUtils.getMemberId(RuntimeEnvironment.getApplication()), Arrays.asList("103"));
        EventBus.getDefault().post(new NewItem());
        // After the earlier unfollow of the first account and this follow, the list is three long
        // again, now with 教育在线 second.
        await(() -> names().equals(Arrays.asList("平安城市", "教育在线", "红旗镇发布")));
    }

    private void show(String phone) {
        server.signIn(RuntimeEnvironment.getApplication(), phone);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        container = new PlatformContainerFragment();
        Bundle args = new Bundle();
        // The container is given a blank menu entity under the "entity" key.
        args.putSerializable("entity", new MenuChildEntity());
        container.setArguments(args);
        // commitNow attaches the container and builds its view right away, so child() can look up
        // its child fragment at once.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
    }

    private Fragment child() {
        // Finds whichever fragment currently fills the container's content frame; null until one
        // is added.
        return container.getChildFragmentManager().findFragmentById(R.id.fl_content);
    }

    private List<String> names() {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) child().getView();
        List<String> names = new ArrayList<>();
        // Reads only the rows attached to the RecyclerView, so it lists the visible accounts and
        // not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }
}
