package com.caldetec.countrymusic.virgiapper.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import app.model.Station;
import app.station.data.AppPreferences;
import app.station.playback.PlaybackNotifier;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import com.caldetec.countrymusic.virgiapper.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Foreground radio player. It owns the player, media session, Wi-Fi lock, phone-call listener and
 * noisy receiver, and releases them all in onDestroy.
 */
public class RadioService extends Service implements AudioManager.OnAudioFocusChangeListener {

    public final IBinder binder = new LocalBinder();
    public SimpleExoPlayer player;
    public AudioManager audioManager;
    public PlaybackNotifier playbackNotifier;

    public WifiManager.WifiLock wifiLock;

    public final DefaultBandwidthMeter bandwidthMeter;

    public boolean resumeAfterCall = false;

    public String playbackStatus;

    public TelephonyManager telephonyManager;

    public MediaSessionCompat mediaSession;
    public MediaControllerCompat.TransportControls transportControls;

    public Station station = null;

    public SeekBar progressBar;
    public final Handler handler = new Handler();
    public boolean progressUpdating = true;

    public RadioService() {
        // getBaseContext() is still null inside a Service constructor because attachBaseContext
        // has not run yet, so the builder receives a null context here.
        DefaultBandwidthMeter.Builder builder = new DefaultBandwidthMeter.Builder(getBaseContext());
        bandwidthMeter = builder.build();
    }

    /**
     * Service lifecycle methods
     */
    public class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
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

        playbackNotifier = new PlaybackNotifier(this);

        WifiManager wifiMgr = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        this.wifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "mcScPAmpLock");

        mediaSession = new MediaSessionCompat(this, getClass().getSimpleName());

        // The transport controls route play, pause and stop through mediaSessionCallback, so
        // intents and in-app controls share one code path.
        transportControls = mediaSession.getController().getTransportControls();
        // activate the session and notify its listeners
        mediaSession.setActive(true);

        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "...");
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, getResources().getString(R.string.app_name));
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, stationName);
        MediaMetadataCompat metadata = metadataBuilder.build();
        mediaSession.setMetadata(metadata);

        // Attach a new Media Session Callback
        mediaSession.setCallback(mediaSessionCallback, null);

        // Manage incoming phone calls during playback. pause MediaPlayer on incoming call, Resume on hang up.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        //Starting listening for PhoneState changes
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // build the player and register the listener
        player = new SimpleExoPlayer.Builder(getApplicationContext()).build();
        player.addListener(playerListener);

        // Listen for the output changing from the MediaPlayer, i.e. headphones unplugged
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        // The status starts as IDLE so that unbinding before any playback stops the service. The
        // notification still shows a paused state so the service has a visible notification.
        playbackStatus = "PlaybackStatus_IDLE";
        playbackNotifier.showNotification("PlaybackStatus_PAUSED");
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
                transportControls.play();
            } else if (action.equalsIgnoreCase("com.caldetec.countrymusic.virgiapper.player.ACTION_PAUSE")) {
                transportControls.pause();
            } else if (action.equalsIgnoreCase("com.caldetec.countrymusic.virgiapper.player.ACTION_STOP")) {
                transportControls.stop();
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
        pause();
        handler.removeCallbacks(progressRunnable);

        // release the player
        player.release();

        // unregister the player listener
        player.removeListener(playerListener);

        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // The session is released and the receiver unregistered last, after the player stops, so
        // no late callback reaches a released player.
        playbackNotifier.service.stopForeground(true);
        mediaSession.release();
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
                // pause playback
                case TelephonyManager.CALL_STATE_OFFHOOK:
                // Both ringing and an answered call pause playback. Only a call that interrupted
                // active playback sets the flag to resume when the line goes idle.
                case TelephonyManager.CALL_STATE_RINGING:
                    if (isPlaying()) {
                        // Phone going ringing or call answered
                        resumeAfterCall = true;
                        pause();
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

    public final MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPause() {
            pause();

        }

        @Override
        public void onPlay() {
            resume();
        }

        @Override
        public void onStop() {
            stop();
            playbackNotifier.service.stopForeground(true);

            handler.removeCallbacks(progressRunnable);
            // progressBar is only assigned by playStation, selectStation or
            // updateProgressVisibility; a stop before any of those has no bar to reset.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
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
            // and stop(), and taken again in resume().
            if (wifiLock != null && !wifiLock.isHeld()) {
                wifiLock.acquire();
            }

            Uri uri = Uri.parse(this.station.getStreamingUrl());
            MediaItem mediaItem = MediaItem.fromUri(uri);

            String userAgent = getUserAgent();
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                    new DefaultDataSourceFactory(this, userAgent, bandwidthMeter),
                    new DefaultExtractorsFactory()).createMediaSource(mediaItem);
            player.setMediaSource(mediaSource);

            // Prepare the player.
            player.prepare();

            // resume from the position saved for this station
            String positionKey = "station-" + this.station.getId();
            String savedPosition = AppPreferences.getString(positionKey, "0");
            // A stored value that does not parse throws, and playback is abandoned through the
            // catch below.
            long position = Long.parseLong(savedPosition);

            player.seekTo(player.getCurrentWindowIndex(), position);
            // start play
            player.setPlayWhenReady(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause()
    {
        saveCurrentPosition();
        player.setPlayWhenReady(false);
        audioManager.abandonAudioFocus(this);

        playbackStatus = "PlaybackStatus_PAUSED";
        playbackNotifier.showNotification("PlaybackStatus_PAUSED");
        EventBus.getDefault().post(playbackStatus);

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }


    public void stop() {

        saveCurrentPosition();
        player.stop(false);
        audioManager.abandonAudioFocus(this);

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

        // Clearing station makes the next selectStation start fresh. A later pause() then saves
        // nothing.
        station = null;
    }

    /**
     * Player callback methods
     */

    public final Player.Listener playerListener = new Player.Listener() {

        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case Player.STATE_BUFFERING:
                    playbackStatus = "PlaybackStatus_LOADING";
                    break;
                case Player.STATE_ENDED:
                    playbackStatus = "PlaybackStatus_STOPPED";

                    handler.removeCallbacks(progressRunnable);
                    // At the end of the stream the saved position is reset to 0, so the next play
                    // starts over.
                    savePosition(0);
                    progressBar.setProgress(0);

                    station = null;
                    break;
                case Player.STATE_READY:
                    playbackStatus = player.getPlayWhenReady() ? "PlaybackStatus_PLAYING" : "PlaybackStatus_PAUSED";

                    // Only items with a known positive duration get a progress bar; live streams
                    // report no usable duration.
                    if (player.getDuration() > 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        handler.postDelayed(progressRunnable, 1);
                    }

                    updateProgressVisibility(progressBar);
                    break;
                case Player.STATE_IDLE:
                    playbackStatus = "PlaybackStatus_IDLE";
                    break;
            }

            // IDLE never updates the notification, but every status is still posted to the event
            // bus.
            if (!playbackStatus.equals("PlaybackStatus_IDLE")) {
                playbackNotifier.showNotification(playbackStatus);
            }

            EventBus.getDefault().post(playbackStatus);
        }

        @Override
        public void onPlayerError(ExoPlaybackException exception) {
            // As at the end of a stream, the next tap on this station starts it afresh.
            station = null;
            EventBus.getDefault().post("PlaybackStatus_ERROR");
        }
    };

    @Override
    public void onAudioFocusChange(int focusState) {
        switch (focusState) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // The volume is restored to 0.8 rather than full after ducking to 0.1.
                player.setVolume(0.8f);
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
                    player.setVolume(0.1f);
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
            if (this.station.getStreamingUrl().equals(station.getStreamingUrl())) {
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
        // pause() released the Wi-Fi lock, so it is taken again here.
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
        player.setPlayWhenReady(true);
        playbackStatus = "PlaybackStatus_PLAYING";
        playbackNotifier.showNotification("PlaybackStatus_PLAYING");
        EventBus.getDefault().post(playbackStatus);
    }

    public boolean isPlaying() {
        return playbackStatus.equals("PlaybackStatus_PLAYING");
    }

    public final void saveCurrentPosition() {
        if (station != null && player.getDuration() > 0) {
            savePosition(player.getCurrentPosition());
        }
    }

    public final void savePosition(long position) {
        // station must be non-null here: stop() and the ended state set it to null, so
        // saveCurrentPosition checks it first.
        String positionKey = "station-" + this.station.getId();

        AppPreferences.putString(positionKey, String.valueOf(position));
    }

    public void updateProgressVisibility(SeekBar progressBar) {
        this.progressBar = progressBar;
        progressBar.setVisibility(player.getDuration() > 0 ? View.VISIBLE : View.GONE);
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
                float currentPosition = player.getCurrentPosition() / 100;
                float duration = player.getDuration() / 100;
                int progress = (int) (currentPosition / duration * 100);
                progressBar.setProgress(progress);
            }
        }
    };

    public final String getUserAgent() {
        return Util.getUserAgent(this, getClass().getSimpleName());
    }

}
