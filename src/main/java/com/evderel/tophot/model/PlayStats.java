/*
 * Plain holder for three long counters: plays, likes and downloads.
 */
package com.evderel.tophot.model;

public class PlayStats {


	public long plays;
	public long likes;
	public long downloads;
}
