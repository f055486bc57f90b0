/*
 * Static helpers that query the MediaStore audio tables through the ContentResolver. Song and
 * album rows are packed into the Song and Track models, with some fields reused to carry
 * MediaStore values. Song.timestamp holds the album id, which MediaPlayService passes back to
 * getAlbumArt for local songs. A null cursor yields an empty list instead of an error.
 */
package com.evderel.tophot.service;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.evderel.tophot.model.Song;
import com.evderel.tophot.model.Track;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's music library from MediaStore: songs, albums and album art.
 */
public class AlbumArtLoader {
    /**
     * Order matters: querySongs reads these by index 0 to 4.
     */
    static final String[] SONG_COLUMNS = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID};

    /** The album's art from its ALBUM_ART file or the album-art provider, null when there is none. */
    public static Bitmap getAlbumArt(Context context, long albumId) {
        Bitmap art = null;
        try {
            Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Albums.ALBUM_ART}, MediaStore.Audio.Albums._ID + " = ?",
                    new String[]{String.valueOf(albumId)}, null);
            if (c != null) {
                // decodeFile returns null for a missing or unreadable file, which sends control to
                // the provider lookup below.
                if (c.moveToFirst() && c.getString(0) != null) art = BitmapFactory.decodeFile(c.getString(0));
                c.close();
            }
            if (art == null) {
                // The album id is appended to the album-art content URI. openInputStream throws
                // when there is no art, and the catch turns that into null.
                InputStream in = context.getContentResolver().openInputStream(ContentUris.withAppendedId(
                        Uri.parse("content://media/external/audio/albumart"), albumId));
                art = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
        return art;
    }

    /** The music files of one album. */
    public static List<Song> getLocalSongs(Context context, long albumId) {
        return querySongs(context, MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.ALBUM_ID
                + " = ?", new String[]{String.valueOf(albumId)});
    }

    /** Local songs of the album too (the device keeps no other copy of an album). */
    public static List<Song> getCachedSongs(Context context, long albumId) {
        return getLocalSongs(context, albumId);
    }

    /** Every music file on the device, by title. */
    public static List<Song> loadSongs(Context context) {
        return querySongs(context, MediaStore.Audio.Media.IS_MUSIC + " != 0", null);
    }

    /** Rows of the media table as songs: streamUrl = file path, timestamp = album id, duration in ms. */
    static List<Song> querySongs(Context context, String selection, String[] args) {
        List<Song> songs = new ArrayList<>();
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
                selection, args, MediaStore.Audio.Media.TITLE);
        // A null cursor gives an empty list, so callers never get null.
        if (c == null) return songs;
        while (c.moveToNext()) {
            Song song = new Song();
            song.setTitle(c.getString(0));
            song.setArtist(c.getString(1));
            // The file path goes where a remote stream URL would, so MediaPlayer.setDataSource can
            // play it unchanged.
            song.setStreamUrl(c.getString(2));
            song.setDuration(c.getLong(3));
            // Carries ALBUM_ID, not a time.
            song.setTimestamp(c.getLong(4));
            // Marks a device file; MediaPlayService.changed loads album art only for songs with
            // this flag.
            song.setDownloadable(true);
            songs.add(song);
        }
        c.close();
        return songs;
    }

    /** Every album as a Track: title = album, playbackCount = number of songs, duration = album id. */
    public static List<Track> loadTracks(Context context) {
        List<Track> tracks = new ArrayList<>();
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
                        MediaStore.Audio.Albums.NUMBER_OF_SONGS}, null, null, MediaStore.Audio.Albums.ALBUM);
        if (c == null) return tracks;
        while (c.moveToNext()) {
            Track track = new Track();
            // The album _id is stored in duration.
            track.setDuration(c.getLong(0));
            track.setTitle(c.getString(1));
            track.setArtist(c.getString(2));
            track.setPlaybackCount(c.getInt(3));
            tracks.add(track);
        }
        c.close();
        return tracks;
    }

    /** Big notification layouts exist from Jelly Bean (API 16) on. */
    public static boolean supportsBigNotification() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
