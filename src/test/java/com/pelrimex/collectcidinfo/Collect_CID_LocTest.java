/*
 * Robolectric tests that open the Collect_CID_Loc screen twice: once with the package
 * com.google.android.gms installed and once without it. With the package, Start is enabled, Stop
 * is disabled, no dialog appears and the map camera starts at a fixed target and zoom. Without it,
 * an error dialog shows, no map is set and the screen stays open.
 */
package com.pelrimex.collectcidinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Collect_CID_LocTest {

	/**
	 * Registers a bare PackageInfo with Robolectric's shadow package manager so that lookups of
	 * com.google.android.gms succeed. CollectingTest calls it too, before setting up its activity.
	 */
	static void installPlayServices() {
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
	}

	@Test
	public void openScreen() {
		installPlayServices();
		Collect_CID_Loc act = Robolectric.setupActivity(Collect_CID_Loc.class);

		assertTrue(act.bt_Start.isEnabled());
		assertFalse(act.bt_Stop.isEnabled());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(act.getFragmentManager().findFragmentById(R.id.GmapV2).getView().isAttachedToWindow());
		CameraPosition camera = act.googleMap.getCameraPosition();
		// A delta of 0 makes these exact double comparisons.
		assertEquals(37.255352, camera.target.latitude, 0);
		assertEquals(127.079772, camera.target.longitude, 0);
		assertEquals(17f, camera.zoom, 0);
	}

	@Test
	public void openScreenWithoutPlayServicesShowsTheErrorDialog() {
		Collect_CID_Loc act = Robolectric.setupActivity(Collect_CID_Loc.class);

		// Once from onCreate, once again from onResume.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(act.googleMap);
		// The error dialog leaves the activity running rather than finishing it.
		assertFalse(act.isFinishing());
	}
}
