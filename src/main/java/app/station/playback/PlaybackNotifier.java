/*
 * Builds the live-radio media notification for RadioService and makes the service foreground with
 * it. The constructor caches resources, the title and app-name strings, and a
 * NotificationManagerCompat. showNotification picks the play or pause button from the playback
 * type and wires service intents for that button and for stop, plus an activity intent that opens
 * MainActivity. It then makes sure the channel exists on API 26 and later, and posts everything
 * under id 786 through startForeground. It reads the service's mediaSession, so the session must
 * exist before the first call.
 */
package app.station.playback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.caldetec.countrymusic.virgiapper.activities.MainActivity;
import com.caldetec.countrymusic.virgiapper.player.RadioService;
import com.caldetec.countrymusic.virgiapper.R;

import java.util.Objects;

public class PlaybackNotifier {
    public final String liveBroadcastText;
    public final String appName;
    public final NotificationManagerCompat compat;
    public final Resources resources;
    public final RadioService service;

    public PlaybackNotifier(RadioService service) {
        this.service = service;
        this.resources = service.getResources();
        this.appName = this.resources.getString(R.string.app_name);
        this.liveBroadcastText = this.resources.getString(R.string.live_broadcast);
        this.compat = NotificationManagerCompat.from(service);
    }

    public void showNotification(String type) {
        int btnIconResId;
        Bitmap largeIcon = BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher);
        // One Intent object serves both button states: its action is overwritten to PLAY when
        // paused, and request code 2 instead of 1 keeps that PendingIntent apart from the pause
        // one.
        Intent pauseIntent = new Intent(this.service, RadioService.class);
        pauseIntent.setAction("com.caldetec.countrymusic.virgiapper.player.ACTION_PAUSE");
        PendingIntent pausePendingIntent = PendingIntent.getService(this.service, 1, pauseIntent, 0);
        // type must be non-null. "PlaybackStatus_PAUSED" shows a play button, and any other string
        // shows a pause button with the pause action.
        if (type.equals("PlaybackStatus_PAUSED")) {
            btnIconResId = R.drawable.ic_action_play;
            pauseIntent.setAction("com.caldetec.countrymusic.virgiapper.player.ACTION_PLAY");
            pausePendingIntent = PendingIntent.getService(this.service, 2, pauseIntent, 0);
        } else {
            btnIconResId = R.drawable.ic_action_pause;
        }
        Intent stopIntent = new Intent(this.service, RadioService.class);
        stopIntent.setAction("com.caldetec.countrymusic.virgiapper.player.ACTION_STOP");
        PendingIntent stopPendingIntent = PendingIntent.getService(this.service, 3, stopIntent, 0);
        Intent playIntent = new Intent(this.service, MainActivity.class);
        playIntent.setAction(Intent.ACTION_MAIN);
        playIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent playPendingIntent = PendingIntent.getActivity(this.service, 0, playIntent, 0);
        // Removes any notification already posted under 786, the same id that startForeground uses
        // below.
        this.compat.cancel(786);
        NotificationCompat.Builder builder;
        // Notification channels exist only from API 26 onward; creating a channel that already
        // exists leaves it in place, so this step can repeat on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager systemService = (NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE);
            // Low importance keeps the live-radio notification silent.
            NotificationChannel notificationChannel = new NotificationChannel("PRIMARY_CHANNEL_ID", "PRIMARY", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            Objects.requireNonNull(systemService);
            systemService.createNotificationChannel(notificationChannel);
        }
        // Below API 26 the channel id is not used, so the same builder call serves every version.
        builder = new NotificationCompat.Builder(this.service, "PRIMARY_CHANNEL_ID");
        builder.setAutoCancel(false);
        builder.setContentTitle(this.liveBroadcastText);
        builder.setContentText(this.appName);
        builder.setLargeIcon(largeIcon);
        builder.setContentIntent(playPendingIntent);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setSmallIcon(android.R.drawable.stat_sys_headset);
        builder.addAction(btnIconResId, "pause", pausePendingIntent);
        builder.addAction(R.drawable.ic_action_stop, "stop", stopPendingIntent);
        builder.setPriority(4);
        builder.setWhen(System.currentTimeMillis());
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        mediaStyle.setMediaSession(this.service.mediaSession.getSessionToken());
        // Action indices 0 and 1 (play/pause and stop) are the ones shown in the compact view, so
        // they must match the order of the addAction calls.
        mediaStyle.setShowActionsInCompactView(0, 1);
        mediaStyle.setCancelButtonIntent(stopPendingIntent);
        builder.setStyle(mediaStyle);
        Notification notification = builder.build();
        // Posting through startForeground promotes the service to the foreground, with this
        // notification as its visible sign.
        this.service.startForeground(786, notification);
    }
}
