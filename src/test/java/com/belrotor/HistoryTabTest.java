/*
 * Checks the History tab's pages: the charts drawn from the saved XML files, reloading, seeking,
 * swiping between pages and the account links. Tests write history files into an emptied data
 * folder with MeasureDataXml and open the tab from MainActivity. They then recover the plotted
 * values from the text the chart draws on a legacy shadow canvas. AppUtils.saveToSdCard is static
 * and set by each test that reads files, and one test turns it off to read phone memory instead.
 */
package com.belrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrotor.chart.ChartView;
import com.belrotor.common.AppUtils;
import com.belrotor.measure.MeasureData;
import com.belrotor.measure.MeasureDataXml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Legacy graphics mode gives canvases the shadow that records drawn text, which chartPoints reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HistoryTabTest {

	@Test
	public void pagesDrawTheirFilesReloadSeekAndSwitch() throws Exception {
		AppUtils.saveToSdCard = true;
		String dir = dataDir();
		// Twenty heart rates, 60 through 79, so record k holds 60 + k.
		float[] heartRates = new float[20];
		for (int i = 0; i < heartRates.length; i++)
			heartRates[i] = 60 + i;
		write(dir + "/BLEHistoryData_HeartRate.xml", heartRates);
		write(dir + "/BLEHistoryData_Temperature.xml", 36.5f, 37f);
		write(dir + "/BLEHistoryData_Glucose_A1.xml", 5.5f, 6f);

		HistoryActivity history = openHistoryTab();
		ViewPager pager = (ViewPager) history.findViewById(R.id.historyViewPager);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) history.findViewById(R.id.historyTabPageIndicator)).getChildAt(0);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getChildCount(); i++)
			titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
		assertEquals(Arrays.asList("HEART RATE", "TEMPERATURE", "BLOOD PRESSURE", "GLUCOSE"), titles);
		List<String> points = chartPoints(history, 0);
		assertEquals(20, points.size());
		assertEquals("60", points.get(0));

		ArrayList<MeasureData> more = new ArrayList<MeasureData>();
		more.add(record(80));
		// Appending 80 makes 21 records while keeping record k at 60 + k, and the chart only shows
		// it after a reload.
		MeasureDataXml.appendToFile(null, more, dir + "/BLEHistoryData_HeartRate.xml", true);
		View page = page(history, 0).getView();
		page.findViewById(R.id.imageBtnReload).performClick();
		assertEquals(21, chartPoints(history, 0).size());
		// The file read for the chart is closed again.
		assertFalse(((FileInputStream) ReflectionHelpers.getField(page(history, 0), "inputStream")).getChannel().isOpen());

		// Dragging the seek bar to its end shows the last page of records.
		SeekBar seekBar = (SeekBar) page.findViewById(R.id.seekBarHistory);
		touch(seekBar, MotionEvent.ACTION_DOWN, 1);
		touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.getWidth() + 50);
		touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() + 50);
		// The chart is the same view chartPoints draws, found by the same fixed id.
		int perPage = ((ChartView) page.findViewById(85)).getCountPerPage();
		// The last page starts at record 21 - perPage, so its first value is 60 + 21 - perPage;
		// with ten per page that is 71.
		assertEquals(String.valueOf(60 + 21 - perPage), chartPoints(history, 0).get(0));
		// A later draw that no seek caused keeps the window where it is.
		assertEquals(String.valueOf(60 + 21 - perPage), chartPoints(history, 0).get(0));

		// A swipe to the left brings the next page and marks its tab.
		touch(pager, MotionEvent.ACTION_DOWN, pager.getWidth() - 20);
		touch(pager, MotionEvent.ACTION_MOVE, pager.getWidth() / 2);
		touch(pager, MotionEvent.ACTION_UP, 20);
		ShadowLooper.idleMainLooper();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		assertEquals(Arrays.asList("36.5", "37.0"), chartPoints(history, 1));

		// Tapping a tab title jumps straight to that page.
		tabs.getChildAt(3).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(Arrays.asList("5.5", "6.0"), chartPoints(history, 3));
	}

	@Test
	public void malformedOrMissingHistoryLeavesTheChartEmpty() throws Exception {
		AppUtils.saveToSdCard = true;
		String dir = dataDir();
		try (FileWriter out = new FileWriter(dir + "/BLEHistoryData_HeartRate.xml")) {
			// The file is cut off before its closing tags, so nothing in it is plotted.
			out.write("<MeasureDataInfo><DataInfo><Data><value>72</value></Data>");
		}
		write(dir + "/BLEHistoryData_Temperature.xml", 36.5f, 37f);
		HistoryActivity history = openHistoryTab();
		assertEquals(Collections.emptyList(), chartPoints(history, 0));
		assertEquals(Arrays.asList("36.5", "37.0"), chartPoints(history, 1));
		// In phone memory the temperature file is missing.
		AppUtils.saveToSdCard = false;
		// With saving off the SD card, the reload reads a phone-memory file that does not exist.
		page(history, 1).getView().findViewById(R.id.imageBtnReload).performClick();
		assertEquals(Collections.emptyList(), chartPoints(history, 1));
	}

	@Test
	public void accountIconsOpenAccountWhoseIconsOpenLogin() {
		HistoryActivity history = openHistoryTab();
		Intent account = null;
		// Both icons start the account page; only the last intent is kept and built.
		for (int id : new int[] { R.id.ivAccountModify, R.id.ivAccountLogin }) {
			history.findViewById(id).performClick();
			account = shadowOf(history).getNextStartedActivity();
			assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
		}
		AccountActivity accountPage = Robolectric.buildActivity(AccountActivity.class, account).setup().get();
		accountPage.findViewById(R.id.ivAccountLogin).performClick();
		Intent login = shadowOf(accountPage).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginActivity loginPage = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		// Both links on the login page are drawn underlined.
		for (int id : new int[] { R.id.tvForgetKey, R.id.tvAddNewAccount })
			assertTrue((((TextView) loginPage.findViewById(id)).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		loginPage.findViewById(R.id.imageReturn).performClick();
		assertTrue(loginPage.isFinishing());
	}

	/** Opens the History tab from the main tabs, with a layout pass so its pages exist. */
	static HistoryActivity openHistoryTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.main_radio)).check(R.id.radio_button3);
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, tab).setup().get();
		// Idling lets the pager create its fragments, so page() can find them.
		ShadowLooper.idleMainLooper();
		return history;
	}

	/** The values the page's chart draws at its points, in order. */
	static List<String> chartPoints(HistoryActivity history, int position) {
		Canvas canvas = new Canvas();
		page(history, position).getView().findViewById(85).draw(canvas);
		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) Shadow.extract(canvas);
		// Grid labels start with "+"; each line segment labels both of its ends.
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++)
			if (!drawn.getDrawnTextEvent(i).text.startsWith("+"))
				labels.add(drawn.getDrawnTextEvent(i).text);
		List<String> points = new ArrayList<String>();
		for (int i = 0; i < labels.size(); i += 2)
			points.add(labels.get(i));
		if (!labels.isEmpty())
			points.add(labels.get(labels.size() - 1));
		return points;
	}

	/**
	 * Each value becomes a record with the other two values zero.
	 */
	static void write(String path, float... values) {
		ArrayList<MeasureData> list = new ArrayList<MeasureData>();
		for (float value : values)
			list.add(record(value));
		MeasureDataXml.saveToFile(null, list, path, true);
	}

	private static MeasureData record(float value) {
		MeasureData data = new MeasureData();
		data.setValues(value, 0, 0);
		return data;
	}

	private static Fragment page(HistoryActivity history, int position) {
		// The tag follows the pattern FragmentPagerAdapter gives the fragments it adds.
		return history.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.historyViewPager + ":" + position);
	}

	private static String dataDir() {
		// Files are removed so that data saved by other tests cannot change the counts.
		File dir = new File(AppUtils.sdCardPath + "/BlueSoleilBLE/Data");
		dir.mkdirs();
		for (File file : dir.listFiles())
			file.delete();
		return dir.getPath();
	}

	private static void touch(View view, int action, float x) {
		// Robolectric's SystemClock.sleep advances the fake clock, so each event is stamped later
		// than the one before.
		SystemClock.sleep(20);
		long now = SystemClock.uptimeMillis();
		// The y position at a quarter of the height keeps the touch inside the view.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 4f, 0));
	}
}
