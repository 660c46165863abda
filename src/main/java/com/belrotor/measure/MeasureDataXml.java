/*
 * Converts lists of MeasureData to and from a small XML document and stores them in files, either
 * in app-private storage or at an absolute path. toXml writes a MeasureDataInfo root with a
 * DataCount element and one Data element per entry, and parseXml reads that form back.
 * appendToFile reads the existing file, puts the new entries after the old ones and rewrites the
 * whole file through saveToFile.
 */
package com.belrotor.measure;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class MeasureDataXml {

	/**
	 * If serialization throws, the text written up to that point is returned.
	 */
	public static String toXml(ArrayList dataList) {
		StringWriter writer = new StringWriter();
		try {
			XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "MeasureDataInfo");

			serializer.startTag("", "DataCount");
			// The count is taken before the list is cleared. parseXml reads it but does not use
			// it.
			serializer.text(String.valueOf(dataList.size()));
			serializer.endTag("", "DataCount");
							
			// form the xml data
			serializer.startTag("", "DataInfo");
			Iterator iterator = dataList.iterator();
			while (iterator.hasNext()) {
				MeasureData data = (MeasureData) iterator.next();
				serializer.startTag("", "Data");
				
				serializer.startTag("", "date");
				serializer.text(data.getDate());
				serializer.endTag("", "date");
				
				serializer.startTag("", "time");
				serializer.text(data.getTime());
				serializer.endTag("", "time");
				
				serializer.startTag("", "value");
				float value = data.getPrimary();
				// '.' as decimal separator so that Float.parseFloat can read the value back
				DecimalFormat oneDecimalFormat = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
				// Each value keeps one decimal, so extra precision is lost on a round trip.
				// Primary 120, secondary 80 and tertiary 72 become "120.0|80.0|72.0".
				String strPrimary = oneDecimalFormat.format(value) + "|";
				String strSecondary = strPrimary + oneDecimalFormat.format(data.getSecondary()) + "|";
				String rawValue = strSecondary + oneDecimalFormat.format(data.getTertiary());
				serializer.text(rawValue);
				serializer.endTag("", "value");
				
				// Written empty, so parseXml reads it back as an empty string.
				serializer.startTag("", "available");
				serializer.endTag("", "available");
				
				serializer.endTag("", "Data");
			}
			
			serializer.endTag("", "DataInfo");

			serializer.endTag("", "MeasureDataInfo");
			serializer.endDocument();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The given list is emptied on every path, including after a serialization error.
		dataList.clear();
		return writer.toString();
    }
	
	/**
	 * Returns null when in is null. Otherwise the list is created at START_DOCUMENT, so a document
	 * without Data elements yields an empty list. Tag names match case-insensitively.
	 */
	public static ArrayList parseXml(InputStream in) throws IOException, XmlPullParserException {
		ArrayList dataList = null;
		
		if (in != null) {
			MeasureData data = null;
			
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					dataList = new ArrayList();
					break;
					
				case XmlPullParser.START_TAG:
					if (name.equalsIgnoreCase("DataCount")) {
						// A non-numeric count throws NumberFormatException out of this method.
						int count = Integer.parseInt(parser.nextText());
					} else if (name.equalsIgnoreCase("Data")) {
						data = new MeasureData();
						
					} else if (name.equalsIgnoreCase("date")) {
						data.setDate(parser.nextText());
						
					} else if (name.equalsIgnoreCase("time")) {
						data.setTime(parser.nextText());
						
					} else if (name.equalsIgnoreCase("value")) {
						// setRawValue parses at once, so a malformed value aborts the whole parse.
						data.setRawValue(parser.nextText());
						
					} else if (name.equalsIgnoreCase("available")) {
						data.setAvailable(parser.nextText());
					} 
					break;
					
				case XmlPullParser.END_TAG:
					// An entry joins the list only when its Data end tag is reached.
					if (name.equalsIgnoreCase("Data")) {
						if (data != null) {
							dataList.add(data);
							data = null;
						}
					}
					break;
				}
				
				eventType = parser.next();
			}		
		}
		
		return dataList;
	}
	
	/**
	 * Serializes the list, which clears it, then replaces the target's contents with the XML text.
	 * A relative target is opened in app-private storage with MODE_PRIVATE. Any exception makes
	 * the method return false.
	 */
	public static boolean saveToFile(Context context, ArrayList list,  String target, boolean isAbsolutePath) {
		boolean ret = true;
		String xml = toXml(list);
		OutputStream output = null;
		
		try {
			if (isAbsolutePath) {	//target为绝对路径
				output = new FileOutputStream(target);
			} else {
				output = context.openFileOutput(target, Context.MODE_PRIVATE);
			}
			
			OutputStreamWriter writer = new OutputStreamWriter(output);
			writer.write(xml);
			
			// The writer is closed first so that its buffered characters are flushed into output
			// before that stream closes.
			writer.close();
			output.close();
			
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
		} finally {
			// Also closes the stream after a write error; a second close does nothing.
			try {
				if (output != null) output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
		
	}
	
	public static boolean appendToFile(Context context, ArrayList list, String target, boolean isAbsolutePath) {
		boolean ret = true;
		
		// For an absolute path, a missing file is created empty first. If creation fails, the
		// method returns false and writes nothing.
		if (isAbsolutePath) {
			File file = new File(target);
			if (!file.exists()) {
				try {
					file.createNewFile();
					
				} catch (Exception e) {
					ret = false;
					e.printStackTrace();
				}
			}
			if (!ret) return false;
		}
		
		InputStream input = null;
		try {
			if (isAbsolutePath) {
				input = new FileInputStream(target);
			} else {
				input = context.openFileInput(target);
			}
			
			// parse input data to array list
			ArrayList temp = MeasureDataXml.parseXml(input);
			// Existing entries stay ahead of the new ones. Because toXml clears only this merged
			// copy, the caller's list keeps its entries on this path.
			temp.addAll(list);
			input.close();
			list = temp;
			
		} catch (FileNotFoundException e) {
			// no history file yet, only the new data is saved
			e.printStackTrace();
		} catch (Exception e) {
			// A read or parse error returns false and leaves the file unchanged, because
			// saveToFile is then skipped.
			ret = false;
			e.printStackTrace();
		} finally {
			// A failed parse skips the close above, so the stream is closed here too.
			try {
				if (input != null) input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		
		if (ret) {
			ret = MeasureDataXml.saveToFile(context, list, target, isAbsolutePath);
		}
		
		return ret;
	}
}
