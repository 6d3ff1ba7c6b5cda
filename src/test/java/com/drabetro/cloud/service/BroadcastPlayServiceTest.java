/*
 * Starts the audio service with a URL, binds to it through the application and drives playback
 * through its binder: pause, resume and a switch to another URL. The service's private MediaPlayer
 * is reached by reflection and read through its Robolectric shadow, whose state shows what the
 * service asked the player to do.
 */
package com.drabetro.cloud.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BroadcastPlayServiceTest {

    private static final String FIRST = "http://127.0.0.1/live/first.mp3";
    private static final String SECOND = "http://127.0.0.1/live/second.mp3";

    @Test
    public void bindPlaysPausesResumesAndSwitchesUrl() throws Exception {
        // ShadowMediaPlayer needs media info for each data source it is given; each URL here lasts
        // 60000ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SECOND), new MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BroadcastPlayService.class);
        intent.putExtra("audioUrl", FIRST);
        // Only create runs, so playback starts from the intent's audioUrl during create or onBind,
        // not through onStartCommand.
        BroadcastPlayService service = Robolectric.buildService(BroadcastPlayService.class, intent).create().get();
        // Robolectric does not bind services by itself; this tells it which binder bindService
        // should deliver for this component.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BroadcastPlayService.class), service.onBind(intent));

        // A one-element array lets the anonymous connection store the binder for the test to use.
        final BroadcastPlayService.BroadcastBinder[] binder = new BroadcastPlayService.BroadcastBinder[1];
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = (BroadcastPlayService.BroadcastBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The connection callback is posted to the main looper and only runs on idle.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowMediaPlayer player = player(service);
        assertEquals(State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(FIRST), player.getDataSource());

        // false pauses and true resumes; both take effect synchronously.
        binder[0].playOrPause(false);
        assertEquals(State.PAUSED, player.getState());
        binder[0].playOrPause(true);
        assertEquals(State.STARTED, player.getState());

        binder[0].onChangePlayUrl(SECOND);
        // Switching stays in PREPARING until the looper runs, so the new source is prepared
        // asynchronously.
        assertEquals(State.PREPARING, player.getState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.STARTED, player.getState());
        // The shadow read before the switch now reports SECOND, so the service reuses the same
        // MediaPlayer instance rather than replacing it.
        assertEquals(DataSource.toDataSource(SECOND), player.getDataSource());
    }

    private static ShadowMediaPlayer player(BroadcastPlayService service) throws Exception {
        // The name must match the private field in the service; renaming it there makes this
        // lookup throw NoSuchFieldException.
        Field field = BroadcastPlayService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return Shadow.extract((MediaPlayer) field.get(service));
    }
}
