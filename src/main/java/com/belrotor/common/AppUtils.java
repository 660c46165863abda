package com.belrotor.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.util.SparseArray;
import android.view.View;
import android.view.View.MeasureSpec;

import com.belrotor.R;

/**
 * Static helpers. The name and position lookups stay empty until initNames has run.
 */
public class AppUtils {
	public static SharedPreferences preferences;
	
	/**
	 * Evaluated once, when the class is first loaded.
	 */
	public static final String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static boolean saveToSdCard = true;
	
	private static SparseArray tempTypeNames = new SparseArray(10);
	private static SparseArray bodySensorNames = new SparseArray(7);

	private static SparseArray tempTypeIconPositions = new SparseArray(10);
	private static SparseArray sensorOffsets = new SparseArray(7);	
	
	/**
	 * Returns the API level of the running platform, or 0 if it cannot be read.
	 */
	public static int getSdkVersion() {
		int ver = 0;
		try {
			ver = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {
			ver = 0;
		}
		
		return ver;
	}
	
	/**
	 * Both specs have size 0 in the given mode. With UNSPECIFIED the view reports its natural
	 * width. This runs a real measure pass on the view.
	 */
	public static int measureWidth(View view, int mode) {
		view.measure(MeasureSpec.makeMeasureSpec(0, mode), MeasureSpec.makeMeasureSpec(0, mode));
		return view.getMeasuredWidth();
	}
	
	/**
	 * Only type codes 33 to 36 have a history file. Code 36 gives the start of the glucose file
	 * names, to which the history page adds the key and ".xml". Any other code returns an empty
	 * string, not null.
	 */
	public static String getHistoryFileName(int type) {
		String historyFileName = "";
		switch (type) {
		case 33:
			historyFileName = "BLEHistoryData_HeartRate.xml";
			break;
			
		case 34:
			historyFileName = "BLEHistoryData_Temperature.xml";
			break;
			
		case 35:
			historyFileName = "BLEHistoryData_BloodPressure.xml";
			break;
			
		case 36:
			historyFileName = "BLEHistoryData_Glucose_";
			break;

		default:
			break;
		}
		return historyFileName;
	}
	
	/**
	 * 获取app的版本号
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	public static int measureHeight(View view, int mode) {
		view.measure(MeasureSpec.makeMeasureSpec(0, mode), MeasureSpec.makeMeasureSpec(0, mode));
		return view.getMeasuredHeight();
	}
	
	/**
	 * Returns null for a code that initNames did not put, and for every code before initNames has
	 * run.
	 */
	public static String getTempTypeName(int type) {
		return (String) tempTypeNames.get(type);
	}
	
	/**
	 * Must run before getTempTypeName or getTempTypeIconPosition. Calling it again overwrites the same
	 * keys with fresh strings from the given context.
	 */
	public static void initNames(Context context) {
		// temperature measurement sites
		tempTypeNames.put(0, context.getString(R.string.tempera_type_other));
		tempTypeNames.put(1, context.getString(R.string.tempera_type_armpit));
		tempTypeNames.put(2, context.getString(R.string.tempera_type_body));
		tempTypeNames.put(3, context.getString(R.string.tempera_type_ear));
		tempTypeNames.put(4, context.getString(R.string.tempera_type_finger));
		tempTypeNames.put(5, context.getString(R.string.tempera_type_gastrointestine));
		tempTypeNames.put(6, context.getString(R.string.tempera_type_mouth));
		tempTypeNames.put(7, context.getString(R.string.tempera_type_rectum));
		tempTypeNames.put(8, context.getString(R.string.tempera_type_toe));
		tempTypeNames.put(9, context.getString(R.string.tempera_type_eardrum));
		
		// body sensor locations
		bodySensorNames.put(0, context.getString(R.string.bodysensor_type_other));
		bodySensorNames.put(1, context.getString(R.string.bodysensor_type_chest));
		bodySensorNames.put(2, context.getString(R.string.bodysensor_type_wrist));
		bodySensorNames.put(3, context.getString(R.string.bodysensor_type_finger));
		bodySensorNames.put(4, context.getString(R.string.bodysensor_type_hand));
		bodySensorNames.put(5, context.getString(R.string.bodysensor_type_obe));
		bodySensorNames.put(6, context.getString(R.string.bodysensor_type_foot));

		// Icon positions are x/y pairs keyed 0 to 9. Offsets below cover only keys 0 to 6, and all of
		// them are zero.
		tempTypeIconPositions.put(0, new Point(5,5));
		tempTypeIconPositions.put(1, new Point(35, 90));
		tempTypeIconPositions.put(2, new Point(60, 110));
		tempTypeIconPositions.put(3, new Point(40, 35));
		tempTypeIconPositions.put(4, new Point(25, 180));
		tempTypeIconPositions.put(5, new Point(70, 110));
		tempTypeIconPositions.put(6, new Point(61, 35));
		tempTypeIconPositions.put(7, new Point(60, 160));
		tempTypeIconPositions.put(8, new Point(25, 285));
		tempTypeIconPositions.put(9, new Point(80, 30));
		
		
		sensorOffsets.put(0, new Point(0,0));
		sensorOffsets.put(1, new Point(0,0));
		sensorOffsets.put(2, new Point(0,0));
		sensorOffsets.put(3, new Point(0,0));
		sensorOffsets.put(4, new Point(0,0));
		sensorOffsets.put(5, new Point(0,0));
		sensorOffsets.put(6, new Point(0,0));
	}
	
	/**
	 * Returns null for keys outside 0 to 9 and before initNames has run.
	 */
	public static Point getTempTypeIconPosition(int type) {
		return (Point) tempTypeIconPositions.get(type);
	}
}
