/*
 * Shows a stored history chart for one of four page types. onCreateView inflates the layout for
 * pageType, binds its views into fields, and then calls setupGraph. setupGraph adds a ChartView
 * between the operation bar and the seek bar, sets the chart up for the type, attaches the
 * package's listeners, and calls reload. reload builds a file name and passes it to loadFile,
 * which parses the XML into records and appends each record to the chart. HistorySeekListener,
 * HistorySpinnerListener and ReloadClickListener call back into graphView, pageType, reload,
 * loadFile and updateSeekBarMax.
 */
package com.belrotor.page;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.belrotor.R;
import com.belrotor.adapter.HistoryListAdapter;
import com.belrotor.chart.ChartView;
import com.belrotor.common.AppUtils;
import com.belrotor.measure.MeasureData;
import com.belrotor.measure.MeasureDataXml;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class HistoryFragment extends android.support.v4.app.Fragment
{
	private static final String TAG = HistoryFragment.class.getName();
	/**
	 * Stays -1 until newInstance or a saved bundle sets it. onCreateView inflates only for 33 to
	 * 36 and returns null for any other value.
	 */
	int pageType = -1;
	private String content = "???";
	private RelativeLayout drawLayout;
	private SeekBar seekBar;
	private ImageView reloadButton;
	private Spinner spinner; //spinner
	private RelativeLayout seekBarLayout;
	private LinearLayout operationLayout;
	private HistoryListAdapter listAdapter;
	/**
	 * Rewritten by setupGraph and loadFile with either the external Data folder or the app's files
	 * directory, depending on AppUtils.saveToSdCard.
	 */
	private String dataDir = "";
	
	ChartView graphView;
	/**
	 * Raw list of MeasureData from the last load. It is null when nothing has loaded or parsing
	 * failed, and updateSeekBarMax then sets the range to 0.
	 */
	private List records = null;
	private InputStream inputStream = null;
	
	public HistoryFragment()
	{
		super();
	}

	/**
	 * content and pageType are set straight on the fields. They outlast recreation only through
	 * the bundle keys written in onSaveInstanceState and read back in onCreate and onCreateView.
	 */
	public static HistoryFragment newInstance(String content,int pageType)
	{
		HistoryFragment fragment = new HistoryFragment();
		fragment.content = content;
		fragment.pageType = pageType;
		return fragment;
	}
	private void setupGraph(int pt)
	{
		// These sizes feed only the two log lines below. They stay 0 when a layout is absent;
		// operationLayout exists only on the glucose page.
		int operationWidth = 0;
		int operationHeight = 0;
		if(operationLayout != null)
		{
			operationWidth = AppUtils.measureWidth(operationLayout, 0);
			operationHeight = AppUtils.measureHeight(operationLayout, 0);
		}
		
		int seekBarWidth = 0;
		int seekBarHeight = 0;		
		if(seekBarLayout != null)
		{
			seekBarWidth = AppUtils.measureWidth(seekBarLayout, 0);
			seekBarHeight = AppUtils.measureHeight(seekBarLayout, 0);			
		}
		
		
		Log.i(TAG, "glucose width=" + operationWidth + ", height=" + operationHeight + ", pagetype=" + pt);
		Log.i(TAG, "seekbar width=" + seekBarWidth + ", height=" + seekBarHeight + ", pagetype=" + pt);
		
		graphView = new ChartView(getActivity());
		// fixed id of the chart view
		graphView.setId(85);
		// The chart fills the width and sits above the seek bar container, and on the glucose page
		// also below the operation bar. seekBarLayout is bound in every onCreateView branch, so it
		// is not null here.
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if(operationLayout != null)
			lParams.addRule(RelativeLayout.BELOW, operationLayout.getId());
		lParams.addRule(RelativeLayout.ABOVE, seekBarLayout.getId());

		
		drawLayout.addView(graphView, lParams);
		// Tests the field rather than pt; onCreateView passes the same value. A page type outside
		// 33 to 36 gets no layout or display settings.
		if (pageType == 33) // heart rate
		{
			graphView.setChartLayout(80, 80, 160, 20, 30);
			graphView.setDisplayFlag(true);
		}
		else if (pageType == 34) // temperature
		{
			graphView.setChartLayout(80, 80, 44, 2, 40);
			graphView.setDisplayFlag(false);
		}
		else if (pageType == 35) // blood pressure
		{
			graphView.setChartLayout(80, 80, 200, 20, 40);
			graphView.setDisplayFlag(true);
		}else if (pageType == 36) // glucose
		{
			graphView.setChartLayout(50, 80, 16, 2, 40);
			graphView.setDisplayFlag(false);
		}
		
		listAdapter = new HistoryListAdapter(getActivity());
		
		reloadButton.setOnClickListener( new ReloadClickListener(this) );
		
		// spinner is assigned only in the glucose branch of onCreateView, so only that page lists
		// files.
		if (spinner != null)
		{
			if (AppUtils.saveToSdCard)
			{
				dataDir = AppUtils.sdCardPath + "/" + "BlueSoleilBLE" + "/" + "Data";
			}
			else
			{
				dataDir = getActivity().getFilesDir().getAbsolutePath();
			}
			//get all files
			FileFilter gFilter = new HistoryFileFilter(this);
			File dir = new File(dataDir);
			// listFiles returns null when the directory is missing or cannot be read; the spinner
			// list then stays empty.
			File[] files = dir.listFiles(gFilter);
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					String fileName = files[i].getName();
					// Example: "BLEHistoryData_Glucose_A1.xml" gives startPos just past "Glucose_"
					// and endPos at the last dot, so the key is "A1". Keys are added in the order
					// listFiles returns them.
					int startPos = fileName.lastIndexOf("Glucose_") + "Glucose_".length();
					int endPos = fileName.lastIndexOf(".");
					String key = fileName.substring(startPos, endPos);
					
					//add list
					listAdapter.addItem(key);
				}
			}
			listAdapter.notifyDataSetChanged();
			spinner.setAdapter(listAdapter);
			spinner.setOnItemSelectedListener(new HistorySpinnerListener(this)); 
		}
		
		seekBar.setOnSeekBarChangeListener(new HistorySeekListener(this));
		
		// draw
		graphView.invalidate();
		
		//load file
		reload();
		drawLayout.invalidate();
	}
	
	final void reload()
	{
		// loadFile only appends points, so the chart is cleared first to drop the previous file's
		// data.
		graphView.clear();
		
		// Matches loadFile's setStartIndex(0), so bar and chart both start at the first record.
		seekBar.setProgress(0);
	
		String fileName = AppUtils.getHistoryFileName(pageType);
		if(pageType == 36)
		{
			int index = spinner.getSelectedItemPosition();
			// -1 means no item is selected, for example an empty file list; the chart is then left
			// cleared.
			if(index == -1)
				return;
			
			String key = (String)listAdapter.getItem(index);
			// Example: with key "A1" the name becomes the page's history file prefix followed by
			// "A1.xml", the same name HistorySpinnerListener builds.
			fileName += key;
			fileName += ".xml";
		}
		loadFile(fileName);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		

		// Reads the same key as onCreate. Bundle.getInt returns 0 when the key is absent, and 0
		// matches no branch below.
		if( savedInstanceState != null )
			this.pageType = savedInstanceState.getInt("HistoryFragment:PageType");
		
		Log.i(TAG, "onCreateView1, page type = " + pageType + "......");
		
		View layout = null;
		// Each branch binds reloadButton, seekBar, drawLayout and seekBarLayout before setupGraph,
		// because setupGraph dereferences all four.
		if(pageType == 33)
		{
			layout = inflater.inflate(R.layout.ble_history_heartrate, null);
			reloadButton = (ImageView) layout.findViewById(R.id.imageBtnReload);
			seekBar = (SeekBar) layout.findViewById(R.id.seekBarHistory);
			
			drawLayout = (RelativeLayout) layout.findViewById(R.id.layoutDraw);
			
			seekBarLayout = (RelativeLayout) layout.findViewById(R.id.layoutHistorySeekbar);
			
			setupGraph(pageType);
			
		}
		else if(pageType == 34)
		{
			layout = inflater.inflate(R.layout.ble_history_temperature, null);
			reloadButton = (ImageView) layout.findViewById(R.id.imageBtnReload);
			seekBar = (SeekBar) layout.findViewById(R.id.seekBarHistory);
			
			drawLayout = (RelativeLayout) layout.findViewById(R.id.layoutDraw);
			
			seekBarLayout = (RelativeLayout) layout.findViewById(R.id.layoutHistorySeekbar);
			
			setupGraph(pageType);
			
		}
		else if(pageType == 35)
		{
			layout = inflater.inflate(R.layout.ble_history_bloodpressure, null);
			reloadButton = (ImageView) layout.findViewById(R.id.imageBtnReload);
			seekBar = (SeekBar) layout.findViewById(R.id.seekBarHistory);
			
			drawLayout = (RelativeLayout) layout.findViewById(R.id.layoutDraw);
			
			seekBarLayout = (RelativeLayout) layout.findViewById(R.id.layoutHistorySeekbar);
			
			setupGraph(pageType);
			
		}
		else if(pageType == 36)
		{
			// The glucose layout also binds the file spinner and the operation bar, which
			// setupGraph uses for the file list and the chart position.
			layout = inflater.inflate(R.layout.ble_history_glucose, null);
			spinner = (Spinner) layout.findViewById(R.id.spinnerHistoryGlucose);
			operationLayout = (LinearLayout) layout.findViewById(R.id.layoutGlucoseOperation);
				
			reloadButton = (ImageView) layout.findViewById(R.id.imageBtnReload);
			seekBar = (SeekBar) layout.findViewById(R.id.seekBarHistory);
			
			drawLayout = (RelativeLayout) layout.findViewById(R.id.layoutDraw);
			
			seekBarLayout = (RelativeLayout) layout.findViewById(R.id.layoutHistorySeekbar);
			
			setupGraph(pageType);			
		}
		
		return layout;
	}

	/**
	 * An empty name does nothing. With saveToSdCard the file comes from the external Data folder,
	 * otherwise from the app's private files. Parse errors are only printed. A missing or broken
	 * file leaves records null, so the chart stays empty.
	 */
	public void loadFile(String fileName)
	{
		if (!fileName.isEmpty())
		{
			// Reset before opening, so a failed parse leaves null instead of the previous file's
			// records.
			records = null;
			try
			{
				if (AppUtils.saveToSdCard)
				{
					dataDir = AppUtils.sdCardPath + "/" + "BlueSoleilBLE" + "/" + "Data";
					String filePath = "";
					filePath += dataDir;
					filePath += "/";
					filePath += fileName;

					inputStream = new FileInputStream(filePath);
				}
				else
				{
					dataDir = getActivity().getFilesDir().getAbsolutePath();
					inputStream = getActivity().openFileInput(fileName);
				}
				records = MeasureDataXml.parseXml(inputStream);
			}
			catch  (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if (inputStream != null)
						inputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			if (records != null)
			{
				// Appends to whatever the chart already holds; reload and HistorySpinnerListener
				// clear it first.
				for (int i = 0; i < records.size(); i++)
				{
					MeasureData measureData = (MeasureData) records.get(i);
					graphView.addPoint(measureData);
				}
				graphView.setStartIndex(0);
			}
			graphView.invalidate();
		}
	}

	/**
	 * pageType is restored only when the content key is present; onSaveInstanceState always writes
	 * both together.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if( savedInstanceState != null )
		{
			if( savedInstanceState.containsKey("HistoryFragment:Content") )
			{
				this.content = savedInstanceState.getString("HistoryFragment:Content");
				this.pageType = savedInstanceState.getInt("HistoryFragment:PageType");
			}
		}
	}
	
	/**
	 * These keys must match the ones read in onCreate and onCreateView.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		bundle.putString("HistoryFragment:Content", this.content);
		bundle.putInt("HistoryFragment:PageType", this.pageType);
	}
	/**
	 * The range is the number of start positions beyond the first page. Example: 50 records with
	 * 20 per page gives max 30, and 10 records gives 0. HistorySeekListener calls this when a drag
	 * starts.
	 */
	public void updateSeekBarMax()
	{
		if(records != null)
		{
			int pageCount = graphView.getCountPerPage();
			int max = records.size() - pageCount;
			max = (max > 0) ? max : 0;	
			seekBar.setMax(max);
		}
		else
		{
			seekBar.setMax(0);
		}
	}	
	
}
