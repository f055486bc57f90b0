/*
 * Plain holder pairing a numeric id with a display name.
 */
package com.evderel.tophot.model;

public class BannerItem {
	public int id;
	public String name;
}
