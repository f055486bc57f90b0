/*
 * Binds top songs into item_top_song cells with title, artist and a remote thumbnail loaded
 * through SearchAdapter.loadThumb. A tap hands this adapter's whole list to
 * SearchAdapter.playQueue with the tapped position, so the global queue becomes this row and
 * playback starts at that song. The position is then reported to dataListener. The list is kept as
 * given, not copied.
 */
package com.evderel.tophot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.tophot.R;
import com.evderel.tophot.listener.OnDataChangedListener;
import com.evderel.tophot.model.Song;

import java.util.List;

/**
 * Horizontal row of top songs; a tap plays the row from the tapped song.
 */
public class TopSongAdapter extends RecyclerView.Adapter<TopSongAdapter.Holder> {
    final Context context;
    final List<Song> items;
    final OnDataChangedListener dataListener;

    public TopSongAdapter(Context context, List<Song> items, OnDataChangedListener dataListener) {
        this.context = context;
        this.items = items;
        this.dataListener = dataListener;
    }

    /**
     * Returns the live list; a change through it shows only after the caller notifies the adapter.
     */
    public List<Song> getItems() {
        return items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(this, LayoutInflater.from(context).inflate(R.layout.item_top_song, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Song song = items.get(position);
        holder.title.setText(song.getTitle());
        holder.artist.setText(song.getArtist());
        // Always loads from the thumbnail URL; there is no album-art branch as in
        // SearchAdapter.showArt.
        SearchAdapter.loadThumb(context, song.getThumbnail(), R.drawable.ic_default_song, holder.thumb);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TopSongAdapter owner;
        final TextView title, artist;
        final ImageView thumb;

        Holder(TopSongAdapter owner, View view) {
            super(view);
            this.owner = owner;
            title = (TextView) view.findViewById(R.id.itemTitle);
            artist = (TextView) view.findViewById(R.id.itemArtist);
            thumb = (ImageView) view.findViewById(R.id.itemThumb);
            view.setOnClickListener(this);
        }

        /** Makes the row the play queue at this song, then reports the change. */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION arrives while a row is being removed or rebound; returning avoids
            // items.get(-1).
            if (position == RecyclerView.NO_POSITION) return;
            // Tapping the fourth cell makes the queue equal to items and stores 3 as current
            // before the listener hears 3.
            SearchAdapter.playQueue(owner.context, owner.items, position);
            owner.dataListener.onDataChanged(position);
        }
    }
}
