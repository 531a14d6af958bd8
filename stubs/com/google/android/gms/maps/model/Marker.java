// Stand-in for Google Maps' Marker: its row on the map's surface.
package com.google.android.gms.maps.model;

import android.widget.TextView;

public final class Marker {
	private final TextView row;
	private final String title;

	public Marker(TextView row, String title) {
		this.row = row;
		this.title = title;
	}

	public void showInfoWindow() {
		row.append("  " + title);
	}
}
