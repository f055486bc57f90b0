/*
 * Binds a caller-owned list of songs into item_song rows with the options button hidden, and lets
 * rows be removed one at a time. The adapter keeps the list it was given rather than a copy, so
 * getItems and the caller see the same changes. A tap goes through the static Holder to
 * selectListener with the song, and removeItem reports the new count to changeListener. Art comes
 * from SearchAdapter.showArt, so rows look like those of the song grid.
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
import com.evderel.tophot.listener.OnItemSelectedListener;
import com.evderel.tophot.model.Song;

import java.util.List;

/**
 * Favourite or recently played songs: a row tap reports the song, a removal reports the new size.
 */
public class FavouriteSongAdapter extends RecyclerView.Adapter<FavouriteSongAdapter.Holder> {
    final Context context;
    final List<Song> items;
    final OnDataChangedListener changeListener;
    final OnItemSelectedListener selectListener;

    public FavouriteSongAdapter(Context context, List<Song> items, OnDataChangedListener changeListener, OnItemSelectedListener selectListener) {
        this.context = context;
        this.items = items;
        this.changeListener = changeListener;
        this.selectListener = selectListener;
    }

    /**
     * Returns the live list; a change made through it shows only after the caller notifies the
     * adapter.
     */
    public List<Song> getItems() {
        return items;
    }

    /** Drops the row at position and reports the remaining count. */
    public void removeItem(int position) {
        // The list shrinks before notifyItemRemoved so RecyclerView reads the new count, then the
        // listener gets it: 5 rows with position 2 removed reports 4, and the last removal reports
        // 0. A position outside 0..size-1 throws from List.remove before anything is notified.
        items.remove(position);
        notifyItemRemoved(position);
        changeListener.onDataChanged(items.size());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(this, LayoutInflater.from(context).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Song song = items.get(position);
        holder.title.setText(song.getTitle());
        holder.artist.setText(song.getArtist());
        // Both branches are set because rows are recycled, and a reused row would otherwise keep
        // the previous song's mark.
        holder.mark.setVisibility(song.isSelected() ? View.VISIBLE : View.GONE);
        SearchAdapter.showArt(context, song, holder.thumb);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One song row without options; it is its own click listener. */
    static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final FavouriteSongAdapter owner;
        final TextView title, artist;
        final ImageView thumb, mark;

        Holder(FavouriteSongAdapter owner, View view) {
            super(view);
            this.owner = owner;
            title = (TextView) view.findViewById(R.id.itemTitle);
            artist = (TextView) view.findViewById(R.id.itemArtist);
            thumb = (ImageView) view.findViewById(R.id.itemThumb);
            mark = (ImageView) view.findViewById(R.id.itemSelected);
            view.findViewById(R.id.itemOptions).setVisibility(View.GONE);
            view.setOnClickListener(this);
        }

        /** Reports the tapped song. */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION arrives while a row is being removed or rebound; the check keeps
            // items.get from receiving -1.
            if (position != RecyclerView.NO_POSITION) owner.selectListener.onItemSelected(owner.items.get(position));
        }
    }
}
