/*
 * Stand-in for Google Play services' marker icon (the map is a renderer that can't be had here):
 * only the hue is kept.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
