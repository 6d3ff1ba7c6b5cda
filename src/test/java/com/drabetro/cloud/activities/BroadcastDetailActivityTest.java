/*
 * Robolectric tests of BroadcastDetailActivity: live audio playback through BroadcastPlayService
 * with a play/pause button and a spinning cover, the service start with no stream, and the
 * programme dialog with its date list and pager. open builds the broadcast entity from JSON whose
 * cover image comes from the stub server, starts the activity and idles. Two tests turn on the
 * Robolectric property for binding real services, and an @After method clears it again.
 * ShadowMediaPlayer gets the stream's media info beforehand and hands each new player to a list,
 * so the test can follow the player the service makes. spins and awaitShown let the main looper
 * run for a while and then check the result.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.service.BroadcastPlayService;
import com.drabetro.testsupport.CmsServerRule;
import com.google.gson.Gson;
import com.valdanix.akesu.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastDetailActivityTest {

    /**
     * The only URL given media info, so only the player for this source can prepare and start.
     */
    private static final String AUDIO = "http://127.0.0.1/live/radio.mp3";

    @Rule
    public CmsServerRule cms = new CmsServerRule();

    @After
    public void bindFakeServices() {
        // Clears the property the playback tests set, so it does not carry into later tests in the
        // same JVM.
        System.clearProperty("robolectric.bindRealServices");
    }

    private ActivityController<BroadcastDetailActivity> controller;

    private BroadcastDetailActivity open(String videos) {
        // The entity holds a name, a thumb on the stub server, shift_day 2, playbill_day 3 and the
        // given video array; with these the dialog test expects six dates, today at position 2.
        TvBroadcastItemEntity item = new Gson().fromJson("{\"name\":\"新闻广播\",\"thumb\":\"" + cms.getServer().getBaseUrl()
                + "/images/radio.png\",\"shift_day\":2,\"playbill_day\":3,\"video\":" + videos + "}", TvBroadcastItemEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BroadcastDetailActivity.class).putExtra("itemEntity", item);
        controller = Robolectric.buildActivity(BroadcastDetailActivity.class, intent).setup();
        BroadcastDetailActivity activity = controller.get();
        // Idling lets the work started during setup run before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playsTheFirstStreamAndThePlayButtonPausesAndResumes() {
        System.setProperty("robolectric.bindRealServices", "true");
        // Frames then come only as the clock is moved, so the endless cover spin can be watched.
        ShadowChoreographer.setPaused(true);
        // Sixty seconds of duration and no preparation delay, so the player can start as soon as
        // it is prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each player as it is made; the first is the service's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        BroadcastDetailActivity activity = open("[{\"url\":\"" + AUDIO + "\"},{\"url\":\"http://127.0.0.1/live/low.mp3\"}]");
        assertEquals("新闻广播", text(activity, R.id.broadcast_title_view));
        ImageView cover = activity.findViewById(R.id.broadcast_cover_view);
        assertNotNull(cover.getDrawable());
        // A tenth of a second of looper time lets the player be prepared and started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowMediaPlayer player = players.get(0);
        // Of the two streams, the first one is played.
        assertEquals(DataSource.toDataSource(AUDIO), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        assertTrue(spins(cover));

        View play = activity.findViewById(R.id.play_btn);
        play.performClick();
        assertEquals(State.PAUSED, player.getState());
        assertEquals("已暂停", text(activity, R.id.status_text_view));
        assertEquals(R.drawable.broadcast_start_icon, shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId());
        // While paused the cover keeps its angle.
        assertFalse(spins(cover));

        play.performClick();
        assertEquals(State.STARTED, player.getState());
        assertEquals("直播中", text(activity, R.id.status_text_view));
        assertEquals(R.drawable.broadcast_pause_icon, shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId());
        // Resuming starts the spin again.
        assertTrue(spins(cover));

        activity.findViewById(R.id.close_view).performClick();
        // The close control finishes the activity.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // After destroy the cover no longer turns.
        assertFalse(spins(cover));
    }

    @Test
    public void anEmptyVideoListBindsWithoutAUrl() {
        System.setProperty("robolectric.bindRealServices", "true");
        BroadcastDetailActivity activity = open("[]");
        // With an empty video list the service is still started, but its intent carries no
        // "audioUrl" extra.
        Intent bound = shadowOf(activity).getNextStartedService();
        assertEquals(BroadcastPlayService.class.getName(), bound.getComponent().getClassName());
        assertFalse(bound.hasExtra("audioUrl"));
    }

    @Test
    public void programmeDialogShowsEachDatesProgrammes() {
        // This test leaves real-service binding off, since it only opens the dialog.
        BroadcastDetailActivity activity = open("[]");
        activity.findViewById(R.id.program_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is found by the activity's class name as its tag.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(BroadcastDetailActivity.class.getName());
        assertTrue(dialog.getDialog().isShowing());
        RecyclerView dates = dialog.requireView().findViewById(R.id.date_recyclerview);
        ViewPager pager = dialog.requireView().findViewById(R.id.program_viewpager);
        LocalDate today = LocalDate.now();
        // Two days before today, today and three after: six dates.
        assertEquals(6, dates.getAdapter().getItemCount());
        assertEquals("今天\n" + today.format(DateTimeFormatter.ofPattern("MM-dd")), dateRow(dates, 2).getText().toString());
        assertTrue(dateRow(dates, 2).isSelected());
        // Only the chosen date is marked selected.
        assertFalse(dateRow(dates, 1).isSelected());
        awaitShown(dialog, today);

        dateRow(dates, 3).performClick();
        // A second of looper time lets the pager's scroll to the new page finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pager pages follow date positions, so date 3 opens page 3, tomorrow.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(dateRow(dates, 3).isSelected());
        assertFalse(dateRow(dates, 2).isSelected());
        awaitShown(dialog, today.plusDays(1));

        dialog.requireView().findViewById(R.id.close_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing removes the dialog fragment from the manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(BroadcastDetailActivity.class.getName()));
    }

    /** Waits until the pager's current page lists the date's programmes (the stand-in numbers the evening story by date). */
    private static void awaitShown(DialogFragment dialog, LocalDate date) {
        // The fifth expected line numbers the episode from the day count: floorMod(day, 30) + 1
        // gives 1 to 30, e.g. epoch day 19000 leaves remainder 10, so episode 11.
        String evening = "20:00  夜空下的故事（第" + (Math.floorMod(date.toEpochDay(), 30) + 1) + "回）";
        await(() -> {
            for (Fragment page : dialog.getChildFragmentManager().getFragments()) {
                ListView list = page.requireView().findViewById(R.id.program_list);
                // Only the page whose menu is visible, the pager's current one, is checked, and
                // only after its list has an adapter.
                if (page.isMenuVisible() && list.getAdapter() != null) {
                    // The evening programme is the list's fifth item, index 4.
                    return evening.equals(list.getAdapter().getItem(4));
                }
            }
            // No current page with a filled list yet, so the wait goes on.
            return false;
        });
    }

    private static boolean spins(View cover) {
        float before = cover.getRotation();
        // With frames paused, the rotation can move only while the looper clock is advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return before != cover.getRotation();
    }

    private static TextView dateRow(RecyclerView dates, int position) {
        // Only rows laid out have a holder; a row off screen would give null here.
        return (TextView) dates.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(BroadcastDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
