/*
 * Owns one SQLite file with three tables: songs, playlists and playlist_songs. songs and
 * playlist_songs share one column list, so toValues and readSongs serve both. Favourites and
 * recently played songs are flags on the same songs row, keyed by stream_url. Callers write
 * through update or addRecent and read through the query helpers. Every read goes through
 * readSongs, which closes its cursor.
 */
package com.evderel.tophot.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evderel.tophot.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: stored songs keyed by stream URL (selected = favourite, sortOrder 1 =
 * recently played), the user's playlists and their songs.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared by the songs and playlist_songs tables. Adding a column means changing toValues,
     * readSongs and the create statements together, and only a fresh database gets the new table
     * shape.
     */
    static final String SONG_COLUMNS = "stream_url TEXT, title TEXT, artist TEXT, thumbnail TEXT, item_id TEXT, "
            + "playlist_id TEXT, duration INTEGER, timestamp INTEGER, playback_count INTEGER, favorites_count INTEGER, "
            + "likes_count INTEGER, download_state INTEGER, downloadable INTEGER, selected INTEGER, sort_order INTEGER, "
            + "updated_at INTEGER";
    private static DatabaseHelper instance;
    final Context appContext;

    private DatabaseHelper(Context appContext) {
        super(appContext, "tophot.db", null, 1);
        this.appContext = appContext;
    }

    /** Returns the one helper of the application. */
    public static synchronized DatabaseHelper getInstance(Context context) {
        // A new application context builds a new helper; the data stores compare against this
        // helper to rebuild themselves.
        if (instance == null || instance.appContext != context.getApplicationContext())
            instance = new DatabaseHelper(context.getApplicationContext());
        return instance;
    }

    /** Creates the songs, playlists and playlist-songs tables. */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // stream_url is the key, so one song has exactly one row holding both its favourite and
        // recent flags.
        db.execSQL("CREATE TABLE songs (" + SONG_COLUMNS + ", PRIMARY KEY (stream_url))");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        // The same song may appear in many playlists but only once in each; a duplicate replaces
        // the earlier row.
        db.execSQL("CREATE TABLE playlist_songs (" + SONG_COLUMNS + ", UNIQUE (playlist_id, stream_url) ON CONFLICT REPLACE)");
    }

    /** There is only one version. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The row values of every Song field. */
    public static ContentValues toValues(Song s) {
        ContentValues v = new ContentValues();
        v.put("stream_url", s.getStreamUrl());
        v.put("title", s.getTitle());
        v.put("artist", s.getArtist());
        v.put("thumbnail", s.getThumbnail());
        v.put("item_id", s.getItemId());
        v.put("playlist_id", s.getPlaylistId());
        v.put("duration", s.getDuration());
        v.put("timestamp", s.getTimestamp());
        v.put("playback_count", s.getPlaybackCount());
        v.put("favorites_count", s.getFavoritesCount());
        v.put("likes_count", s.getLikesCount());
        v.put("download_state", s.getDownloadState());
        // Booleans are stored as 1 or 0, which readSongs turns back with == 1.
        v.put("downloadable", s.isDownloadable() ? 1 : 0);
        v.put("selected", s.isSelected() ? 1 : 0);
        v.put("sort_order", s.getSortOrder());
        v.put("updated_at", s.getUpdatedAt());
        return v;
    }

    /** Reads every row of the cursor as a Song and closes it. */
    public static List<Song> readSongs(Cursor c) {
        // Columns are looked up by name, so this works for any query that selects every column of
        // either song table.
        List<Song> songs = new ArrayList<>();
        while (c.moveToNext()) {
            Song s = new Song();
            s.setStreamUrl(c.getString(c.getColumnIndex("stream_url")));
            s.setTitle(c.getString(c.getColumnIndex("title")));
            s.setArtist(c.getString(c.getColumnIndex("artist")));
            s.setThumbnail(c.getString(c.getColumnIndex("thumbnail")));
            s.setItemId(c.getString(c.getColumnIndex("item_id")));
            s.setPlaylistId(c.getString(c.getColumnIndex("playlist_id")));
            s.setDuration(c.getLong(c.getColumnIndex("duration")));
            s.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
            s.setPlaybackCount(c.getInt(c.getColumnIndex("playback_count")));
            s.setFavoritesCount(c.getInt(c.getColumnIndex("favorites_count")));
            s.setLikesCount(c.getInt(c.getColumnIndex("likes_count")));
            s.setDownloadState(c.getInt(c.getColumnIndex("download_state")));
            s.setDownloadable(c.getInt(c.getColumnIndex("downloadable")) == 1);
            s.setSelected(c.getInt(c.getColumnIndex("selected")) == 1);
            s.setSortOrder(c.getInt(c.getColumnIndex("sort_order")));
            s.setUpdatedAt(c.getLong(c.getColumnIndex("updated_at")));
            songs.add(s);
        }
        // The cursor is always closed here, so callers must not use it afterwards.
        c.close();
        return songs;
    }

    /** Songs matching the selection, in the given order. */
    private List<Song> query(String selection, String[] args, String order) {
        return readSongs(getReadableDatabase().query("songs", null, selection, args, null, null, order));
    }

    /** The favourite songs. */
    public List<Song> getAllSongs() {
        // Same rows as getFavorites, but with no ORDER BY, so SQLite decides the order.
        return query("selected = 1", null, null);
    }

    /** The stored row of this URL when it is a favourite, else null. */
    public Song findFavorite(String streamUrl) {
        List<Song> songs = query("stream_url = ? AND selected = 1", new String[]{streamUrl}, null);
        return songs.isEmpty() ? null : songs.get(0);
    }

    /** Inserts the song, or replaces the row with the same stream URL. */
    public void update(Song song) {
        // A replace deletes the old row and inserts a new one, so the row gets a new rowid and
        // moves to the end of getFavorites.
        getWritableDatabase().insertWithOnConflict("songs", null, toValues(song), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Removes the row of this stream URL. */
    public void delete(String streamUrl) {
        getWritableDatabase().delete("songs", "stream_url = ?", new String[]{streamUrl});
    }

    /** The favourite songs, in the order they were stored. */
    public List<Song> getFavorites() {
        return query("selected = 1", null, "rowid");
    }

    /** At most limit recently played songs, newest first (a negative limit means all). */
    public List<Song> getRecentSongs(int limit) {
        // Ties on updated_at fall back to the later-inserted row.
        return readSongs(getReadableDatabase().rawQuery(
                "SELECT * FROM songs WHERE sort_order = 1 ORDER BY updated_at DESC, rowid DESC LIMIT ?",
                new String[]{String.valueOf(limit)}));
    }

    /** Stores the song as played now, keeping its stored favourite flag. */
    public void addRecent(Song song) {
        // Looks up the stored row first so that marking a song as played does not clear its
        // favourite flag.
        List<Song> stored = query("stream_url = ?", new String[]{song.getStreamUrl()}, null);
        // Changes the caller's Song object itself; the flag, the order and the time stay set on it
        // after the call.
        song.setSelected(!stored.isEmpty() && stored.get(0).isSelected());
        song.setSortOrder(1);
        song.setUpdatedAt(System.currentTimeMillis());
        update(song);
    }
}
