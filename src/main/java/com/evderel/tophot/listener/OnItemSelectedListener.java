/*
 * Callback that receives the Song a user picked from a list.
 */
package com.evderel.tophot.listener;

import com.evderel.tophot.model.Song;

public interface OnItemSelectedListener {

    void onItemSelected(Song song);
}
