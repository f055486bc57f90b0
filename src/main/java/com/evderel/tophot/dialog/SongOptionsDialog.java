/*
 * A list dialog for adding one song to a playlist. setSong must come before show, and show loads
 * the playlists and keeps that list. A tap's index is looked up in that same list, so it matches
 * the names shown even if playlists change later. The entry is written through ImageCache.
 */
package com.evderel.tophot.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evderel.tophot.PlaylistActivity;
import com.evderel.tophot.R;
import com.evderel.tophot.data.ImageCache;
import com.evderel.tophot.database.PlaylistStore;
import com.evderel.tophot.model.PlaylistItem;
import com.evderel.tophot.model.Song;

import java.util.List;

/**
 * "Add to playlist" for one song: lists the user's playlists, a tap adds the song to that one.
 */
public class SongOptionsDialog implements DialogInterface.OnClickListener {
    final Context context;
    Song song;
    List<PlaylistItem> playlists;

    public SongOptionsDialog(Context context) {
        this.context = context;
    }

    /** The song the next show() offers. */
    public void setSong(Song song) {
        this.song = song;
    }

    /** Shows the playlists (or a note that there are none). */
    public void show() {
        // The list is kept in a field because onClick maps the tapped index back through it.
        playlists = PlaylistStore.getInstance(context).getPlaylists();
        String[] names = new String[playlists.size()];
        for (int i = 0; i < names.length; i++) names[i] = playlists.get(i).name;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.add_to_playlist);
        // With no playlists the dialog has only a message, so onClick is never called.
        if (names.length == 0) builder.setMessage(R.string.empty_playlists);
        else builder.setItems(names, this);
        builder.show();
    }

    /** Adds the song to the tapped playlist; an open playlists screen reloads its counts. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageCache.getInstance(context).addSong(Long.parseLong(playlists.get(which).playlistId), song);
        // Only a PlaylistActivity context gets a refresh; other screens keep their counts until
        // they reload.
        if (context instanceof PlaylistActivity) ((PlaylistActivity) context).loadPlaylists();
    }
}
