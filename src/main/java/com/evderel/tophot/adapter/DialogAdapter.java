/*
 * Builds the song menu rows for one song at construction time, as string resource ids. The rows
 * are not rebuilt later, so queue changes after that do not show. getItem returns the row's text
 * and getItemId its position, which is how clicks map back to an action. Every row is a single
 * inflated TextView that is reused when Android passes one back.
 */
package com.evderel.tophot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderel.tophot.R;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.support.PlaybackNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the song menu, in the order MenuItemClickListener reads them: "add to queue" when the
 * song is not queued, "add to playlist", then edit and ringtone for a local song or download for
 * an online one that may be downloaded (is_download 1).
 */
public class DialogAdapter extends BaseAdapter {
    private final Context context;
    /**
     * String resource ids in display order; a row's position is its meaning to whoever reads the
     * clicks.
     */
    private final List<Integer> rows = new ArrayList<>();

    public DialogAdapter(Context context, Song song) {
        this.context = context;
        // "add to queue" is shown only when the song is not already in the playback queue.
        if (!PlaybackNotifier.isInPlaylist(song)) {
            rows.add(R.string.player_add_queue);
        }
        rows.add(R.string.player_add_playlist);
        // A downloadable song gets edit and set-ringtone. Otherwise a song whose getFavoritesCount
        // is exactly 1 gets download, and any other count adds nothing. Example: count 0 gives two
        // or three rows.
        if (song.isDownloadable()) {
            rows.add(R.string.player_edit_ringtone);
            rows.add(R.string.player_set_ringtone);
        } else if (song.getFavoritesCount() == 1) {
            rows.add(R.string.player_download);
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the resolved text, not the resource id.
        return context.getString(rows.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** One text row per action. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views are cast directly, so row_dialog_option must have a TextView as its root.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.row_dialog_option, parent, false));
        // setText with an int looks up the string resource for that id.
        view.setText(rows.get(position));
        return view;
    }
}
