// Stand-in for Google Maps' MapFragment: its surface is a vertical LinearLayout that the
// stand-in GoogleMap draws its markers on.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout surface = new LinearLayout(inflater.getContext());
		surface.setOrientation(LinearLayout.VERTICAL);
		map = new GoogleMap(surface);
		return surface;
	}

	public final GoogleMap getMap() {
		return map;
	}
}
