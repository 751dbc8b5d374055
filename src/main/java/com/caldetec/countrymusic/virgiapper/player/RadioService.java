package com.caldetec.countrymusic.virgiapper.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.SeekBar;

import app.model.Station;
import app.station.playback.PlaybackNotifier;
import c.g.b.b.a2.a0;
import c.g.b.b.a2.d1;
import c.g.b.b.e2.t;
import c.g.b.b.i2.f0;
import c.g.b.b.i2.j_2;
import c.g.b.b.j1;
import c.g.b.b.m2.p;
import c.g.b.b.m2.r;
import c.g.b.b.n0;
import c.g.b.b.n2.d0;
import c.g.b.b.n2.g0;
import c.g.b.b.q0;
import c.g.b.b.s0;
import c.g.b.b.t0;
import c.g.b.b.v1;
import c.g.b.b.w1;
import c.g.b.b.z0;

import com.caldetec.countrymusic.virgiapper.R;

import i.a.a.c_2;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

/**
 * Foreground radio player. It owns the player, media session, Wi-Fi lock, phone-call listener and
 * noisy receiver, and releases them all in onDestroy.
 */
public class RadioService extends Service implements AudioManager.OnAudioFocusChangeListener {

    public final IBinder binder = new LocalBinder();
    public v1 player;
    public AudioManager audioManager;
    public PlaybackNotifier notificationManager;

    public WifiManager.WifiLock wifiLock;

    public final p dataSourceFactory;

    public boolean resumeAfterCall = false;

    public String playbackStatus;

    public TelephonyManager telephonyManager;

    public MediaSessionCompat mediaSession;
    public MediaControllerCompat.c_2 transportControls;

    public Station station = null;

    public SeekBar progressBar;
    public final Handler handler = new Handler();
    public boolean progressUpdating = true;

    public RadioService() {
        // getBaseContext() is still null inside a Service constructor because attachBaseContext
        // has not run yet, so the builder receives a null context here.
        p.b_2 builder = new p.b_2(getBaseContext());
        dataSourceFactory = new p(builder.a, builder.b, builder.c_4, builder.d, builder.e, null);
    }

    /**
     * Service lifecycle methods
     */
    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // playbackStatus is set in onCreate, so it is never null by the time a client unbinds. The
        // service only stops itself when nothing has played yet or the player went idle.
        if (playbackStatus.equals("PlaybackStatus_IDLE")) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String stationName = getResources().getString(R.string.live_broadcast);
        // Manage incoming phone calls during playback. Pause MediaPlayer on incoming
        // call, Resume on hang up.
        resumeAfterCall = false;

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        notificationManager = new PlaybackNotifier(this);

        WifiManager wifiMgr = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        this.wifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "mcScPAmpLock");

        mediaSession = new MediaSessionCompat(this, getClass().getSimpleName());

        // The transport controls route play, pause and stop through mediaSessionCallback, so
        // intents and in-app controls share one code path.
        transportControls = ((MediaControllerCompat.MediaControllerImplApi21) mediaSession.b.a_5).a();
        // activate the session and notify its listeners
        mediaSession.a.b(true);
        // Active-state listeners are told explicitly because the session was just switched on
        // directly.
        for (MediaSessionCompat.f_2 activeListener : mediaSession.c_4) {
            activeListener.a();
        }

        MediaMetadataCompat.b_2 metadataBuilder = new MediaMetadataCompat.b_2();
        metadataBuilder.a(MediaMetadataCompat.METADATA_KEY_ARTIST, "...");
        metadataBuilder.a(MediaMetadataCompat.METADATA_KEY_ALBUM, getResources().getString(R.string.app_name));
        metadataBuilder.a(MediaMetadataCompat.METADATA_KEY_TITLE, stationName);
        MediaMetadataCompat metadata = new MediaMetadataCompat(metadataBuilder.a);
        mediaSession.a.g(metadata);

        // Attach a new Media Session Callback
        mediaSession.c(mediaSessionCallback, null);

        // Manage incoming phone calls during playback. pause MediaPlayer on incoming call, Resume on hang up.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        //Starting listening for PhoneState changes
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // build the player and register the listener
        v1.b_2 playerBuilder = new v1.b_2(getApplicationContext());
        // A builder can produce only one player; building a second time from the same builder
        // trips this check.
        b.c0.l.m(!playerBuilder.q);
        playerBuilder.q = true;
        player = new v1(playerBuilder);
        player.i.add(playerListener);
        player.h.add(playerListener);
        player.j.add(playerListener);
        player.k.add(playerListener);
        player.l_2.add(playerListener);
        // The same listener is registered on every player listener list. onDestroy must remove it
        // from each of them, in the same set.
        player.e.j(playerListener);

        // Listen for the output changing from the MediaPlayer, i.e. headphones unplugged
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        // The status starts as IDLE so that unbinding before any playback stops the service. The
        // notification still shows a paused state so the service has a visible notification.
        playbackStatus = "PlaybackStatus_IDLE";
        notificationManager.showNotification("PlaybackStatus_PAUSED");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String action = intent.getAction();
            // A restart after the process is killed delivers a null intent with START_STICKY; the
            // getAction call then throws and lands in the catch below.
            if (TextUtils.isEmpty(action)) {
                return START_NOT_STICKY;
            }
            // Focus is requested for every action, including pause and stop. If the request is
            // refused, the service stops instead of acting.
            if (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                    != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                stop();
                return START_NOT_STICKY;
            }
            if (action.equalsIgnoreCase("com.caldetec.countrymusic.virgiapper.player.ACTION_PLAY")) {
                transportControls.b();
            } else if (action.equalsIgnoreCase("com.caldetec.countrymusic.virgiapper.player.ACTION_PAUSE")) {
                transportControls.a();
            } else if (action.equalsIgnoreCase("com.caldetec.countrymusic.virgiapper.player.ACTION_STOP")) {
                transportControls.c();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY is returned after a handled action or an exception. An empty action and
        // refused focus return START_NOT_STICKY instead.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // pause() saves the position and releases the Wi-Fi lock before the player is torn down.
        // It relies on station being non-null, because savePosition reads its id.
        pause();

        // release the player
        v1 exoPlayer = player;
        exoPlayer.y();
        // Below API 21 the player keeps its own AudioTrack, and it must be released by hand.
        if (g0.a < 21) {
            AudioTrack audioTrack = exoPlayer.t_2;
            if (audioTrack != null) {
                audioTrack.release();
                exoPlayer.t_2 = null;
            }
        }
        exoPlayer.n.a(false);
        w1 streamVolumeManager = exoPlayer.p_2;
        w1.c_2 volumeReceiver = streamVolumeManager.e;
        if (volumeReceiver != null) {
            try {
                streamVolumeManager.a.unregisterReceiver(volumeReceiver);
            } catch (RuntimeException e) {
                c.g.b.b.n2.r.c("StreamVolumeManager", "Error unregistering stream volume receiver", e);
            }
            streamVolumeManager.e = null;
        }
        exoPlayer.q.d = false;
        exoPlayer.q.a();
        exoPlayer.r_2.d = false;
        exoPlayer.r_2.a();
        exoPlayer.o_2.c_4 = null;
        exoPlayer.o_2.a();

        q0 playerImpl = exoPlayer.e;
        String hash = Integer.toHexString(System.identityHashCode(playerImpl));
        String deviceInfo = g0.e;
        String modules;
        synchronized (t0.class) {
            modules = t0.a;
        }
        Log.i("ExoPlayerImpl", "Release " + hash + " [" + "ExoPlayerLib/2.14.0" + "] [" + deviceInfo + "] [" + modules + "]");

        // wait until the internal playback thread has been released
        s0 internalPlayer = playerImpl.h;
        boolean released;
        synchronized (internalPlayer) {
            // This waits for the internal playback thread to confirm release, for at most F
            // milliseconds. On a timeout, listeners get error event 11 instead of hanging
            // onDestroy.
            if (!internalPlayer.J && internalPlayer.s.isAlive()) {
                ((d0) internalPlayer.r_2).d(7);
                long remaining = internalPlayer.F;
                long deadline = internalPlayer.A.a() + remaining;
                boolean interrupted = false;
                // The remaining time is recomputed from the deadline after each wake, so spurious
                // wakeups and interrupts never extend the total wait.
                while (!internalPlayer.J && remaining > 0L) {
                    try {
                        internalPlayer.A.d();
                        internalPlayer.wait(remaining);
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                    remaining = deadline - internalPlayer.A.a();
                }
                // The interrupt flag is restored after the loop so callers still see it, without
                // cutting the release wait short.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                released = internalPlayer.J;
            } else {
                released = true;
            }
        }
        if (!released) {
            c.g.b.b.n2.q listeners = playerImpl.i;
            listeners.b(11, c.g.b.b.q.a);
            listeners.a();
        }
        playerImpl.i.c();
        ((d0) playerImpl.f).a.removeCallbacksAndMessages(null);
        if (playerImpl.o != null) {
            playerImpl.q.b(playerImpl.o);
        }
        // The stored playback state is reset to position 0 with no buffered progress, so nothing
        // stale is reported after release.
        playerImpl.z = playerImpl.z.f(1);
        playerImpl.z = playerImpl.z.a(playerImpl.z.b);
        playerImpl.z.q = playerImpl.z.s;
        playerImpl.z.r_2 = 0L;

        d1.a_2 event = exoPlayer.m.e0();
        exoPlayer.m.p.put(1036, event);
        d0 handlerWrapper = (d0) exoPlayer.m.q.b;
        d0.b_2 message = d0.c();
        message.a = handlerWrapper.a.obtainMessage(1, 1036, 0, new a0(event));
        message.b();

        Surface surface = exoPlayer.v;
        if (surface != null) {
            surface.release();
            exoPlayer.v = null;
        }
        if (exoPlayer.G) {
            throw new NullPointerException();
        }
        exoPlayer.D = Collections.emptyList();

        // unregister the player listener
        player.i.remove(playerListener);
        player.h.remove(playerListener);
        player.j.remove(playerListener);
        player.k.remove(playerListener);
        player.l_2.remove(playerListener);
        c.g.b.b.n2.q listenerSet = player.e.i;
        // Removal goes through the Iterator's own list, and the removal event is only sent to
        // holders that had one pending.
        for (Iterator iterator = listenerSet.d.iterator(); iterator.hasNext();) {
            c.g.b.b.n2.q.c_2 holder = (c.g.b.b.n2.q.c_2) iterator.next();
            if (holder.a.equals(playerListener)) {
                c.g.b.b.n2.q.b_2 releasedEvent = listenerSet.c;
                holder.d = true;
                if (holder.c) {
                    releasedEvent.a(holder.a, holder.b.b());
                }
                listenerSet.d.remove(holder);
            }
        }

        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // The session is released and the receiver unregistered last, after the player stops, so
        // no late callback reaches a released player.
        notificationManager.service.stopForeground(true);
        mediaSession.a.a();
        unregisterReceiver(noisyReceiver);
        super.onDestroy();
    }

    /**
     * Handle PhoneState changes
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            switch (state)
            {
                // if at least one call exists or the phone is ringing
                // stop playback
                case TelephonyManager.CALL_STATE_OFFHOOK:
                // Both ringing and an answered call stop playback. Only a call that interrupted
                // active playback sets the flag to resume when the line goes idle.
                case TelephonyManager.CALL_STATE_RINGING:
                    if (isPlaying()) {
                        // Phone going ringing or call answered
                        resumeAfterCall = true;
                        stop();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // phone idle. Start playing.
                    if (resumeAfterCall) {
                        resumeAfterCall = false;
                        resume();
                    }
                    break;
            }
        }
    };

    // Becoming noisy
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // pause audio on ACTION_AUDIO_BECOMING_NOISY
            pause();
        }
    };

    public final MediaSessionCompat.a_2 mediaSessionCallback = new MediaSessionCompat.a_2() {
        @Override
        public void c() {
            pause();

        }

        @Override
        public void d() {
            resume();
        }

        @Override
        public void e() {
            stop();
            notificationManager.service.stopForeground(true);

            handler.removeCallbacks(progressRunnable);
            // progressBar is only assigned by playStation, selectStation or
            // updateProgressVisibility, so a stop before any of those reaches a null field.
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
        }
    };

    /**
     * Playable methods
     */
    public void playStation(Station station, SeekBar progressBar) {
        try {

            this.progressBar = progressBar;
            this.station = station;

            // The lock keeps Wi-Fi at full performance while streaming. It is released in pause()
            // and stop().
            if (wifiLock != null && !wifiLock.isHeld()) {
                wifiLock.acquire();
            }

            Uri uri = Uri.parse(this.station.getUrl());
            z0.c_2 mediaItemBuilder = new z0.c_2();
            mediaItemBuilder.b_4 = uri;
            z0 mediaItem = mediaItemBuilder.a();

            String userAgent = getUserAgent();
            r mediaDataSourceFactory = new r(this, userAgent, dataSourceFactory);
            c.g.b.b.f2.f_2 defaultExtractorsFactory = new c.g.b.b.f2.f_2();
            j_2 loadErrorHandlingPolicy = new j_2(defaultExtractorsFactory);

            t exoplayerDrmSessionManager = new t();
            c.g.b.b.m2.t defaultBandwidthMeter = new c.g.b.b.m2.t();

            c.g.b.b.e2.y drmSessionManager;
            Object tag = mediaItem.b_4.h;
            z0.e_2 drmConfiguration = mediaItem.b_4.c_4;
            // A DRM session manager is only built when the item declares DRM and the device is on
            // API 18 or later; otherwise the no-DRM manager is used.
            if (drmConfiguration != null && g0.a >= 18)
            {
                synchronized (exoplayerDrmSessionManager.a) {

                    if (!g0.a(drmConfiguration, exoplayerDrmSessionManager.b_4)) {

                        exoplayerDrmSessionManager.b_4 = drmConfiguration;
                        exoplayerDrmSessionManager.c_4 = exoplayerDrmSessionManager.a(drmConfiguration);

                    }
                    drmSessionManager = exoplayerDrmSessionManager.c_4;
                    Objects.requireNonNull(drmSessionManager);
                }
            } else {
                drmSessionManager = c.g.b.b.e2.y.a;
            }

            f0 mediaSource = new f0(mediaItem, mediaDataSourceFactory,
                            loadErrorHandlingPolicy,
                            drmSessionManager,
                            defaultBandwidthMeter,
                            1048576,
                            null);
            player.s(mediaSource);

            // Prepare the player.
            player.p();

            v1 exoPlayer = player;
            // resume from the position saved for this station
            String str_current_track = "station-" + this.station.getId();
            String str_pos = b.c0.l.F(str_current_track, "0");
            // A stored value that does not parse throws, and playback is abandoned through the
            // catch below.
            long pos = Long.parseLong(str_pos);

            exoPlayer.q(exoPlayer.h(), pos);
            // start play
            player.t(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause()
    {
        saveCurrentPosition();
        player.t(false);
        audioManager.abandonAudioFocus(this);

        playbackStatus = "PlaybackStatus_PAUSED";
        notificationManager.showNotification("PlaybackStatus_PAUSED");
        c_2.b().f(playbackStatus);

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }


    public void stop() {

        saveCurrentPosition();
        player.w(false);
        audioManager.abandonAudioFocus(this);

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

        // Clearing station makes the next selectStation start fresh. It also means a later pause()
        // or save has no station id to read.
        station = null;
    }

    /**
     * Player callback methods
     */

    public final j1.d_2 playerListener = new j1.d_2() {

        @Override
        public void J(int state) {
            switch (state) {
                // These are player states: 1 idle, 2 buffering, 3 ready, 4 ended.
                case 2:
                    playbackStatus = "PlaybackStatus_LOADING";
                    break;
                case 4:
                    playbackStatus = "PlaybackStatus_STOPPED";

                    handler.removeCallbacks(progressRunnable);
                    // At the end of the stream the saved position is reset to 0, so the next play
                    // starts over.
                    savePosition(0);
                    progressBar.setProgress(0);

                    station = null;
                    break;
                case 3:
                    playbackStatus = player.n() ? "PlaybackStatus_PLAYING" : "PlaybackStatus_PAUSED";

                    // Only items with a known positive duration get a progress bar; live streams
                    // report no usable duration.
                    if (player.m() > 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        handler.postDelayed(progressRunnable, 1);
                    }

                    updateProgressVisibility(progressBar);
                    break;
                case 1:
                    playbackStatus = "PlaybackStatus_IDLE";
                    break;
            }

            // IDLE never updates the notification, but every status is still posted to the event
            // bus.
            if (!playbackStatus.equals("PlaybackStatus_IDLE")) {
                notificationManager.showNotification(playbackStatus);
            }

            c_2.b().f(playbackStatus);
        }

        @Override
        public void q(n0 exception) {
            c_2.b().f("PlaybackStatus_ERROR");
        }
    };

    @Override
    public void onAudioFocusChange(int focusState) {
        switch (focusState) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // The volume is restored to 0.8 rather than full after ducking to 0.1.
                player.v(0.8f);
                resume();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: stop playback and release media player
                stop();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time, but we have to stop
                // playback. We don't release the media player because playback
                // is likely to resume
                if (isPlaying()) {
                    pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                if (isPlaying()) {
                    player.v(0.1f);
                }
                break;
        }
    }

    /**
     * Extra playback control methods
     */
    public void selectStation(Station station, SeekBar progressBar) {
        this.progressBar = progressBar;

        if (this.station != null) {
            // Selecting the station that is already loaded toggles play and pause. Any other
            // station saves and pauses the current one first.
            if (this.station.getUrl().equals(station.getUrl())) {
                if (isPlaying()) {
                    pause();
                } else {
                    resume();
                }
            } else {
                pause();

                playStation(station, progressBar);
            }
        } else {
            playStation(station, progressBar);
        }
    }

    public void resume() {
        player.t(true);
        playbackStatus = "PlaybackStatus_PLAYING";
        notificationManager.showNotification("PlaybackStatus_PLAYING");
        c_2.b().f(playbackStatus);
    }

    public boolean isPlaying() {
        return playbackStatus.equals("PlaybackStatus_PLAYING");
    }

    public final void saveCurrentPosition() {
        if (player.m() > 0) {
            savePosition(player.i());
        }
    }

    public final void savePosition(long position) {
        // station must be non-null here. Both pause() and the ended state call this, and stop()
        // sets station to null.
        String str_current_track = "station-" + this.station.getId();

        b.c0.l.n0(str_current_track, String.valueOf(position));
    }

    public void updateProgressVisibility(SeekBar progressBar) {
        this.progressBar = progressBar;
        progressBar.setVisibility(player.m() > 0 ? View.VISIBLE : View.GONE);
    }

    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reschedules itself every 200 ms until removeCallbacks is called;
            // progressUpdating only skips the bar update.
            handler.postDelayed(progressRunnable, 200);

            if (progressUpdating) {
                // Integer division by 100 happens before the float conversion, so the ratio loses
                // precision. For example, position 12345 becomes 123 and duration 60000 becomes
                // 600, giving progress 20 out of 100.
                float currentPosition = player.i() / 100;
                float duration = player.m() / 100;
                int progress = (int) (currentPosition / duration * 100);
                progressBar.setProgress(progress);
            }
        }
    };

    public final String getUserAgent() {
        String agent = getClass().getSimpleName();
        int versionCode = g0.a;
        String versionName;
        try {
            String packageName = getPackageName();
            PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return agent + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.14.0";
    }

}
