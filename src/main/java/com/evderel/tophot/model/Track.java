/*
 * Plain bean for one album-list entry, holding title, artist, play count and duration with getters
 * and setters.
 */
package com.evderel.tophot.model;

public class Track {
	/**
	 * Fields are package-private, so classes in this package can also set them directly.
	 */
	String title;
	String artist;
	int playbackCount;
	long duration;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public int getPlaybackCount() {
		return playbackCount;
	}

	public void setPlaybackCount(int playbackCount) {
		this.playbackCount = playbackCount;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
