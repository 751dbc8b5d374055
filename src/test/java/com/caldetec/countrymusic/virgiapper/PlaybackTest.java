/*
 * Plays catalog stations through RadioPlayerManager, RadioService and ExoPlayer against a WAV
 * served by the stub server, and the test registers itself on the default EventBus to record every
 * status string. setUp builds the service directly, makes bindService return that service's
 * binder, and routes TransportControls calls to its MediaSession callback, so manager.play reaches
 * this same service. The await method advances the main looper clock until a given status arrives.
 * The tests cover toggling and switching stations, saved positions, notification actions, a failed
 * stream, audio focus, phone calls, noisy output and destruction.
 */
package com.caldetec.countrymusic.virgiapper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;

import app.model.Station;
import app.station.data.AppPreferences;
import app.station.data.SharedData;
import app.station.playback.RadioPlayerManager;

import com.caldetec.countrymusic.virgiapper.player.RadioService;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Jobs 8 and 9: RadioPlayerManager, RadioService and PlaybackNotifier with ExoPlayer on the stub server's WAV. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackTest.ShadowTransportControls.class)
public class PlaybackTest {
    /**
     * The status strings that the service posts on the bus, in the form the tests compare them.
     */
    private static final String LOADING = "PlaybackStatus_LOADING", PLAYING = "PlaybackStatus_PLAYING",
            PAUSED = "PlaybackStatus_PAUSED", STOPPED = "PlaybackStatus_STOPPED", IDLE = "PlaybackStatus_IDLE";
    /**
     * Every status received since the last clear, in arrival order. Tests clear it before a step
     * so they check only what that step posted.
     */
    private final List<String> statuses = new ArrayList<>();
    private HttpServer server;
    private Application app;
    private RadioService service;
    private RadioPlayerManager manager;
    private SeekBar seekBar;
    private Station one;

    /** Robolectric has no system server to carry a controller's call to its session: hand it to the session's binder stub. */
    @Implements(MediaController.TransportControls.class)
    public static class ShadowTransportControls {
        /**
         * Static, so that every shadow instance Robolectric creates can reach the session. setUp
         * assigns it for each test, and no transport call may run before then.
         */
        static MediaSession session;

        @Implementation protected void play() { dispatch("onPlay"); }
        @Implementation protected void pause() { dispatch("onPause"); }
        @Implementation protected void stop() { dispatch("onStop"); }

        private static void dispatch(String call) {
            // Reads the session's private mCbStub field and calls the named method on it with a
            // String and two ints. The session's callback then runs as if the system had delivered
            // the call.
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(session, "mCbStub"), call,
                    ClassParameter.from(String.class, "test"), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0));
        }
    }

    @Subscribe
    public void onStatus(String status) {
        // Registered in setUp, so this receives every String that is posted on the default bus.
        statuses.add(status);
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // port 8089 is fixed: wait while another test run holds it
        for (int tries = 0; server == null; tries++) {
            try {
                server = StubServer.start(TestSupport.FILES);
            } catch (BindException e) {
                if (tries == 300) throw e;
                Thread.sleep(100);
            }
        }
        TestSupport.loadCatalog(TestSupport.CATALOG);
        one = SharedData.instance.catalog.findStation(1);
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(RadioService.class).create().get();
        // Transport controls from any controller now reach this service's session.
        ShadowTransportControls.session = (MediaSession) service.mediaSession.getMediaSession();
        // Binding to RadioService hands back this service's binder, so the manager ends up holding
        // this same instance as RadioPlayerManager.radioService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class), service.onBind(null));
        EventBus.getDefault().register(this);
        manager = RadioPlayerManager.getInstance(app);
        seekBar = new SeekBar(app);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
        // Releasing the player also frees its playback thread before the next test builds a new
        // service.
        if (service != null) service.player.release();
    }

    /**
     * Advances the clock in 1 ms steps until the status has been posted (10 s of wall time at most). The
     * player works every 10 ms and has written the whole WAV when it turns READY, so the next 10 ms end it.
     */
    private void await(String status) {
        // Each step moves the fake clock by 1 ms and runs whatever is due. The loop stops once the
        // status has arrived or 10 s of wall time have passed.
        for (long end = System.currentTimeMillis() + 10_000; !statuses.contains(status) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        assertTrue(status + " not in " + statuses, statuses.contains(status));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long saved(Station station) {
        // Reads the position the app stores under "station-" plus the station id; the default "-1"
        // is returned when nothing was saved.
        return Long.parseLong(AppPreferences.getString("station-" + station.getId(), "-1"));
    }

    @Test
    public void playTogglesPauseSwitchesStationAndStops() {
        manager.play(one, seekBar);
        // The first play starts the service and binds to it; idling runs the bind.
        idle();
        assertEquals(RadioService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertSame(service, RadioPlayerManager.radioService);
        await(PLAYING);
        assertEquals(LOADING, statuses.get(0));

        statuses.clear();
        // A play call on the current station toggles it: the first call pauses, so playWhenReady
        // turns false, and the second resumes. Together they post PAUSED and then PLAYING.
        manager.play(one, seekBar);
        assertFalse(service.player.getPlayWhenReady());
        manager.play(one, seekBar);
        assertEquals(List.of(PAUSED, PLAYING), statuses);
        assertTrue(service.player.getPlayWhenReady());

        statuses.clear();
        Station two = SharedData.instance.catalog.findStation(2);
        // Switching stations first pauses the current one, so PAUSED arrives before anything else,
        // and only then loads the new URL.
        manager.play(two, seekBar);
        assertEquals(PAUSED, statuses.get(0));
        await(PLAYING);
        assertSame(two, manager.currentStation());
        assertEquals(two.getStreamingUrl(), service.player.getCurrentMediaItem().playbackProperties.uri.toString());

        statuses.clear();
        // The shadow routes this call to the session's onStop. Afterwards the last status is IDLE,
        // no station is current, the foreground state has ended and the seek bar is hidden.
        service.transportControls.stop();
        idle();
        assertEquals(IDLE, statuses.get(statuses.size() - 1));
        assertNull(manager.currentStation());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(View.GONE, seekBar.getVisibility());
    }

    @Test
    public void positionIsSavedOnPauseRestoredOnNextPlayAndResetAtTheEnd() {
        manager.play(one, seekBar);
        await(PLAYING);
        // Pausing first keeps the position still while it is read.
        manager.play(one, seekBar);
        // With the WAV from the stub server, the value 50 lands the player at 750 ms.
        manager.seekTo(50);
        assertEquals(750, service.player.getCurrentPosition());
        // switching pauses station 1 and saves where it stood; its next play starts there
        manager.play(SharedData.instance.catalog.findStation(2), seekBar);
        assertEquals(750, saved(one));
        // Switching to station 1 again starts playback from the saved 750 ms.
        manager.play(one, seekBar);
        assertEquals(750, service.player.getCurrentPosition());

        // Playback continues from 750 ms to the end of the WAV. That posts STOPPED, resets the
        // saved position to 0 and clears the current station.
        await(STOPPED);
        assertEquals(0, saved(one));
        assertNull(manager.currentStation());
    }

    @Test
    public void notificationActionsActThroughOnStartCommand() {
        // posted at creation, before any station: play and stop; stop must not need a seek bar yet
        assertEquals(786, shadowOf(service).getLastForegroundNotificationId());
        // Action 1 is stop. It has to work even though no station has played and no seek bar has
        // been given yet.
        send(1, "ACTION_STOP");

        manager.play(one, seekBar);
        await(PLAYING);
        assertEquals("PRIMARY_CHANNEL_ID", shadowOf(service).getLastForegroundNotification().getChannelId());
        statuses.clear();
        // Action 0 is pause while the service is playing and play while it is paused; action 1
        // stays stop.
        send(0, "ACTION_PAUSE");
        assertFalse(service.player.getPlayWhenReady());
        send(0, "ACTION_PLAY");
        assertTrue(service.player.getPlayWhenReady());
        // Only the first two statuses are compared, because later posts can follow them.
        assertEquals(List.of(PAUSED, PLAYING), statuses.subList(0, 2));
        send(1, "ACTION_STOP");
        assertNull(manager.currentStation());
        assertEquals(Player.STATE_IDLE, service.player.getPlaybackState());
    }

    /** Sends the current notification's action the way the system would and runs what it posts. */
    private void send(int index, String action) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Each notification carries exactly two actions. Each action's intent must target
        // RadioService with an action name under the player package, and onStartCommand must
        // answer START_STICKY.
        assertEquals(2, notification.actions.length);
        Intent intent = shadowOf(notification.actions[index].actionIntent).getSavedIntent();
        assertEquals("com.caldetec.countrymusic.virgiapper.player." + action, intent.getAction());
        assertEquals(RadioService.class.getName(), intent.getComponent().getClassName());
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1));
        idle();
    }

    @Test
    public void aFailedStationStartsAfreshOnTheNextTap() {
        // The station has id 9 and a URL that the stub server does not serve, so playback posts
        // ERROR.
        Station missing = new Gson().fromJson("{'id':9,'streaming_url':'http://127.0.0.1:8089/missing'}", Station.class);
        manager.play(missing, seekBar);
        await("PlaybackStatus_ERROR");
        // After the error no station is current, so the second tap starts a fresh load (BUFFERING)
        // instead of toggling.
        assertNull(manager.currentStation());
        manager.play(missing, seekBar);
        assertEquals(Player.STATE_BUFFERING, service.player.getPlaybackState());
    }

    @Test
    public void focusCallsAndNoisyOutputThenDestroy() throws Exception {
        manager.play(one, seekBar);
        await(PLAYING);
        // A duckable loss lowers the volume to 0.1. A transient loss then pauses, and regaining
        // focus resumes playback at volume 0.8.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, service.player.getVolume(), 0f);
        statuses.clear();
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(List.of(PAUSED, PLAYING), statuses);
        assertEquals(0.8f, service.player.getVolume(), 0f);

        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        // A ringing call pauses playback but keeps the station current. Returning to idle resumes
        // playback, reaches READY and clears resumeAfterCall.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(service.player.getPlayWhenReady());
        assertSame(one, manager.currentStation());
        statuses.clear();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(List.of(PLAYING), statuses);
        assertTrue(service.player.getPlayWhenReady());
        assertEquals(Player.STATE_READY, service.player.getPlaybackState());
        assertFalse(service.resumeAfterCall);

        // headphones unplugged after the call
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // The noisy broadcast goes through the main looper and pauses playback.
        idle();
        assertEquals(PAUSED, statuses.get(statuses.size() - 1));

        // Focus is lost for good, and the next focus request is set to fail. An ACTION_PLAY start
        // then answers START_NOT_STICKY, and the player stays paused.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        shadowOf(app.getSystemService(AudioManager.class)).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        Intent play = new Intent("com.caldetec.countrymusic.virgiapper.player.ACTION_PLAY");
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(play, 0, 1));
        idle();
        assertFalse(service.player.getPlayWhenReady());

        // The thread is taken before onDestroy. After destruction it must end within 5 s.
        Thread playback = service.player.getPlaybackLooper().getThread();
        service.onDestroy();
        playback.join(5000);
        assertFalse(playback.isAlive());
    }
}
