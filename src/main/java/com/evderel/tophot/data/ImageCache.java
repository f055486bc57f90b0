/*
 * Reads and writes playlist entries through the shared DatabaseHelper. Each entry is a full song
 * row plus its playlist_id.
 */
package com.evderel.tophot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.evderel.tophot.database.DatabaseHelper;
import com.evderel.tophot.model.Song;

import java.util.List;

/**
 * The songs of the user's playlists, kept in the playlist_songs table of DatabaseHelper.
 */
public class ImageCache {
    private static ImageCache instance;
    final DatabaseHelper owner;

    private ImageCache(DatabaseHelper owner) {
        this.owner = owner;
    }

    /** Returns the one store of the application's database. */
    public static synchronized ImageCache getInstance(Context context) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        // Rebuilds the store when DatabaseHelper hands back a new helper, so the store never holds
        // a helper that is no longer current.
        if (instance == null || instance.owner != helper) instance = new ImageCache(helper);
        return instance;
    }

    /** The songs of one playlist in the order they were added. */
    public List<Song> getSongs(long playlistId) {
        // Rows come back in rowid order. A replaced row gets a new rowid, so a re-added song moves
        // to the end.
        return DatabaseHelper.readSongs(owner.getReadableDatabase().query("playlist_songs", null,
                "playlist_id = ?", new String[]{String.valueOf(playlistId)}, null, null, "rowid"));
    }

    /** How many playlist entries have this duration. */
    public int count(long duration) {
        // Counts across every playlist, not just one.
        return (int) DatabaseUtils.queryNumEntries(owner.getReadableDatabase(), "playlist_songs",
                "duration = ?", new String[]{String.valueOf(duration)});
    }

    /** Adds the song to the playlist (once per stream URL). */
    public void addSong(long playlistId, Song song) {
        // toValues already fills playlist_id from the song; this line overwrites it with the
        // target playlist. The table's UNIQUE (playlist_id, stream_url) ON CONFLICT REPLACE turns
        // a duplicate add into a replacement of the old row.
        ContentValues v = DatabaseHelper.toValues(song);
        v.put("playlist_id", String.valueOf(playlistId));
        owner.getWritableDatabase().insert("playlist_songs", null, v);
    }
}
