// Stand-in for Google Maps' GoogleMap: each marker is one row of its surface, a TextView with the
// marker's icon at its left and its position; the camera moves at once.
package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
	private final LinearLayout surface;
	private CameraPosition cameraPosition;

	GoogleMap(LinearLayout surface) {
		this.surface = surface;
	}

	public final Marker addMarker(MarkerOptions options) {
		TextView row = new TextView(surface.getContext());
		row.setCompoundDrawablesWithIntrinsicBounds(options.getIcon().resourceId, 0, 0, 0);
		row.setText(options.getPosition().latitude + ", " + options.getPosition().longitude);
		surface.addView(row);
		return new Marker(row, options.getTitle());
	}

	public final void clear() {
		surface.removeAllViews();
	}

	public final void animateCamera(CameraUpdate update) {
		cameraPosition = update.cameraPosition;
	}

	public final CameraPosition getCameraPosition() {
		return cameraPosition;
	}
}
