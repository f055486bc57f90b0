/*
 * Binds Track records that describe albums into item_playlist rows, with the count line from
 * getPlaybackCount and art looked up by the id held in getDuration. A tap builds an Intent for
 * ListSongActivity carrying that id, the album name, the artist and the count. The static Holder
 * holds its adapter to reach the list and the Context.
 */
package com.evderel.tophot.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.tophot.ListSongActivity;
import com.evderel.tophot.R;
import com.evderel.tophot.model.Track;
import com.evderel.tophot.service.AlbumArtLoader;

import java.util.List;

/**
 * The device's albums (My Music "Artist" tab; Track.duration holds the album id); a tap opens the
 * album's songs.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.Holder> {
    final Context context;
    final List<Track> items;

    public SongAdapter(Context context, List<Track> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(this, LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Track track = items.get(position);
        holder.title.setText(track.getTitle());
        // album_des takes the artist and getPlaybackCount as its arguments; the same count goes
        // out as TRACK on a tap.
        holder.artist.setText(context.getString(R.string.album_des, track.getArtist(), track.getPlaybackCount()));
        // AlbumArtLoader is called synchronously with the id from getDuration, and null gives the
        // default album image. Both branches set the image so a recycled row never keeps another
        // album's art.
        Bitmap art = AlbumArtLoader.getAlbumArt(context, track.getDuration());
        if (art != null) holder.thumb.setImageBitmap(art);
        else holder.thumb.setImageResource(R.drawable.ic_default_albulm);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One album row; it is its own click listener. */
    static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final SongAdapter owner;
        final TextView title, artist;
        final ImageView thumb;

        Holder(SongAdapter owner, View view) {
            super(view);
            this.owner = owner;
            title = (TextView) view.findViewById(R.id.itemTitle);
            artist = (TextView) view.findViewById(R.id.itemArtist);
            thumb = (ImageView) view.findViewById(R.id.itemThumb);
            view.setOnClickListener(this);
        }

        /** Opens ListSongActivity with the tapped album's local songs (TYPE 0). */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION arrives while a row is being removed or rebound; returning avoids
            // items.get(-1).
            if (position == RecyclerView.NO_POSITION) return;
            Track track = owner.items.get(position);
            Intent intent = new Intent(owner.context, ListSongActivity.class);
            // The user-playlist adapter sends TYPE 2 with a playlist id under the same ALBUM_ID
            // key, so TYPE decides how that id is read.
            intent.putExtra("TYPE", 0);
            intent.putExtra("ALBUM_ID", track.getDuration());
            intent.putExtra("ALBUM", track.getTitle());
            intent.putExtra("ARTIST", track.getArtist());
            intent.putExtra("TRACK", track.getPlaybackCount());
            intent.putExtra("THUMB", "");
            // Without FLAG_ACTIVITY_NEW_TASK this needs the adapter's Context to be an Activity.
            owner.context.startActivity(intent);
        }
    }
}
