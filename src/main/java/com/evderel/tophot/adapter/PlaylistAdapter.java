/*
 * Shows the shared play queue as row_queue_song rows and highlights the row whose position equals
 * the index SettingsStore holds as current. That index is read again on every bind, so the
 * highlight moves only when rows are rebound after it changes. Taps are split in the inner Holder:
 * the options view sends the song to optionListener, and the rest of the row sends the position to
 * clickListener.
 */
package com.evderel.tophot.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderel.tophot.MusicPlayerActivity;
import com.evderel.tophot.R;
import com.evderel.tophot.listener.OnDataChangedListener;
import com.evderel.tophot.listener.OnItemSelectedListener;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.support.SettingsStore;

import java.util.List;

/**
 * The play queue: one row per song, the current item highlighted. A row tap reports its position,
 * the row's options button its song.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.Holder> {
    private final MusicPlayerActivity activity;
    private final List<Song> songs;
    private final OnDataChangedListener clickListener;
    private final OnItemSelectedListener optionListener;

    public PlaylistAdapter(MusicPlayerActivity activity, List<Song> songs, OnDataChangedListener clickListener, OnItemSelectedListener optionListener) {
        this.activity = activity;
        this.songs = songs;
        this.clickListener = clickListener;
        this.optionListener = optionListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.row_queue_song, parent, false));
    }

    /** Binds title and artist; the stored current item gets the highlight colour. */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Song song = songs.get(position);
        holder.title.setText(song.getTitle());
        holder.artist.setText(song.getArtist());
        // The stored index is compared with the adapter position, so it must count rows of this
        // same list; a stored 3 highlights only the fourth row.
        boolean current = position == SettingsStore.getCurrentSongItem(activity);
        // Both colours are set explicitly because a recycled row would otherwise keep its last
        // background.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(activity, current ? R.color.player_row_current : R.color.player_row));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Non-static so onClick can reach songs and both listeners of the enclosing adapter.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title, artist;
        final View options;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.queue_title);
            artist = (TextView) view.findViewById(R.id.queue_artist);
            options = view.findViewById(R.id.queue_options);
            view.setOnClickListener(this);
            // One handler serves the row and its options button; onClick tells them apart by the
            // view it receives.
            options.setOnClickListener(this);
        }

        /** The options button reports the song, a tap elsewhere on the row its position. */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION arrives while a row is being removed or rebound; returning avoids
            // songs.get(-1).
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (v == options) {
                optionListener.onItemSelected(songs.get(position));
            } else {
                // clickListener is an OnDataChangedListener, used here to carry the tapped
                // position rather than a count.
                clickListener.onDataChanged(position);
            }
        }
    }
}
