/*
 * Records cell-change points in a KML file in the gps/collectCID/ folder of external storage. A
 * writeKML call with count 0 creates a new file with a timestamp name and writes the header and
 * the first placemark; later calls append placemarks, and CloseKML appends the closing tags. Each
 * call opens and closes the file itself, so the static KML_FILE_NAME is the only state carried
 * between calls. A count-0 call must therefore come before any append or close.
 */
package com.pelrimex.collectcidinfo;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class MarkCIDLocInfoToKML {
	
	public final static String SAVEFILEPATH = "collectCID.kml";
	public static final String STRSAVEPATH = Environment.getExternalStorageDirectory() + "/gps/collectCID/";
	
	static final String tag="MarkCIDLocInfoToKML";
	
	private Context mContext;
	
	StringBuilder sb;
	
	/**
	 * Static and public so the activity can tell whether a file is still open; it is set by the
	 * count-0 write and cleared by CloseKML.
	 */
	public static String	KML_FILE_NAME = null;
	
	MarkCIDLocInfoToKML(Context c) {
		mContext = c;
	}
	
	//set kml writer.
	public void writeKML(String MccMnc, double lng, double lat, int cellId, int count) throws IOException{
        sb = new StringBuilder(512); 
        
		// Count 0 marks the first point of a session and starts a new file; the folder is created
		// first if it is missing.
		if(count == 0){
			File filedir = new File(STRSAVEPATH);

			Calendar cal = Calendar.getInstance(Locale.KOREA);
			
			if(!filedir.exists()) filedir.mkdirs(); 
	        
	        // Every field after the year is zero-padded to two digits, so a month of 3 becomes
	        // "03", and hour, minute and second run together as six digits before "_CID.kml".
	        sb.append(cal.get(Calendar.YEAR) + 
	        		"_" + String.format("%02d", (cal.get(Calendar.MONTH) + 1)) + 
	        		"_" + String.format("%02d", cal.get(Calendar.DAY_OF_MONTH)) + 
	        		"_" + String.format("%02d",cal.get(Calendar.HOUR_OF_DAY)) + 
	        		String.format("%02d",cal.get(Calendar.MINUTE)) + 
	        		String.format("%02d",cal.get(Calendar.SECOND)));
	        sb.append("_CID.kml");
	        
	        Log.d(tag, sb.toString());
	        
	        KML_FILE_NAME = sb.toString();
	        
	        Toast.makeText(mContext, "save : " + STRSAVEPATH + KML_FILE_NAME, Toast.LENGTH_LONG).show();
	        
			File file = new File(STRSAVEPATH, KML_FILE_NAME);
			
			// Opened without append, so a file already carrying this name is overwritten.
			FileWriter fw = new FileWriter(file);
			
			BufferedWriter out = new BufferedWriter(fw);
			try {
				write_header_kml(out);
				add_body_kml(out, MccMnc, lng, lat, cellId, count);
				out.flush();
			} finally {
				out.close();
			}
		
		}else{
			//save current location info. to the kml file.
			File file = new File(STRSAVEPATH, KML_FILE_NAME);
			//second parameter mean append.
			FileWriter fw = new FileWriter(file, true);			
			BufferedWriter out = new BufferedWriter(fw);
			
			try {
				add_body_kml(out, MccMnc, lng, lat, cellId, count);
				out.flush();
			} finally {
				out.close();
			}
		}
	}
	
	/**
	 * Appends the closing tags to the current file; calling it before any count-0 write leaves
	 * KML_FILE_NAME null for the File.
	 */
	public void CloseKML() throws IOException{
		File file = new File(STRSAVEPATH, KML_FILE_NAME);
		//second parameter mean append.
		FileWriter fw = new FileWriter(file, true);			
		BufferedWriter out = new BufferedWriter(fw);
		
		// Cleared as soon as the writer is open, so onDestroy's null check does not close the same
		// file a second time.
		KML_FILE_NAME = null;
		
		try {
			write_footer_kml(out);
			out.flush();
		} finally {
			out.close();
		}
	}

	public void write_header_kml(BufferedWriter	out) throws IOException{
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		out.write("<kml xmlns=\"http://www.opengis.net/kml/2.2\">\r\n");
		out.write("<Folder>\r\n");
		out.write("<name>Test Place</name>\r\n");
		out.write("<open>1</open>\r\n");
	}
	
	
	public void write_footer_kml(BufferedWriter	out) throws IOException{
		out.write("</Folder>\r\n");
		out.write("</kml>\r\n");
	}

	/**
	 * Writes one Placemark named "MCCMNC_CID_id", with coordinates in KML's
	 * longitude,latitude,altitude order and altitude 0; for example, lng 10.5 and lat 20.25 give
	 * "10.5,20.25,0".
	 */
	public void add_body_kml(BufferedWriter	out, String MccMnc, double lng, double lat, int cellId, int count) throws IOException {
		sb = new StringBuilder(512);
		sb.append("\r\n\t<Placemark>\r\n");
		sb.append("\t\t<name>");
		sb.append(MccMnc);
		sb.append("_CID_");
		sb.append(cellId);
		sb.append("</name>\r\n");
		sb.append("\t\t<description>");
		sb.append("CID : ");
		sb.append(cellId);
		sb.append(" ");
		sb.append(lng);
		sb.append(",");
		sb.append(lat);
		sb.append("</description>\r\n");
		sb.append("\t\t<Point>\r\n");
		sb.append("\t\t\t<coordinates>");
		sb.append(lng);
		sb.append(",");
		sb.append(lat);
		sb.append(",");
		sb.append("0");
		sb.append("</coordinates>\r\n");
		sb.append("\t\t</Point>\r\n");
		sb.append("\t</Placemark>\r\n");
		
		out.write(sb.toString());
	}
	
public void flush_kml(BufferedWriter	out) throws IOException {
    out.flush();
}

}
