package app.station.playback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.widget.SeekBar;

import app.model.Station;

import com.caldetec.countrymusic.virgiapper.player.RadioService;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide holder for the bound RadioService. The service reference is static, so every
 * instance shares it.
 */
public class RadioPlayerManager {
    public SeekBar seekBar;
    public Station pendingStation;
    public static RadioPlayerManager instance;
    public final Context context;
    public static RadioService radioService;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            radioService = ((RadioService.LocalBinder) iBinder).getService();
            if (radioService.station == null) {
                radioService.selectStation(RadioPlayerManager.this.pendingStation, RadioPlayerManager.this.seekBar);
                RadioPlayerManager.this.pendingStation = null;
                return;
            }
            radioService.selectStation(radioService.station, RadioPlayerManager.this.seekBar);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            pendingStation = null;
        }
    };

    public RadioPlayerManager(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton that is not synchronized. The first caller's Context is kept for the life of
     * the process.
     */
    public static RadioPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new RadioPlayerManager(context);
        }
        return instance;
    }

    /**
     * Starts the service only when none is known yet, then always binds. When already bound, it
     * reposts the current playback status on the event bus.
     */
    public void connect() {
        Intent intent = new Intent(this.context, RadioService.class);
        if (radioService == null) {
            if (Build.VERSION.SDK_INT >= 26) {
                this.context.startForegroundService(intent);
            } else {
                this.context.startService(intent);
            }
        }
        this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        if (radioService != null) {
            EventBus.getDefault().post(radioService.playbackStatus);
        }
    }

    public Station currentStation() {
        if (radioService != null) {
            return radioService.station;
        }
        return null;
    }

    /**
     * Before the service exists, the station is held in pendingStation and played from
     * onServiceConnected.
     */
    public void play(Station station, SeekBar seekBar) {
        this.seekBar = seekBar;
        if (radioService == null) {
            pendingStation = station;
            connect();
        } else {
            radioService.selectStation(station, seekBar);
        }
    }

    // Seeks to the given percentage of the current item's duration.
    public void seekTo(int progress) {
        // Does nothing before the service is connected. For example, progress 25 on a 200000 ms
        // item seeks to 50000 ms; the multiply is done in long so it cannot overflow int.
        if (radioService == null) {
            return;
        }
        radioService.player.seekTo(radioService.player.getCurrentWindowIndex(), (((long) progress) * radioService.player.getDuration()) / 100);
    }
}
