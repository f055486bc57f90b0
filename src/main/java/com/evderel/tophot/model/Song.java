/*
 * Mutable bean for one track shown in lists, with a selection flag kept apart from the data
 * fields. JsonParser builds each instance with the no-arg constructor and fills it through the
 * setters, so every field other than selected stays at Java's default (null, 0 or false) until
 * set. Several fields hold values read from differently named JSON keys, as noted on those fields.
 */
package com.evderel.tophot.model;

public class Song {

	/**
	 * Public and also reachable through isHot and setHot; every parse method in JsonParser sets it
	 * to true.
	 */
	public boolean hot;
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * UI selection state only; no parse method touches it, so new instances start unselected.
	 */
	private boolean selected = false;

	private long timestamp;
	private String title;
	private String artist;
	private String streamUrl;
	private int playbackCount;
	private long duration;
	/**
	 * JsonParser stores the is_download value here, or 1 or 0 from downloadable in
	 * parseCollection, not a favorites count.
	 */
	private int favoritesCount;
	/**
	 * Filled from the playback_count key by every Song parse method.
	 */
	private int likesCount;
	private String thumbnail;
	private String itemId;
	private boolean downloadable;
	private long updatedAt;
	private int sortOrder;
	/**
	 * Filled from favoritings_count, or from likes_count in parseCollection.
	 */
	private int downloadState;
	private String playlistId;

	public Song() {

	}

	/**
	 * Returns the title as is, so an unset title yields null rather than a placeholder.
	 */
	@Override
	public String toString() {
		return title;
	}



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


	public String getStreamUrl() {
		return streamUrl;
	}

	public void setStreamUrl(String streamUrl) {
		this.streamUrl = streamUrl;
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

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public boolean isDownloadable() {
		return downloadable;
	}

	public void setDownloadable(boolean downloadable) {
		this.downloadable = downloadable;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public int getFavoritesCount() {
		return favoritesCount;
	}

	public void setFavoritesCount(int favoritesCount) {
		this.favoritesCount = favoritesCount;
	}

	public int getLikesCount() {
		return likesCount;
	}

	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
