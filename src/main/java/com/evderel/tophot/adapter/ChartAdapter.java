/*
 * A song list adapter that adds nothing to SearchAdapter; its rows, taps and option reports all
 * come from the parent class.
 */
package com.evderel.tophot.adapter;

import android.content.Context;

import com.evderel.tophot.listener.OnDataChangedListener;
import com.evderel.tophot.listener.OnItemSelectedListener;
import com.evderel.tophot.model.Song;

import java.util.List;

/**
 * The device's songs (My Music "Tracks"): the same rows as the song grid, a row tap plays the list
 * from that row, the options button reports the song.
 */
public class ChartAdapter extends SearchAdapter {

    /**
     * Passes all four arguments to SearchAdapter unchanged.
     */
    public ChartAdapter(Context context, List<Song> items, OnDataChangedListener dataListener, OnItemSelectedListener optionListener) {
        super(context, items, dataListener, optionListener);
    }
}
