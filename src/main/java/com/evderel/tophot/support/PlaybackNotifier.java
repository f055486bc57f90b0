/*
 * Static hub for the player: it sends the playback-control broadcasts the service listens for,
 * submits play and favorite counts to the remote API, builds and posts the foreground media
 * notification, and holds shared playback state in static fields. The notification's buttons fire
 * the same action strings as the send methods, so a tap and a direct call reach the same receiver.
 * showNotification reads the current index and play flag from SettingsStore and looks the song up
 * in the shared playlist, so the playlist must be filled and the index stored before it is called.
 */
package com.evderel.tophot.support;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.evderel.tophot.EditSoundActivity;
import com.evderel.tophot.MainActivity;
import com.evderel.tophot.R;
import com.evderel.tophot.config.AppConfig;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.network.RemoteServiceProvider;
import com.evderel.tophot.service.AlbumArtLoader;
import com.evderel.tophot.service.MediaPlayService;

import java.util.ArrayList;
import java.util.List;

import cynelin.ads.util.AdUtils;

public class PlaybackNotifier {
    /**
     * Last non-null lyric passed to sendLyricUpdate; a null lyric leaves it unchanged.
     */
    public static String lastLyric = "";
    public static int seekPosition = 0;
    public static int trackDuration = 0;

    public static int bufferPercent = 0;

    /**
     * Shared, unsynchronized list that showNotification indexes with the stored current-song
     * position and isInPlaylist scans by stream URL.
     */
    public static List<Song> playlist = new ArrayList<>();

    /**
     * Each send method fires an implicit broadcast carrying only its action string; these strings
     * must match those in bindControlIntents and the actions the receivers register for.
     */
    public static void sendPlayBroadcast(Context context) {
        Intent i = new Intent("com.evderel.tophot.service.NOTIFY_PLAY");
        context.sendBroadcast(i);
    }

    public static void sendPauseBroadcast(Context context) {
        Intent i = new Intent("com.evderel.tophot.service.NOTIFY_PAUSE");
        context.sendBroadcast(i);
    }

    public static void sendNextBroadcast(Context context) {
        Intent i = new Intent("com.evderel.tophot.service.NOTIFY_NEXT");
        context.sendBroadcast(i);
    }

    public static void sendPreviousBroadcast(Context context) {
        Intent i = new Intent("com.evderel.tophot.service.NOTIFY_PREVIOUS");
        context.sendBroadcast(i);
    }

    public static void sendDeleteBroadcast(Context context) {
        Intent i = new Intent("com.evderel.tophot.service.NOTIFY_DELETE");
        context.sendBroadcast(i);
    }

    /**
     * The seek value travels as an int extra under AUDIO_SEEK_POS.
     */
    public static void sendSeekBroadcast(Context context, int seek) {
        Intent i = new Intent("com.evderel.tophot.service.BROADCAST_SEEKBAR");
        i.putExtra("AUDIO_SEEK_POS", seek);
        context.sendBroadcast(i);
    }

    public static void sendPlayPauseBroadcast(Context context, boolean play) {
        if (play) {
            sendPlayBroadcast(context);
        } else {
            sendPauseBroadcast(context);
        }
    }

    public static void sendBufferBroadcast(Context context, int bufferpercentage) {
        Intent i = new Intent("com.evderel.tophot.service.BROADCAST_BUFFER");
        i.putExtra("buffering", bufferpercentage);
        context.sendBroadcast(i);
    }

    public static void sendActionBroadcast(Context context) {
        Intent i = new Intent("com.evderel.tophot.service.BROADCAST_ACTION");
        context.sendBroadcast(i);
    }

    /**
     * When lyric is null the LYRIC key is left out of the bundle, so receivers see only NEW_LYRIC.
     */
    public static void sendLyricUpdate(Context context, boolean newLyric, String lyric) {
        Intent i = new Intent("com.evderel.tophot.service.UPDATE_UI");
        Bundle bundle = new Bundle();
        if (lyric != null) {
            lastLyric = lyric;
            bundle.putString("LYRIC", lyric);
        }
        bundle.putBoolean("NEW_LYRIC", newLyric);
        i.putExtras(bundle);
        context.sendBroadcast(i);
    }

    /**
     * Skips null and downloadable items; otherwise posts a playback_count action for the item with
     * the package name, device id and country code, and PlayCountCallback discards the reply, so
     * failures go unnoticed.
     */
    public static void submitPlayCount(final Context context, final Song item) {
        if (item == null || item.isDownloadable()) {
            return;
        }

        RemoteServiceProvider.getRemoteServices(false).getSubmitCount(AppConfig.apiKey, AppConfig.apiToken,
                "push_count_action_item", "playback_count", context.getPackageName(),
                item.getItemId(), AdUtils.getDeviceId(context), AdUtils.getCountryCode(context),
                new PlayCountCallback());
    }

    /**
     * Same request as submitPlayCount with favoritings_count as the counted field and its own
     * no-op callback.
     */
    public static void submitFavoriteCount(final Context context, final Song item) {
        if (item == null || item.isDownloadable()) {
            return;
        }

        RemoteServiceProvider.getRemoteServices(false).getSubmitCount(AppConfig.apiKey, AppConfig.apiToken,
                "push_count_action_item", "favoritings_count", context.getPackageName(),
                item.getItemId(), AdUtils.getDeviceId(context), AdUtils.getCountryCode(context),
                new FavoriteCountCallback());
    }

    /**
     * Requires context to be the running MediaPlayService, since it is cast for startForeground,
     * and a stored current index within playlist; the default -1 from SettingsStore or an index
     * past the end makes playlist.get throw.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showNotification(Context context, Bitmap bitmap) {
        int index = SettingsStore.getCurrentSongItem(context);
        String songName = "", artistName = "";
        songName = playlist.get(index).getTitle();
        artistName = playlist.get(index).getArtist();

        RemoteViews bigViews, smallViews;
        Notification notification;

        Intent notificationIntent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("NEW", false);
        notificationIntent.putExtras(bundle);
        // The request code is a random 0 to 99, since Math.random() is below 1 and times 100
        // truncates to at most 99; with FLAG_UPDATE_CURRENT a matching existing PendingIntent
        // keeps its identity and just gets the new extras.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context.getApplicationContext(),
                (int) (Math.random() * 100), notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        smallViews = new RemoteViews(context.getApplicationContext()
                .getPackageName(), R.layout.custom_notification);
        bigViews = new RemoteViews(context.getApplicationContext()
                .getPackageName(), R.layout.big_notification);
        notification = new NotificationCompat.Builder(
                context.getApplicationContext(), MediaPlayService.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentIntent(contentIntent).build();

        // Both layouts need their own click bindings because each RemoteViews carries its own set
        // of pending intents.
        bindControlIntents(context, smallViews);
        bindControlIntents(context, bigViews);

        notification.contentView = smallViews;

        // bigContentView is attached only under this check, and every later use repeats it so the
        // big layout is never touched when it was not attached.
        if (AlbumArtLoader.supportsBigNotification()) {
            notification.bigContentView = bigViews;
        }

        // Exactly one of play and pause is shown, chosen from the PLAY_STATUS flag in
        // SettingsStore, so that flag must be updated before the notification is rebuilt.
        if (SettingsStore.isPlaying(context)) {
            notification.contentView.setViewVisibility(R.id.btnPause,
                    View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btnPlay,
                    View.GONE);
        } else {
            notification.contentView.setViewVisibility(R.id.btnPause,
                    View.GONE);
            notification.contentView.setViewVisibility(R.id.btnPlay,
                    View.VISIBLE);
        }

        if (AlbumArtLoader.supportsBigNotification()) {
            if (SettingsStore.isPlaying(context)) {
                notification.bigContentView.setViewVisibility(R.id.btnPause,
                        View.VISIBLE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay,
                        View.GONE);
            } else {
                notification.bigContentView.setViewVisibility(R.id.btnPause,
                        View.GONE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay,
                        View.VISIBLE);
            }
        }

        // A null bitmap falls back to the default album drawable; any failure setting the image is
        // printed and the text and posting still go ahead.
        try {
            if (bitmap != null) {
                notification.contentView.setImageViewBitmap(R.id.imageViewAlbumArt,
                        bitmap);
                if (AlbumArtLoader.supportsBigNotification()) {

                    notification.bigContentView.setImageViewBitmap(R.id.imageViewAlbumArt,
                            bitmap);
                }
            } else {
                notification.contentView.setImageViewResource(R.id.imageViewAlbumArt,
                        R.drawable.ic_default_albulm);
                if (AlbumArtLoader.supportsBigNotification()) {
                    notification.bigContentView.setImageViewResource(R.id.imageViewAlbumArt,
                            R.drawable.ic_default_albulm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        notification.contentView.setTextViewText(R.id.textSongName, songName);
        notification.contentView.setTextViewText(R.id.textAlbumName, artistName);
        if (AlbumArtLoader.supportsBigNotification()) {
            notification.bigContentView.setTextViewText(R.id.textSongName, songName);
            notification.bigContentView.setTextViewText(R.id.textAlbumName, artistName);
        }

        // Reusing the same id on each call replaces the current foreground notification instead of
        // stacking a new one.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        ((MediaPlayService) context).startForeground(9911,
                notification);
    }

    /**
     * All five share request code 0 but differ in action, and PendingIntent identity compares
     * actions, so each button gets a distinct broadcast instead of overwriting another.
     */
    public static void bindControlIntents(Context context, RemoteViews remoteViews) {
        Intent deleteIntent = new Intent("com.evderel.tophot.service.NOTIFY_DELETE");
        Intent prevIntent = new Intent("com.evderel.tophot.service.NOTIFY_PREVIOUS");
        Intent nextIntent = new Intent("com.evderel.tophot.service.NOTIFY_NEXT");
        Intent playIntent = new Intent("com.evderel.tophot.service.NOTIFY_PLAY");
        Intent pauseIntent = new Intent("com.evderel.tophot.service.NOTIFY_PAUSE");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0,
                prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.btnPrevious, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0,
                deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.btnDelete, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0,
                nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.btnNext, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0,
                playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.btnPlay, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0,
                pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.btnPause, pendingIntent);
    }

    /**
     * @param s the song to look for
     * @return true if Song with StreamUrl equal to param found in playlist.
     * false otherwise
     */
    public static boolean isInPlaylist(Song s) {
        // The early return leaves s unread on an empty list; otherwise a null s or a null stream
        // URL on s throws.
        if (playlist.size() == 0)
            return false;

        for (int i = 0; i < playlist.size(); i++) {
            if (s.getStreamUrl().equals(playlist.get(i).getStreamUrl()))
                return true;
        }

        return false;
    }

    /**
     * Pauses playback by broadcast first, then opens EditSoundActivity with ACTION_EDIT on the
     * song's stream URL; isPlaying is passed under was_get_content_intent. Any failure, including
     * a null song, is swallowed after the pause has already been sent.
     */
    public static void openEditor(Context c, boolean isPlaying, Song song) {
        try {
            sendPauseBroadcast(c);

            Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(song.getStreamUrl()));
            intent.putExtra("FILETITLE", song.getTitle());
            intent.putExtra("was_get_content_intent", isPlaying);
            intent.setClass(c, EditSoundActivity.class);
            c.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
