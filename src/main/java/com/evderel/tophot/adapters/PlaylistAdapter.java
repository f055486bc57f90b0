/*
 * Lists the user's playlists as item_playlist rows with a song count and a fixed loading image,
 * and opens ListSongActivity in its playlist mode for the tapped row. It shares its simple name
 * with the queue adapter in com.evderel.tophot.adapter, so an import must name this package. The
 * static Holder reaches the list and the Context through its adapter reference.
 */
package com.evderel.tophot.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.tophot.ListSongActivity;
import com.evderel.tophot.R;
import com.evderel.tophot.model.PlaylistItem;

import java.util.List;

/**
 * The user's playlists; a tap opens the playlist's songs.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.Holder> {
    final Context context;
    final List<PlaylistItem> items;

    public PlaylistAdapter(Context context, List<PlaylistItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(this, LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PlaylistItem item = items.get(position);
        holder.title.setText(item.name);
        holder.artist.setText(context.getString(R.string.song_count, item.playbackCount));
        // The fixed image is set on every bind, so a recycled row never shows another playlist's
        // picture; the thumbnail is only passed on in the Intent.
        holder.thumb.setImageResource(R.drawable.ic_holoder_loading);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One playlist row; it is its own click listener. */
    static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final PlaylistAdapter owner;
        final TextView title, artist;
        final ImageView thumb;

        Holder(PlaylistAdapter owner, View view) {
            super(view);
            this.owner = owner;
            title = (TextView) view.findViewById(R.id.itemTitle);
            artist = (TextView) view.findViewById(R.id.itemArtist);
            thumb = (ImageView) view.findViewById(R.id.itemThumb);
            view.setOnClickListener(this);
        }

        /** Opens ListSongActivity with the tapped playlist's songs (TYPE 2). */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            PlaylistItem item = owner.items.get(position);
            Intent intent = new Intent(owner.context, ListSongActivity.class);
            intent.putExtra("TYPE", 2);
            // playlistId is a String and must hold a decimal long; parseLong throws
            // NumberFormatException otherwise, before the activity starts.
            intent.putExtra("ALBUM_ID", Long.parseLong(item.playlistId));
            intent.putExtra("ALBUM", item.name);
            intent.putExtra("TRACK", item.playbackCount);
            intent.putExtra("THUMB", item.thumbnail);
            // Without FLAG_ACTIVITY_NEW_TASK this needs an Activity Context.
            owner.context.startActivity(intent);
        }
    }
}
