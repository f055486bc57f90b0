/*
 * Binds song rows into item_song views and holds the static helpers the other adapters share.
 * playQueue replaces the global play queue, loadThumb loads a remote image with a fallback, and
 * showArt picks between a song's thumbnail and its album art. A row tap copies this adapter's
 * whole list into PlaybackNotifier.playlist with the tapped position as current, tells the player,
 * and then reports the position to dataListener. The options button sends the song to
 * optionListener instead.
 */
package com.evderel.tophot.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.evderel.tophot.service.AlbumArtLoader;
import com.evderel.tophot.support.PlaybackNotifier;
import com.evderel.tophot.support.SettingsStore;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Song grid: a row tap makes the whole list the play queue, the options button reports the song.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.Holder> {
    final Context context;
    final List<Song> items;
    final OnDataChangedListener dataListener;
    final OnItemSelectedListener optionListener;

    public SearchAdapter(Context context, List<Song> items, OnDataChangedListener dataListener, OnItemSelectedListener optionListener) {
        this.context = context;
        this.items = items;
        this.dataListener = dataListener;
        this.optionListener = optionListener;
    }

    public List<Song> getItems() {
        return items;
    }

    /** Replaces the play queue with a copy of songs, stores position as current and tells the player. */
    static void playQueue(Context context, List<Song> songs, int position) {
        // clear runs before addAll, so songs must not be PlaybackNotifier.playlist itself, or the
        // queue would end up empty. The queue keeps its own list of the same Song objects, so
        // later changes to an adapter's list do not reorder it.
        PlaybackNotifier.playlist.clear();
        PlaybackNotifier.playlist.addAll(songs);
        // The index is stored before the broadcast, so anything reading it on receipt already sees
        // the new song; position counts into songs, so tapping the third row stores 2.
        SettingsStore.setCurrentSongItem(context, position);
        PlaybackNotifier.sendActionBroadcast(context);
    }

    /** Shows the default art for an empty URL, otherwise loads it with that art as placeholder. */
    static void loadThumb(Context context, String url, int fallback, ImageView view) {
        // A null or empty URL never reaches Picasso; otherwise the fallback shows while loading
        // and again if the load fails.
        if (url == null || url.equals("")) view.setImageResource(fallback);
        else Picasso.with(context).load(url).placeholder(fallback).error(fallback).into(view);
    }

    /** Local songs show their album art (or the default art), others their thumbnail. */
    static void showArt(Context context, Song song, ImageView view) {
        // Songs whose isDownloadable is false use their thumbnail URL; the rest are looked up by
        // getTimestamp through AlbumArtLoader.
        if (!song.isDownloadable()) {
            loadThumb(context, song.getThumbnail(), R.drawable.ic_default_song, view);
            return;
        }
        // The call returns the bitmap directly, so the lookup runs inside the bind; null means no
        // art and gives the default image.
        Bitmap art = AlbumArtLoader.getAlbumArt(context, song.getTimestamp());
        if (art != null) view.setImageBitmap(art);
        else view.setImageResource(R.drawable.ic_default_song);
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
        // Set in both branches because recycled rows would otherwise keep the previous song's
        // mark.
        holder.mark.setVisibility(song.isSelected() ? View.VISIBLE : View.GONE);
        showArt(context, song, holder.thumb);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One song row; it is its own click listener for the row and the options button. */
    static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final SearchAdapter owner;
        final TextView title, artist;
        final ImageView thumb, mark;

        Holder(SearchAdapter owner, View view) {
            super(view);
            this.owner = owner;
            title = (TextView) view.findViewById(R.id.itemTitle);
            artist = (TextView) view.findViewById(R.id.itemArtist);
            thumb = (ImageView) view.findViewById(R.id.itemThumb);
            mark = (ImageView) view.findViewById(R.id.itemSelected);
            view.setOnClickListener(this);
            view.findViewById(R.id.itemOptions).setOnClickListener(this);
        }

        /** The options button reports the song; a row tap plays the list from this row. */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // The row and the options button share this handler, and the view id tells them apart.
            if (v.getId() == R.id.itemOptions) {
                owner.optionListener.onItemSelected(owner.items.get(position));
            } else {
                // The queue is replaced before the listener runs, so the listener already sees the
                // new queue and current index.
                playQueue(owner.context, owner.items, position);
                owner.dataListener.onDataChanged(position);
            }
        }
    }
}
