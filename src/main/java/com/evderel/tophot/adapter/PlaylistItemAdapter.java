/*
 * Lists online playlists as item_playlist rows with name, an artist-and-count line and a remote
 * thumbnail, and opens ListOnlineSongActivity for the tapped row. The static Holder holds its
 * adapter to reach the list and the Context, and the tap hands the playlist over as Intent extras.
 * Thumbnails go through SearchAdapter.loadThumb, which uses the default album art when the URL is
 * missing.
 */
package com.evderel.tophot.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.tophot.ListOnlineSongActivity;
import com.evderel.tophot.R;
import com.evderel.tophot.model.PlaylistItem;
import com.evderel.tophot.support.AppUtils;

import java.util.List;

/**
 * Vertical list of online playlists; a tap opens the playlist's songs.
 */
public class PlaylistItemAdapter extends RecyclerView.Adapter<PlaylistItemAdapter.Holder> {
    final Context context;
    final List<PlaylistItem> items;

    public PlaylistItemAdapter(Context context, List<PlaylistItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns the list passed in, not a copy; callers that add to it must notify the adapter.
     */
    public List<PlaylistItem> getItems() {
        return items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(this, LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PlaylistItem item = items.get(position);
        holder.title.setText(item.name);
        // The description string takes the artist and the count formatted by AppUtils.formatCount
        // as its two arguments.
        holder.artist.setText(context.getString(R.string.playlist_row_des, item.artist, AppUtils.formatCount(item.playbackCount)));
        SearchAdapter.loadThumb(context, item.thumbnail, R.drawable.ic_default_albulm, holder.thumb);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final PlaylistItemAdapter owner;
        final TextView title, artist;
        final ImageView thumb;

        Holder(PlaylistItemAdapter owner, View view) {
            super(view);
            this.owner = owner;
            title = (TextView) view.findViewById(R.id.itemTitle);
            artist = (TextView) view.findViewById(R.id.itemArtist);
            thumb = (ImageView) view.findViewById(R.id.itemThumb);
            view.setOnClickListener(this);
        }

        /** Opens ListOnlineSongActivity for the tapped playlist. */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            PlaylistItem item = owner.items.get(position);
            // Starting an activity from a Context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, which is not set here, so the adapter's Context has to be an
            // Activity.
            Intent intent = new Intent(owner.context, ListOnlineSongActivity.class);
            // These extra names are what the opened screen reads; renaming one here needs the same
            // change where it is read.
            intent.putExtra("PLAY_LIST_ID", item.playlistId);
            intent.putExtra("NAME", item.name);
            intent.putExtra("ARTIST", item.artist);
            intent.putExtra("THUMB", item.thumbnail);
            owner.context.startActivity(intent);
        }
    }
}
