/*
 * Lists and adds playlists through the shared DatabaseHelper. Song counts come from a subquery
 * over playlist_songs in the same read, so each list reflects the entries present at that moment.
 */
package com.evderel.tophot.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evderel.tophot.model.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's playlists, kept in the playlists table of DatabaseHelper.
 */
public class PlaylistStore {
    private static PlaylistStore instance;
    final DatabaseHelper owner;

    private PlaylistStore(DatabaseHelper owner) {
        this.owner = owner;
    }

    /** Returns the one store of the application's database. */
    public static synchronized PlaylistStore getInstance(Context context) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        // Rebuilt whenever DatabaseHelper hands back a different helper instance.
        if (instance == null || instance.owner != helper) instance = new PlaylistStore(helper);
        return instance;
    }

    /** Every playlist in creation order: playlistId = row id, playbackCount = number of songs. */
    public List<PlaylistItem> getPlaylists() {
        // The correlated subquery counts each playlist's entries. _id grows with each insert, so
        // ordering by it gives creation order.
        Cursor c = owner.getReadableDatabase().rawQuery("SELECT p._id, p.name, (SELECT COUNT(*) FROM playlist_songs s"
                + " WHERE s.playlist_id = p._id) FROM playlists p ORDER BY p._id", null);
        List<PlaylistItem> items = new ArrayList<>();
        while (c.moveToNext()) {
            PlaylistItem item = new PlaylistItem();
            // The id is kept as a decimal string, which SongOptionsDialog parses back with
            // Long.parseLong.
            item.playlistId = String.valueOf(c.getLong(0));
            item.name = c.getString(1);
            item.playbackCount = c.getInt(2);
            items.add(item);
        }
        c.close();
        return items;
    }

    /** Stores a new playlist with this name. */
    public void addPlaylist(String name) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        // The table has no constraint on name, so the same name can be stored more than once.
        owner.getWritableDatabase().insert("playlists", null, v);
    }
}
