/*
 * Builds the functions tab: six entries, each an icon, a fixed id from 1 to 6 and a name from
 * func_array, are split into GridView pages of up to six inside a ViewPager, with dot indicators
 * above. onCreate must load functionNames before buildFunctionPages, and must build the pages
 * before the pager adapter is made from myViews. Back selects the first main tab instead of
 * closing.
 */
package com.belrotor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotor.adapter.FunctionGridAdapter;
import com.belrotor.adapter.FunctionPagerAdapter;
import com.belrotor.common.AppUtils;
import com.belrotor.common.BluetoothLEApp;
import com.belrotor.item.FunctionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FunctionsActivity extends Activity {
    
	private ViewPager	myViewPager;
	private ArrayList<View> myViews;
	private FunctionPagerAdapter myPagerAdapter;
	
	private Toast toast;
	
	TextView[] pageIndicators;
	
	String[] functionNames;
	/**
	 * The three arrays are read by the same index, so they must stay the same length, and
	 * func_array needs at least as many entries as there are icons.
	 */
	int[] functionIcons = { R.drawable.ble_find_me, R.drawable.ble_proximity,
			R.drawable.ble_heart_rate, R.drawable.ble_health_thermometer,
			R.drawable.ble_blood_pressure, R.drawable.ble_glucose };

	int[] functionIds = { 1, 2, 3, 4, 5, 6 };

	public void buildFunctionPages() {
		List<FunctionItem> allItems = new ArrayList<FunctionItem>();

		for (int i=0; i<functionIcons.length; i++)
		{
			allItems.add(new FunctionItem(functionIcons[i], functionIds[i], functionNames[i])); 
		}
		// 6 icons per page
		int pageNum = (int)Math.ceil(allItems.size()/6.0f);
		myViews = new ArrayList<View>();
		for (int i=0; i<pageNum; i++) {
			GridView gv = new GridView(this);
			gv.setAdapter(new FunctionGridAdapter(this, allItems, i));
			// Fewer than three items get one column per item, and three or more get three columns.
			if (allItems.size()<3)
				gv.setNumColumns(allItems.size());
			else
				gv.setNumColumns(3);
			gv.setOnItemClickListener(new FunctionItemClickListener(this));
			myViews.add(gv);
		}
		
	}

	public void buildPageIndicators() {
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroupPage);

	    // Counted from functionIcons rather than from the built pages, so it only matches
	    // buildFunctionPages while both use six per page. This is also why it can run before
	    // functionNames is loaded.
	    int pageNum = (int)Math.ceil(functionIcons.length/6.0f);
	    pageIndicators = new TextView[pageNum];

	    for (int i = 0; i < pageNum; i++) {
	        TextView textView = new TextView(this);
	        // Each dot is a 15 by 15 pixel TextView with 5 pixel side margins, and only the first
	        // starts as selected.
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
	        params.setMargins(5, 0, 5, 0);
	        textView.setLayoutParams(params);
	        textView.setPadding(0, 0, 5, 0);
	        pageIndicators[i] = textView;
	        if (i == 0) {
	            pageIndicators[i].setBackgroundResource(R.drawable.radio_selected);
	        } else {
	            pageIndicators[i].setBackgroundResource(R.drawable.radio_unselected);
	        }
	        group.addView(pageIndicators[i]);
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater mInflater = getLayoutInflater();
		ViewGroup functionsLayout = (ViewGroup) mInflater.inflate(R.layout.ble_functions, null);
		setContentView(R.layout.ble_functions);
		
		buildPageIndicators();
		((TextView)findViewById(R.id.tvtitle)).setText(getString(R.string.function_nav));
		((ImageView)findViewById(R.id.ivProfileImg)).setImageDrawable(getResources().getDrawable(R.drawable.main_tab_function));
        
		functionNames = getResources().getStringArray(R.array.func_array);
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
    	toast.setGravity(Gravity.CENTER, 0, 0);
		buildFunctionPages();
		myViewPager = (ViewPager) findViewById(R.id.myviewpager);
		myPagerAdapter = new FunctionPagerAdapter(this, myViews);
		myViewPager.setAdapter(myPagerAdapter);
		myViewPager.setOnPageChangeListener(new PageChangeListener(this));

		File dataDir = new File(AppUtils.sdCardPath + "/"
				+ "BlueSoleilBLE" + "/"
				+ "Data");
		if (!dataDir.exists())
			dataDir.mkdirs();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press checks the first radio button of the group MainActivity saved in
		// BluetoothLEApp and is consumed, so this tab is not finished. A null group leaves back
		// doing nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			RadioGroup radioGroup = ((BluetoothLEApp) getApplication())
					.getRadioGroup();
			if (radioGroup != null) {
				radioGroup.check(R.id.radio_button0);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
