/*
 * Holds one measurement: date and time strings plus three float values. The values are set either
 * directly by setValues or by setRawValue, which parses the pipe-separated text that
 * MeasureDataXml writes. Until one of them runs, the values stay 0 and the date and time keep
 * their field defaults.
 */
package com.belrotor.measure;

public class MeasureData {
	
	private String date = "2013-10-10";
	private String time = "12:00:00";
	
	private String rawValue = "";
	private String available = "";
	
	private float primary = 0;
	private float secondary = 0;
	private float tertiary = 0;
	
	/**
	 * Splits at the first two '|' characters. For example, "120.0|80.0|72.0" gives primary 120,
	 * secondary 80 and tertiary 72. A missing '|' makes substring throw, and an extra '|' or a
	 * non-numeric part makes parseFloat throw. Any field parsed before the failure keeps its new
	 * value.
	 */
	private void parseRawValue() {
		String value = rawValue;
		int index = value.indexOf("|");
		this.primary = Float.parseFloat(value.substring(0, index));
		
		value = value.substring(index + 1);
		index = value.indexOf("|");
		this.secondary = Float.parseFloat(value.substring(0, index));
		
		value = value.substring(index + 1);
		this.tertiary  = Float.parseFloat(value);
	}
	
	
	public String getDate() {
		return date;
	}

	public void setValues(float primary, float secondary, float tertiary) {
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
	}


	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public float getPrimary() {
		return primary;
	}
	
	public void setRawValue(String value) {
		this.rawValue = value;
		parseRawValue();
	}
	
	public float getSecondary() {
		return secondary;
	}
	
	public void setAvailable(String isAvailable) {
		this.available = isAvailable;
	}
	
	public float getTertiary() {
		return tertiary;
	}
}
