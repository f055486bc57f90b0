/*
 * Mutable record for one playlist, filled field by field by JsonParser.parsePlaylists.
 */
package com.evderel.tophot.model;

public class PlaylistItem {

	public String thumbnail;
	public String playlistId;
	public String dataUrl;
	public String artist;
	public String name;
	public int downloadable = 0;
	public long timestamp;
	public int playbackCount;
}
