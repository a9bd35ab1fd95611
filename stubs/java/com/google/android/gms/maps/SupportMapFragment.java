/*
 * Stand-in for Google Play services' map fragment, which can't be had here (a map is a renderer).
 * Its view shows one line of text per marker that the app put on its GoogleMap.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(inflater.getContext());
		map.showOn(view);
		return view;
	}

	public GoogleMap getMap() {
		return map;
	}
}
