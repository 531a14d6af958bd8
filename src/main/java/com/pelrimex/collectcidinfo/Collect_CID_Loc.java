/*
 * Shows the phone's serving-cell identifiers next to live GPS fixes, and records each point where
 * the cell ID changes, both as a map marker and in a KML file. Start clears the map, shows the
 * cell info and asks the GPS provider for updates. Each fix then refreshes the location and cell
 * text; when gsmCID differs from beforeCID, a placemark is written through MarkCIDLocInfoToKML,
 * changeCID is bumped and a marker is dropped. Stop, a second BACK press or onDestroy remove the
 * GPS listener and close the KML file once one has been started. beforeCID and changeCID are the
 * session state shared by these paths, and Stop resets them.
 */
package com.pelrimex.collectcidinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class Collect_CID_Loc extends Activity {
	static final String tag="CollectCIDInfo";
	Context context;
	Activity act;

	TextView txtResult;
	TextView txtLocationResult;
	Button bt_Start;
	Button bt_Stop;
	
	/**
	 * GPS fixes received in the current session, shown in the location text; Stop resets it to 0
	 * only while collecting.
	 */
	int noOfFixes = 0;
	
	TelephonyManager tm;
	/**
	 * True from Start until Stop; Stop removes the GPS updates and resets the fix count only when
	 * it is set.
	 */
	private boolean 		bIsCollect = false;
	
	//google map and geo location info.
	GoogleMap 				googleMap;
	/**
	 * Request code passed to the Play services error dialog shown by checkPlayServices.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Result of the check in onCreate; the map is set up only when it is true.
	 */
	private boolean mServicesAvailable = false;
	
	private Location 		myLocation = null;
	LocationManager 		lm;
	
	double					latPoint = 0;
	double					lngPoint = 0;
	
	int						latitude;
	int						longitude;
	
	//get all cell tower info
	StringBuilder 			sb;
	
	/**
	 * Filled by showCDMANetworkInfo; the base station latitude and longitude are raw
	 * quarter-second values, and dLat/dLng hold them converted to degrees.
	 */
	int						cdmaBSID;
	int						cdmaBS_Lat;
	int						cdmaBS_Lng;
	int						cdmaNID;
	int						cdmaSID;
	double					dLat;
	double					dLng;
	
	/**
	 * Filled by showGSMNetworkInfo; gsmCID is also the value compared with beforeCID on every fix
	 * to detect a cell change.
	 */
	int						gsmCID;
	int						gsmLAC;
	int						gsmPSC;
	
	//Get Network Type Information
	private String			networkTypeStr = null;
	private String			phoneTypeStr = null;
	
	CameraPosition cameraPosition;
	
	TextView txtInfo;
	TextView txtAddress;
	
	TextView timeInfo;
	
	/**
	 * One writer for the whole activity; the file it writes to is named by the static
	 * MarkCIDLocInfoToKML.KML_FILE_NAME.
	 */
	MarkCIDLocInfoToKML kml_writer;
	
	Geocoder geoCoder;
	
	/**
	 * Together these implement the double-BACK exit: the first press sets the flag, and message 0,
	 * sent two seconds later, clears it.
	 */
	private Handler m_hHandler;
	private boolean m_bFlag = false;
	
	//save the init cid info
	int beforeCID = 0;
	//save the changed cell info count
	int changeCID = 0;
	
	Thread t;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect__cid__loc);
		
		txtResult = (TextView)findViewById(R.id.resultView);
		txtLocationResult = (TextView)findViewById(R.id.locationResultView);
		
		bt_Start = (Button)findViewById(R.id.start);
		bt_Stop = (Button)findViewById(R.id.stop);
		
		// The map is only initialised when Play services report success. Otherwise, or when the
		// fragment yields no map, googleMap stays null and the map calls are skipped.
		mServicesAvailable = checkPlayServices();
		
		//1. initializing map
		if (mServicesAvailable) {
			try {
				initilizeMap();
			} catch (Exception e) {
				e.printStackTrace();
			}
	        // The starting camera is built at zoom 17 even without a map, but it is animated only
	        // when a map was obtained.
	        cameraPosition = new CameraPosition.Builder()
			.target(new LatLng(37.255352,127.079772)).zoom(17).build();
			
			if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
		
		// Start and Stop swap their enabled state on each click, so only one of them can be
		// pressed at a time.
		bt_Stop.setEnabled(false);
		
		kml_writer = new MarkCIDLocInfoToKML(getApplicationContext());
		
		m_hHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) m_bFlag = false;
			}
		};
		
		//2. Get Start Button Click Event
		View.OnClickListener startListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(tag, "Start!!!");

				bIsCollect = true;
				
				bt_Stop.setEnabled(true);
				bt_Start.setEnabled(false);
							
				MarkerClean();

				// The phone type decides which reader fills the cell text, because getCellLocation
				// returns a CDMA or a GSM location depending on the radio.
				if(getMyPhoneType() == "CDMA[2]"){
					showCDMANetworkInfo();
				}else{
					showGSMNetworkInfo();
				}
								
				// A minimum time of 100 ms and a minimum distance of 0 mean each fix the GPS
				// provider reports reaches locationListener; lm is assigned later in onCreate, but
				// before any click can happen.
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0, locationListener); 
				
			}
		};
		
		// 3. Stop Button Click
		View.OnClickListener stopListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Log.d(tag, "Stop!!! " + bIsCollect);
				
				bt_Stop.setEnabled(false);
				bt_Start.setEnabled(true);
				
				// beforeCID leaves 0 only after a fix has handled a cell change and started the
				// KML file, so the footer is appended only to a file that exists.
				if(beforeCID != 0){
					try {
							kml_writer.CloseKML();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "KML save failed : " + e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				
				// Only a running session needs its GPS updates removed, its fix count reset and
				// the cell text refreshed.
				if(bIsCollect){					
					lm.removeUpdates(locationListener);
					bIsCollect = false;
					noOfFixes = 0;
					if(getMyPhoneType() == "CDMA[2]"){
						showCDMANetworkInfo();
					}else{
						showGSMNetworkInfo();
					}
				}
				
				// With changeCID back at 0, the next change writes a new KML file, and with
				// beforeCID back at 0, the first fix of the next session counts as a change.
				beforeCID = 0;
				changeCID	= 0;
			}
		};
				
		lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
				
		bt_Start.setOnClickListener(startListener);
		bt_Stop.setOnClickListener(stopListener);
		
		geoCoder = new Geocoder(this, Locale.KOREAN);
     }
	
	@Override
	protected void onResume() {
		super.onResume();
		// The result is not stored here, so the map is set up only in onCreate; the call can still
		// show the error dialog or finish the activity.
		checkPlayServices();
	}
	
	// Ends a session still running when the activity goes without the second BACK press, e.g. on
	// rotation: stop GPS and close the KML file if it is still open.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		lm.removeUpdates(locationListener);
		if(MarkCIDLocInfoToKML.KML_FILE_NAME != null){
			try {
				kml_writer.CloseKML();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "KML save failed : " + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//All back button event to work very conveniently.
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		super.onKeyDown(KeyCode, event);
		
		boolean return_value = false;
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (KeyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (m_bFlag == false) {
					Toast.makeText(getApplicationContext(), "Please click BACK again to exit!!", Toast.LENGTH_SHORT).show();
					m_bFlag = true;
					// 2초 안에 다시 한 번 종료 체크
					m_hHandler.sendEmptyMessageDelayed(0, 2000);
				} else {
					lm.removeUpdates(locationListener);
					if(beforeCID != 0){
						try {
							kml_writer.CloseKML();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "KML save failed : " + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					
					finish();
					return_value = true;
				}
				
				break;
			}
		}
		
		return return_value;
	}
	
	/**
	 * Adds a marker titled "[count] CID : id" (count 3 and CID 1234 give "[3] CID : 1234"), opens
	 * its info window and recentres the camera on it, keeping the current zoom.
	 */
	public void currentLocaitonMarkToGmap(final double lat, final double lng, int gsmCID, int count){
		if (googleMap == null) return;
		MarkerOptions marker = new MarkerOptions().position(
	            new LatLng(lat, lng)).title("[" + Integer.toString(count) + "] CID : " + Integer.toString(gsmCID));
		
        // Changing marker icon
        marker.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.point3));
        
        // adding marker
        googleMap.addMarker(marker).showInfoWindow();
        
        //animate geo maps
        float currentZoom = googleMap.getCameraPosition().zoom;
        
        cameraPosition = new CameraPosition.Builder()
			.target(new LatLng(lat,lng)).zoom(currentZoom).build();
		
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	}
	
	/**
	 * Called on Start, so each session's markers begin on an empty map.
	 */
	public void MarkerClean(){
		if (googleMap != null) googleMap.clear();
	}
	
	/**
	 * The operator's MCC+MNC string, used as the prefix of each KML placemark name.
	 */
	private String get_MCC_MNC(){
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

		return tm.getNetworkOperator();
	}
	
	/**
	 * Reads the CDMA cell location, converts the base station position to degrees and shows every
	 * value in decimal and hex in txtResult; it is reached only when getMyPhoneType reports CDMA,
	 * since the cast expects a CDMA location.
	 */
	private void showCDMANetworkInfo() {
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		CdmaCellLocation location = (CdmaCellLocation) tm.getCellLocation();
		// No service gives no cell location: show Android's unknown cell instead.
		if (location == null) location = new CdmaCellLocation();
		
		//Base Station ID information.
		cdmaBSID			= location.getBaseStationId();
		cdmaBS_Lat 			= location.getBaseStationLatitude(); 	//Returns: a packed 32 bit integer containing the base station latitude. in 1/4 second units.
		cdmaBS_Lng			= location.getBaseStationLongitude(); 	//Returns: a packed 32 bit integer containing the base station longitude. in 1/4 second units.
		cdmaNID				= location.getNetworkId();				//현재 cell이 접속 중인 무선 망의 고유 번호를 리턴한다.				 		
		cdmaSID				= location.getSystemId();				//현재 cell이 접속 중인 무선 시스템의 고유 번호를 리턴한다.
		
		// 0.25 second units to degrees: 90 degrees = 90*4*60*60 = 1296000 units
		dLat = (cdmaBS_Lat * 90)/(double)1296000; 
		dLng = (cdmaBS_Lng * 90)/(double)1296000; 
		
		sb = new StringBuilder(512);
		
		sb.append("Phone Type : ");
		sb.append(getMyPhoneType());
		sb.append('\n');
		sb.append("Network Type : ");
		sb.append(getMyNetworkType());
		sb.append('\n');
		sb.append("MCC MNC : ");
		sb.append(tm.getNetworkOperator());
		sb.append('\n');
		sb.append("BSID : ");
		sb.append(cdmaBSID);
		sb.append(" (");
		sb.append(Integer.toHexString(cdmaBSID));
		sb.append(")");
		sb.append('\n');
		sb.append("Lat : ");
		sb.append(dLat);
		sb.append(" : ");
		sb.append(cdmaBS_Lat);
		sb.append(" (");
		sb.append(Integer.toHexString(cdmaBS_Lat));
		sb.append(")");
		sb.append('\n');
		sb.append("Lng : ");
		sb.append(dLng);
		sb.append(" : ");
		sb.append(cdmaBS_Lng);
		sb.append(" (");
		sb.append(Integer.toHexString(cdmaBS_Lng));
		sb.append(")");
		sb.append('\n');
		sb.append("NID : ");
		sb.append(cdmaNID);
		sb.append(" (");
		sb.append(Integer.toHexString(cdmaNID));
		sb.append(")");
		sb.append('\n');
		sb.append("SID : ");
		sb.append(cdmaSID);
		sb.append(" (");
		sb.append(Integer.toHexString(cdmaSID));
		sb.append(")");
		sb.append('\n');
		sb.append("Count Change CID : ");
		sb.append(changeCID);
		sb.append('\n');
		
		txtResult.setText(sb.toString());
		
	}
	
	/**
	 * Reads the GSM cell location and shows CID, LAC and PSC in decimal and hex; runs on Start, on
	 * Stop and on each fix, and its update of gsmCID is what the change check in onLocationChanged
	 * compares.
	 */
	private void showGSMNetworkInfo() {
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
		// No radio or no service gives no cell location: show Android's unknown cell (CID -1).
		if (location == null) location = new GsmCellLocation();
		
		//Base Station ID information.
		gsmCID			= location.getCid();
		gsmLAC 			= location.getLac();
		gsmPSC			= location.getPsc();
		
		sb = new StringBuilder(512);
		
		sb.append("Phone Type : ");
		sb.append(getMyPhoneType());
		sb.append('\n');
		sb.append("Network Type : ");
		sb.append(getMyNetworkType());
		sb.append('\n');
		sb.append("MCC MNC : ");
		sb.append(tm.getNetworkOperator());
		sb.append('\n');
		sb.append("CID : ");
		sb.append(gsmCID);
		sb.append(" (");
		sb.append(Integer.toHexString(gsmCID));
		sb.append(")");
		sb.append('\n');
		sb.append("LAC : ");
		sb.append(gsmLAC);
		sb.append(" (");
		sb.append(Integer.toHexString(gsmLAC));
		sb.append(")");
		sb.append('\n');
		sb.append("PSC : ");
		sb.append(gsmPSC);
		sb.append(" (");
		sb.append(Integer.toHexString(gsmPSC));
		sb.append(")");
		sb.append('\n');
		sb.append("Count Change CID : ");
		sb.append(changeCID);
		sb.append('\n');
		
		txtResult.setText(sb.toString());
	}
	
	/**
	 * Maps the network type to a "NAME[code]" label; a type not listed leaves networkTypeStr
	 * unchanged, so the call returns the previous label, or null if none has matched yet.
	 */
	public String getMyNetworkType(){

		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		Log.d(tag, "getNetworkType : " + tm.getNetworkType());
		
		switch (tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_CDMA:
			networkTypeStr = "CDMA[4]";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			networkTypeStr = "EDGE[2]";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			networkTypeStr = "EVDO_0[5]";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			networkTypeStr = "EVDO_A[6]";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			networkTypeStr = "GPRS[1]";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			networkTypeStr = "HSDPA[8]";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			networkTypeStr = "HSPA[10]";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			networkTypeStr = "HSUPA[9]";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			networkTypeStr = "LTE[13]";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			networkTypeStr = "UMTS[3]";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			networkTypeStr = "1xRTT[7]";
			break;
		}
    
		return networkTypeStr;
	}
	
	/**
	 * Maps the phone type to a "NAME[code]" label in the same way; callers compare the result with
	 * "CDMA[2]" to choose between the CDMA and GSM readers.
	 */
	public String getMyPhoneType(){
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		Log.d(tag, "getMyPhoneType : " + tm.getPhoneType());
		
		switch (tm.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_CDMA:
			phoneTypeStr = "CDMA[2]";
			break;
		case TelephonyManager.PHONE_TYPE_GSM:
			phoneTypeStr = "GSM[1]";
			break;
		case TelephonyManager.PHONE_TYPE_NONE:
			phoneTypeStr = "NONE[0]";
			break;
		case TelephonyManager.PHONE_TYPE_SIP:
			phoneTypeStr = "SIP[3]";
			break;
		}
		
		return phoneTypeStr;
	}
	
	/**
	 * Fetches the map from the GmapV2 fragment only when none is held yet; if the fragment gives
	 * no map, a toast is shown and googleMap stays null.
	 */
	private void initilizeMap() {
	    if (googleMap == null) {
	        googleMap = ((MapFragment) getFragmentManager().findFragmentById(
	                R.id.GmapV2)).getMap();

	        // check if map is created successfully or not
	        if (googleMap == null) {
	            Toast.makeText(getApplicationContext(),
	                    "Sorry! unable to create maps", Toast.LENGTH_SHORT)
	                    .show();
	        }
	    }
	}
		
	/**
	 * Returns true on SUCCESS; otherwise it shows Play services' error dialog with request code
	 * 1122 when one is available, and returns false.
	 */
	private boolean isGooglePlayServicesAvailable() {
	    // Check that Google Play services is available
	    int resultCode =
	    		GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	    // If Google Play services is available
	    if (ConnectionResult.SUCCESS == resultCode) {
	        Log.d(tag, "google play sevice available!");
	        return true;
	    // Google Play services was not available for some reason
	    } else {
	        // Display an error dialog
	        Log.d(tag, "google play sevice unavailable : " + resultCode);
	        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 1122);
	        if (errorDialog != null) {
	                errorDialog.show();
	                
	                Log.d(tag, "show upgrade popup!!");            
	        } else {
	        	Log.d(tag, "errorDialog is null!!");
	        }
	        
	        return false;
	    }
	}

	/**
	 * Returns true on SUCCESS; otherwise it shows the resolution dialog for user-recoverable
	 * errors or finishes the activity for unsupported devices, and returns false either way.
	 */
	private boolean checkPlayServices() {
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	    if (resultCode != ConnectionResult.SUCCESS) {
	    	Log.d(tag, "google play sevice unavailable! [" + resultCode + "]");
	        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
	            GooglePlayServicesUtil.getErrorDialog(resultCode, this,
	                    PLAY_SERVICES_RESOLUTION_REQUEST).show();
	        } else {
	            Log.d(tag, "This device is not supported.");
	            finish();
	        }
	        return false;
	    }
	    Log.d(tag, "google play sevice available!");
	    return true;
	}
	
	//get location info. from location manager.
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
		
		@Override
		public void onProviderEnabled(String provider) {
			Log.v(tag, "Enabled");
			Toast.makeText(Collect_CID_Loc.this, "Enabled Location Service!!", Toast.LENGTH_SHORT).show();
		}
		
		// When GPS is switched off during a session, the location settings screen is opened so the
		// user can switch it back on.
		@Override
		public void onProviderDisabled(String provider) {
			Log.v(tag, "Disabled");
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
			Collect_CID_Loc.this.startActivity(intent);
			
		}
		
		@Override
		public void onLocationChanged(Location location) {
			Log.v(tag, "Location Changed");
			sb = new StringBuilder(512);
				
			if (location != null) {
				noOfFixes++;
				

				// The time shown is the device clock when the fix arrives, not the fix's own
				// timestamp.
				Calendar cal = Calendar.getInstance(Locale.KOREA);
				
				sb.append("No. of Fixes: ");
				sb.append(noOfFixes);				
				sb.append('\n');
				sb.append("Longitude: ");
				sb.append(location.getLongitude());				
				sb.append('\n');
				sb.append("Latitude: ");
				sb.append(location.getLatitude());
				sb.append('\n');
				sb.append("Time : ");				
				sb.append(cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH) + "  " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND));				
				
				//change Location status
				myLocation = location;
				
				//print location info.
				txtLocationResult.setText(sb.toString());		
				
				// 4-1. After that, Calls show network information.
				if(getMyPhoneType() == "CDMA[2]"){
					showCDMANetworkInfo();
				}else{
					showGSMNetworkInfo();
				}
				
				//when cid was changed, send the current location info to mark google geo maps.
				if(beforeCID != gsmCID){
					Toast.makeText(Collect_CID_Loc.this, "CID was changed!!", Toast.LENGTH_SHORT).show();
					
					beforeCID = gsmCID;
					
					try {
						// changeCID is passed before it is incremented, so the first change writes
						// with count 0 (new file) and later ones append; the first marker is then
						// titled "[1]".
						kml_writer.writeKML(get_MCC_MNC(), location.getLongitude(), location.getLatitude(), gsmCID, changeCID);
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(Collect_CID_Loc.this, "KML save failed : " + e.getMessage(), Toast.LENGTH_SHORT).show();
					}
					
					changeCID++;
					
					//5. current location to geo maps.
					currentLocaitonMarkToGmap(location.getLatitude(), location.getLongitude(), gsmCID, changeCID);
				}
			}
		}
	};
}
