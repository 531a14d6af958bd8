/*
 * Robolectric tests of a collecting session on Collect_CID_Loc. Each test starts from a screen set
 * up with Play services installed and a GSM LTE phone on operator 45005 in cell 4660, LAC 300. The
 * tests drive the session through Start, Stop, BACK, rotation and GPS switching, and feed fixes
 * through the shadow LocationManager. They then check the text views, toasts, the rows on the map
 * surface and the KML file named by MarkCIDLocInfoToKML. The fields share the controller, the
 * activity, both managers and a fix clock across the helpers of one test.
 */
package com.pelrimex.collectcidinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Jobs 2 to 6, each from the screen as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class CollectingTest {
	/**
	 * Kept so tests can recreate or destroy this same activity after setup.
	 */
	ActivityController<Collect_CID_Loc> controller;
	Collect_CID_Loc act;
	TelephonyManager tm;
	LocationManager lm;
	/**
	 * Elapsed-realtime clock for simulated fixes: each fix adds one second, so fixes within a test
	 * are stamped 1 s, 2 s, 3 s and so on.
	 */
	long fixNanos = 0;

	@Before
	public void openScreen() {
		Collect_CID_LocTest.installPlayServices();
		controller = Robolectric.buildActivity(Collect_CID_Loc.class).setup();
		act = controller.get();
		tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
		// Phone state is set after setup, and Start reads it at click time; the Start test changes
		// the phone between sessions and sees the new values.
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		shadowOf(tm).setNetworkOperator("45005");
		gsmCell(4660, 300);
	}

	void gsmCell(int cid, int lac) {
		GsmCellLocation cell = new GsmCellLocation();
		// LAC comes first here, so gsmCell(4660, 300) yields CID 4660 and LAC 300.
		cell.setLacAndCid(lac, cid);
		shadowOf(tm).setCellLocation(cell);
	}

	/**
	 * Builds a GPS fix with a fresh timestamp, then idles the main looper so the listeners
	 * registered by Start receive it before the test asserts.
	 */
	void fix(double lat, double lng) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		fixNanos += 1_000_000_000L;
		loc.setElapsedRealtimeNanos(fixNanos);
		shadowOf(lm).simulateLocation(loc);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The session's KML file; read its name before Stop or BACK clears it. */
	static File kmlFile() {
		return new File(MarkCIDLocInfoToKML.STRSAVEPATH, MarkCIDLocInfoToKML.KML_FILE_NAME);
	}

	/**
	 * Decodes the file's bytes with the platform default charset.
	 */
	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	static int count(String text, String part) {
		// The limit of -1 keeps trailing empty pieces, so the piece count is always the number of
		// matches plus one; for example, "<a><a>" split on "<a>" gives three pieces, so the count
		// is 2. Quoting makes part match literally.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/**
	 * The fragment's view holds one TextView row per marker, in the order the markers were added.
	 */
	ViewGroup mapSurface() {
		return (ViewGroup) act.getFragmentManager().findFragmentById(R.id.GmapV2).getView();
	}

	String mapRow(int i) {
		// A row reads as the marker's latitude and longitude, followed by its title once the info
		// window has been shown.
		return ((TextView) mapSurface().getChildAt(i)).getText().toString();
	}

	void back() {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void startShowsTheNetworkInfoOfGsmAndCdmaPhones() {
		act.bt_Start.performClick();

		String gsm = act.txtResult.getText().toString();
		// The bracketed numbers are TelephonyManager constants: PHONE_TYPE_GSM is 1 and
		// NETWORK_TYPE_LTE is 13.
		assertTrue(gsm, gsm.contains("Phone Type : GSM[1]\nNetwork Type : LTE[13]\nMCC MNC : 45005\n"));
		// Each value is followed by its hex: 4660 is 0x1234 and 300 is 0x12c. A new
		// GsmCellLocation has PSC -1, which prints as the 32-bit ffffffff.
		assertTrue(gsm, gsm.contains("CID : 4660 (1234)\nLAC : 300 (12c)\nPSC : -1 (ffffffff)\n"));
		assertFalse(act.bt_Start.isEnabled());
		assertTrue(act.bt_Stop.isEnabled());

		act.bt_Stop.performClick();
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		CdmaCellLocation cell = new CdmaCellLocation();
		// The arguments are base station id, latitude, longitude, system id and network id.
		// Latitude 518400 / 14400 gives the 36.0 shown, and -1036800 / 14400 gives -72.0, whose
		// 32-bit hex is fff02e00.
		cell.setCellLocationData(4097, 518400, -1036800, 7, 2);
		shadowOf(tm).setCellLocation(cell);
		act.bt_Start.performClick();

		String cdma = act.txtResult.getText().toString();
		assertTrue(cdma, cdma.contains("Phone Type : CDMA[2]\n"));
		assertTrue(cdma, cdma.contains("BSID : 4097 (1001)\nLat : 36.0 : 518400 (7e900)\nLng : -72.0 : -1036800 (fff02e00)\n"));
		assertTrue(cdma, cdma.contains("NID : 2 (2)\nSID : 7 (7)\n"));

		// No radio: the phone reports no cell location, shown as Android's unknown cell.
		act.bt_Stop.performClick();
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		shadowOf(tm).setCellLocation(null);
		act.bt_Start.performClick();
		String none = act.txtResult.getText().toString();
		assertTrue(none, none.contains("Phone Type : NONE[0]\n") && none.contains("CID : -1 (ffffffff)\n"));
	}

	@Test
	public void eachCellChangeAddsAPlacemarkAndAMarker() throws Exception {
		act.bt_Start.performClick();
		fix(37.25, 127.07);

		assertTrue(act.txtLocationResult.getText().toString().startsWith("No. of Fixes: 1\nLongitude: 127.07\nLatitude: 37.25\nTime : "));
		// The first fix of a session already counts as a cell change, so it yields the toast, one
		// placemark and one marker.
		assertTrue(ShadowToast.showedToast("CID was changed!!"));
		assertTrue(MarkCIDLocInfoToKML.KML_FILE_NAME, MarkCIDLocInfoToKML.KML_FILE_NAME.matches(
				new SimpleDateFormat("yyyy_MM_dd_").format(new Date()) + "\\d{6}_CID\\.kml"));
		String kml = read(kmlFile());
		// The header lines end in CRLF, as do the closing lines checked in the later tests.
		assertTrue(kml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<kml xmlns=\"http://www.opengis.net/kml/2.2\">\r\n<Folder>\r\n"));
		assertEquals(1, count(kml, "<Placemark>"));
		assertTrue(kml.contains("<name>45005_CID_4660</name>"));
		assertTrue(kml.contains("<coordinates>127.07,37.25,0</coordinates>"));
		assertEquals(1, mapSurface().getChildCount());
		assertTrue(mapRow(0), mapRow(0).endsWith("[1] CID : 4660"));

		// The same cell at a new position adds neither a placemark nor a marker.
		fix(37.26, 127.08);
		assertEquals(1, count(read(kmlFile()), "<Placemark>"));
		assertEquals(1, mapSurface().getChildCount());

		// The user zooms out; the camera follows the next marker at that zoom.
		act.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
				new CameraPosition.Builder().target(new LatLng(37.26, 127.08)).zoom(12).build()));
		// A new CID in the same LAC counts as a change at the next fix.
		gsmCell(4661, 300);
		fix(37.27, 127.09);
		kml = read(kmlFile());
		// Only one XML header: the second placemark is appended to the open file, not written to a
		// new one.
		assertEquals(1, count(kml, "<?xml"));
		assertEquals(2, count(kml, "<Placemark>"));
		assertTrue(kml.contains("<name>45005_CID_4661</name>"));
		assertTrue(mapRow(1), mapRow(1).endsWith("[2] CID : 4661"));
		CameraPosition camera = act.googleMap.getCameraPosition();
		assertEquals(37.27, camera.target.latitude, 0);
		assertEquals(127.09, camera.target.longitude, 0);
		// The camera moves to the new marker but keeps the zoom of 12 set just before, rather than
		// the starting 17.
		assertEquals(12f, camera.zoom, 0);
	}

	@Test
	public void stopClosesTheFileAndTheNextSessionStartsAgain() throws Exception {
		act.bt_Start.performClick();
		fix(37.25, 127.07);
		File first = kmlFile();
		act.bt_Stop.performClick();

		String kml = read(first);
		// Stop writes the closing Folder and kml tags after the last placemark.
		assertTrue(kml.endsWith("</Placemark>\r\n</Folder>\r\n</kml>\r\n"));
		assertEquals(1, count(kml, "</kml>"));
		assertTrue(act.bt_Start.isEnabled());
		assertFalse(act.bt_Stop.isEnabled());
		// Stop also removes every location listener.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

		act.bt_Start.performClick();
		// A new session clears the markers; fix numbering and marker numbering restart at 1.
		assertEquals(0, mapSurface().getChildCount());
		fix(37.26, 127.08);
		assertTrue(act.txtLocationResult.getText().toString().startsWith("No. of Fixes: 1\n"));
		assertTrue(mapRow(0), mapRow(0).endsWith("[1] CID : 4660"));
		// kmlFile now names the second session's file, which is still open, so it has no closing
		// tag yet.
		kml = read(kmlFile());
		assertEquals(1, count(kml, "<?xml"));
		assertEquals(1, count(kml, "<Placemark>"));
		assertEquals(0, count(kml, "</kml>"));

		// Rotation during a session ends it the same way.
		File second = kmlFile();
		// Recreating tears the activity down, which removes the listeners and closes the second
		// file.
		controller.recreate();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		assertEquals(1, count(read(second), "</kml>"));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		act.bt_Start.performClick();
		fix(37.25, 127.07);
		File file = kmlFile();

		back();
		// The first BACK press only warns.
		assertEquals("Please click BACK again to exit!!", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		// Idling 2100 ms moves past the two-second window, so the next press counts as a first
		// press again and only warns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back();
		assertFalse(act.isFinishing());

		// Pressed at once after the last press, inside the window, so the activity finishes.
		back();
		assertTrue(act.isFinishing());
		// In Robolectric, finishing runs no teardown by itself, so the controller drives pause,
		// stop and destroy to end the session.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		assertTrue(read(file).endsWith("</Folder>\r\n</kml>\r\n"));
		// After teardown the file name is cleared, so kmlFile can no longer locate the file.
		assertNull(MarkCIDLocInfoToKML.KML_FILE_NAME);
	}

	@Test
	public void withoutPlayServicesStartAndAFixStillWriteTheKml() throws Exception {
		shadowOf(act.getPackageManager()).removePackage("com.google.android.gms");
		// The new activity finds no Play services, so it has no map; act now points to it, while
		// controller still holds the first activity.
		act = Robolectric.setupActivity(Collect_CID_Loc.class);
		act.bt_Start.performClick();
		fix(37.25, 127.07);
		assertTrue(read(kmlFile()).contains("<name>45005_CID_4660</name>"));
	}

	@Test
	public void gpsOffOpensTheSettingsAndOnIsAnnounced() {
		act.bt_Start.performClick();

		// The provider change is delivered on the main looper. The activity answers by starting
		// the location source settings screen.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(act).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(Looper.getMainLooper()).idle();
		// Turning GPS back on during the session brings this toast.
		assertEquals("Enabled Location Service!!", ShadowToast.getTextOfLatestToast());
	}
}
