/*
 * Stand-in for Google Play services' map (a renderer that can't be had here): it keeps the
 * markers as text lines (title, snippet, position) and shows them on the fragment's view.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	private final List<String> lines = new ArrayList<String>();
	private TextView view;
	private CameraUpdate camera;

	void showOn(TextView view) {
		this.view = view;
		refresh();
	}

	public void clear() {
		lines.clear();
		refresh();
	}

	public void addMarker(MarkerOptions options) {
		LatLng p = options.getPosition();
		lines.add(options.getTitle() + " | " + options.getSnippet() + " | " + p.latitude + ", " + p.longitude);
		refresh();
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	private void refresh() {
		if (view == null)
			return;
		StringBuilder text = new StringBuilder();
		for (String line : lines)
			text.append(line).append('\n');
		view.setText(text.toString().trim());
	}
}
