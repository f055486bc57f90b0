/*
 * Builds the mini player bar from view_mini_player and wires its controls. Only the toggle and the
 * function button use this view's onClick, while the info area and the close button get listeners
 * passed straight through by their setters. The shown song comes from setSong or from refresh,
 * which reads the stored current index into PlaybackNotifier.playlist. setState and setCollapsed
 * switch which controls are visible as the panel moves.
 */
package com.evderel.tophot.componentui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.tophot.R;
import com.evderel.tophot.listener.OnToggleListener;
import com.evderel.tophot.model.Song;
import com.evderel.tophot.support.PlaybackNotifier;
import com.evderel.tophot.support.SettingsStore;
import com.squareup.picasso.Picasso;

/**
 * Mini player on top of the sliding panel: thumbnail, title and artist (a tap opens or closes the
 * panel), a play/pause toggle and a close button while collapsed, a function button while expanded.
 */
public class MusicPlayer extends FrameLayout implements View.OnClickListener {

    /**
     * Each mode makes exactly one of the toggle and the function button visible.
     */
    public enum Mode { MODE_CONTROL, MODE_INFOR }

    private final ImageView thumb;
    private final TextView title, artist, function, close;
    private final PlayPauseView toggle;
    /**
     * toggleListener hears the new playing state, functionListener the flipped functionOn.
     */
    private OnToggleListener toggleListener, functionListener;
    /**
     * Starts false, so the first tap on the function button reports true.
     */
    private boolean functionOn;
    /**
     * Kept so refresh can tell whether the queue's current song is already shown.
     */
    private Song song;

    public MusicPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_mini_player, this, true);
        thumb = (ImageView) findViewById(R.id.player_thumb);
        title = (TextView) findViewById(R.id.player_title);
        artist = (TextView) findViewById(R.id.player_artist);
        toggle = (PlayPauseView) findViewById(R.id.player_toggle);
        function = (TextView) findViewById(R.id.player_function);
        close = (TextView) findViewById(R.id.player_close);
        toggle.setOnClickListener(this);
        function.setOnClickListener(this);
        // Starts with the play toggle shown and the function button hidden.
        setState(Mode.MODE_CONTROL);
    }

    public void setOnToggleListener(OnToggleListener l) {
        toggleListener = l;
    }

    public void setPanelOnclickListener(View.OnClickListener l) {
        // Set on the info area directly, bypassing onClick.
        findViewById(R.id.player_info).setOnClickListener(l);
    }

    public void setOnFunctionToggleListener(OnToggleListener l) {
        functionListener = l;
    }

    public void setOnClickListenerClose(View.OnClickListener l) {
        close.setOnClickListener(l);
    }

    /** Shows the song's title, artist and thumbnail (the default art when it has none). */
    public void setSong(Song s) {
        // s must not be null, since its fields are read at once.
        song = s;
        title.setText(s.getTitle());
        title.setSelected(true);
        artist.setText(s.getArtist());
        // A null or empty thumbnail never reaches Picasso; otherwise the default art shows while
        // loading and on failure.
        if (s.getThumbnail() != null && !s.getThumbnail().equals("")) {
            Picasso.with(getContext()).load(s.getThumbnail()).placeholder(R.drawable.ic_default_song).error(R.drawable.ic_default_song).into(thumb);
        } else {
            thumb.setImageResource(R.drawable.ic_default_song);
        }
    }

    /** Shows the stored current item of the play queue when it is not the one shown. */
    public void refresh() {
        int index = SettingsStore.getCurrentSongItem(getContext());
        // The range check ignores a stored index beyond the queue, so index 5 with 3 queued songs
        // changes nothing. The comparison is by reference, so an equal but separate Song object is
        // shown again.
        if (index >= 0 && index < PlaybackNotifier.playlist.size() && PlaybackNotifier.playlist.get(index) != song) {
            setSong(PlaybackNotifier.playlist.get(index));
        }
    }

    /** Sets the toggle's look without reporting it. */
    public void setPlay(boolean play) {
        // Changes only the look and calls no listener, so code can match the button to the player
        // without a toggle being reported back.
        if (play) {
            toggle.showPlaying();
        } else {
            toggle.showPaused();
        }
    }

    /** Told when the screen resumes or pauses; on resume the shown song is brought up to date. */
    public void setResumed(boolean resumed) {
        // A pause changes nothing here.
        if (resumed) {
            refresh();
        }
    }

    /** MODE_CONTROL shows the play toggle, MODE_INFOR the function button. */
    public void setState(Mode mode) {
        toggle.setVisibility(mode == Mode.MODE_CONTROL ? VISIBLE : GONE);
        function.setVisibility(mode == Mode.MODE_INFOR ? VISIBLE : GONE);
    }

    /** The close button shows only while the panel is collapsed. */
    public void setCollapsed(boolean collapsed) {
        close.setVisibility(collapsed ? VISIBLE : GONE);
    }

    /** The toggle flips and reports the new playing state; the function button reports its own flip. */
    @Override
    public void onClick(View v) {
        if (v == toggle) {
            // The new state is the opposite of what the toggle shows; it is drawn first and then
            // reported, so a paused toggle becomes playing and the listener gets true.
            boolean play = !toggle.isPlaying();
            setPlay(play);
            if (toggleListener != null) {
                toggleListener.onToggle(play);
            }
        } else if (functionListener != null) {
            functionOn = !functionOn;
            functionListener.onToggle(functionOn);
        }
    }
}
